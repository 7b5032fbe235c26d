package com.bralador.pqbos.script.server;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.widget.Toast;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.environment.ProjectRegistry;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.phone.PhoneManager;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.topanimation.MBizTTSManager;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.mail.GMailSender;
import com.bralador.pqbos.topwebatom.data.WebBoardService;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CStringArray;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.commons.codec.binary.Base64;

/**
 * Script-callable functions; each raw_/get_/set_ handler returns 0 when handled, 9 when the
 * argument array is null or too short, and 3 for an unknown command or property id. Slot 0 of the
 * argument array is not a user argument; user arguments start at index 1.
 */
public class CFuncServer extends CExeServer {

    /**
     * Static and shared by every instance; handlers cast it to MapModelActivity and use it for
     * strings and toasts, so it must be set before any script call.
     */
    public static Context s_Context;

    private Resources m_resR;

    HashMap<String, TextToSpeech> m_TTsMap = new HashMap<String, TextToSpeech>();
    HashMap<String, MBizTTSManager> m_TTsManagerMap = new HashMap<String, MBizTTSManager>();

    private int raw_GetPlatformTTsEngine(CVariantX[] arArgs, CVariantX pRetVal){
        CStringArray sa = new CStringArray();

        m_TTsManagerMap = ((LightJDoc)m_objDoc).getAnimationManager().getTTSMap();

        MBizTTSManager tTSManager = new MBizTTSManager(s_Context, 0.2 , 1);
        List<TextToSpeech.EngineInfo> tts_list = tTSManager.getTextToSpeech().getEngines();

        for(int i=0; i<tts_list.size(); i++) {
            String tts_name = tts_list.get(i).name;

            // Throws NullPointerException if the animation manager's map has no entry for an
            // engine name that the device reports.
            List<Locale> languageList = m_TTsManagerMap.get(tts_name).getTTSLanguageList(tts_name);

            for(int l=0; l<languageList.size(); l++){
                // Each entry is "engine*locale*displayName" with the 1-based engine position
                // appended directly to the display name, with no separator; for example, the
                // second engine gives "...*Korean (South Korea)2".
                sa.add(tts_name+"*"+languageList.get(l).toString()+"*"+languageList.get(l).getDisplayName()+(i+1));
            }
        }
        pRetVal.setValue(sa);
        // The TTS map is replaced on every call, so earlier entries are dropped.
        m_TTsMap = tTSManager.get_ttsMap();
        return 0;
    }

    /**
     * Returns the display view's shorter or longer side, chosen by a numeric code in arArgs[1]
     * (type 1) or by a localized keyword (type 3). A 1080x1920 view gives 1080 for the shorter
     * side and 1920 for the longer side. Any other code or keyword gives 0 or "0", and any other
     * argument type leaves the return value untouched.
     */
    private int raw_GetResolution(CVariantX[] arArgs, CVariantX pRetVal){
        if (arArgs!=null && 2<=arArgs.length){
            int nDisWidth, nDisHeight;
            // Only works while s_Context is a MapModelActivity; any other context throws
            // ClassCastException.
            Rect drect = ((MapModelActivity) s_Context).getModelView().getDisplayViewRect();
            nDisWidth =drect.width(); nDisHeight = drect.height();
            // A numeric request returns an int, while the string form below returns the same size
            // as a String.
            if (arArgs[1].getType() == 1){
                int nvalue = arArgs[1].toInt();
                if (nvalue==1239){  // shorter side
                    if (nDisWidth > nDisHeight) nvalue = nDisHeight; else nvalue = nDisWidth;
                }else if (nvalue==1238){ // longer side
                    if (nDisWidth>nDisHeight)  nvalue = nDisWidth; else nvalue = nDisHeight;
                }else
                    nvalue = 0;
                pRetVal.setValue(nvalue);
            }else if (arArgs[1].getType() == 3){
                String strvalue = arArgs[1].toStringX();
                if (strvalue.equals(s_Context.getString(R.string.msg_cfuncserver_9))) {
                    pRetVal.setValue(TypeX.toString(nDisWidth >  nDisHeight ? nDisHeight : nDisWidth));
                } else if (strvalue.equals(s_Context.getString(R.string.msg_cfuncserver_10))) {
                    pRetVal.setValue(TypeX.toString(nDisWidth >  nDisHeight ? nDisWidth : nDisHeight));
                } else
                    pRetVal.setValue("0");
            }
            return 0;
        }
        else
            return 9;
    }

    private int raw_IsRoutin(CVariantX[] pvaArgs, CVariantX pRetVal) {
        String strvalue = "0";

        try {
            // Only the exec call counts: if it does not throw, the result is "1". The process's
            // exit status is never checked.
            Runtime.getRuntime().exec("su");
            strvalue = "1";
        } catch (Exception e) {
            Log.d("test", "rooting X");
            strvalue = "0";
        }

        pRetVal.setValue(strvalue);
        return 0;
    }

    /**
     * The encoding type is chosen by argument count, not by an argument's value. With 3 arguments
     * the type is URL (UTF-8); with 4 arguments it is EUC-KR when arArgs[3] says so; anything else
     * gives UTF-8. The BASE64 branch therefore cannot be reached from these rules. Both URL and
     * UTF-8 percent-encode as UTF-8, so "a b" becomes "a+b".
     */
    private int raw_Encoding(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null){
            if (3<=arArgs.length){
                String strSource = arArgs[1].toStringX();
                String strEncType;
                if (arArgs.length==3) strEncType="URL";
                else if (arArgs.length==4&&arArgs[3].toStringX().toUpperCase().equals("EUC-KR")) strEncType="EUC-KR";
                else strEncType="UTF-8";

                String upper_EncType=strEncType.toUpperCase();
                if ("BASE64".equals(upper_EncType)){
                    try {
                        // getBytes() uses the platform default charset, while the encoded result
                        // is decoded as UTF-8.
                        byte[] bencodebyte = strSource.getBytes();
                        strSource = new String(Base64.encodeBase64(bencodebyte), StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                        strSource = "";
                    }
                } else if ("URL".equals(upper_EncType)||"UTF-8".equals(upper_EncType)){
                    try {
                        strSource = URLEncoder.encode(strSource, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        strSource = "";
                        e.printStackTrace();
                    }
                } else if ("EUC-KR".equals(upper_EncType)){
                    try {
                        strSource = URLEncoder.encode(strSource, "euc-kr");
                    } catch (UnsupportedEncodingException e) {
                        strSource = "";
                        e.printStackTrace();
                    }
                }
                objRetVal.setValue(strSource);
                return 0;
            }
        }
        return 9;
    }

    /**
     * arArgs[2] selects the scheme, case-insensitively. An unknown scheme returns the source
     * unchanged.
     */
    private int raw_Decoding(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null){
            if (3<=arArgs.length){
                String strSource = arArgs[1].toStringX();
                String strEncType=arArgs[2].toStringX().toUpperCase();

                if ("BASE64".equals(strEncType)){
                    try {
                        byte[] bencodebyte = strSource.getBytes();
                        // Decoded bytes are read as UTF-8; bytes that are not valid UTF-8 become
                        // replacement characters rather than throwing an error.
                        strSource = new String(Base64.decodeBase64(bencodebyte), StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                        strSource = "";
                    }
                } else if ("URL".equals(strEncType)){
                    try {
                        strSource = URLDecoder.decode(strSource, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        strSource = "";
                        e.printStackTrace();
                    }
                }
                objRetVal.setValue(strSource);
                return 0;
            }
        }
        return 9;
    }

    private int raw_GPSSetting(CVariantX[] arArgs, CVariantX objRetVal) {
        objRetVal.setValue(new PhoneManager().checkGPS(s_Context)?"1":"0");
        return 0;
    }

    private int raw_MockLocations(CVariantX[] arArgs, CVariantX objRetVal) {
        objRetVal.setValue(new PhoneManager().checkMOCKStatus(s_Context)?"1":"0");
        return 0;
    }

    /**
     * Reads a registry key. A missing key returns "" and also writes "" for that key, so the next
     * read finds it.
     */
    private int raw_CommonRegistry(CVariantX[] arArgs, CVariantX objRetVal) {
        if (arArgs != null && 2 <= arArgs.length) {
            objRetVal.setValue("");

            int nidx=0;
            // The result of this call is discarded.
            arArgs[0].toInt();
            String strKey = "";
            nidx++;
            strKey = arArgs[nidx].toStringX();
            ProjectRegistry p_Registry = new ProjectRegistry(m_resR);
            Object objValue = p_Registry.readRegistry(strKey);
            if (objValue != null){
                // Integer values come back as numbers; everything else comes back as a string.
                if (objValue instanceof Integer){
                    objRetVal.setValue(TypeX.toInt(objValue));
                }else
                    objRetVal.setValue(TypeX.toString(objValue));
            } else {
                // 처음만 생성해서 쓴다.
                p_Registry.writeRegistry(strKey, "");
            }
            return 0;
        } else
            return 9;
    }

    /**
     * Needs index 2, but the guard only checks for at least 2 elements, so a call with 2 elements
     * throws ArrayIndexOutOfBoundsException.
     */
    public int set_CommonRegistry(CVariantX[] pvaArgs, CVariantX pValue) {
        if (pvaArgs!=null){
            if (2<=pvaArgs.length){
                int nidx=0;
                nidx++;
                String strKey = pvaArgs[nidx].toStringX();
                nidx++;
                String strValue = pvaArgs[nidx].toStringX();
                // 값을 넣어줌.
                ProjectRegistry p_Registry = new ProjectRegistry(m_resR);
                p_Registry.writeRegistry(strKey,strValue);
                return 0;
            }
        }
        return 9;
    }

    private int raw_StoreMove(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null&&3<=arArgs.length){
            // Reads index 3, while the guard only ensures 3 elements, so exactly 3 arguments
            // throws ArrayIndexOutOfBoundsException.
            String[] arestr = new String[]{"Open Store",arArgs[1].toStringX(),arArgs[2].toStringX(),arArgs[3].toStringX()};

            ModelEvent event = new ModelEvent(this, ModelEventType.OPEN_STORE, arestr);
            ((LightJDoc)m_objDoc).fireModelEvent(event);

            return 0;
        }else
            return 9;
    }

    /**
     * Right-pads a value to nCount columns. If arArgs[1] names an atom variable, that atom's value
     * is padded instead of the literal text. Empty input, or input already at nCount characters or
     * longer, is returned unchanged.
     */
    public int raw_FillBlank(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null){
            if (3<=arArgs.length){
                objRetVal.setValue("");

                int u = 1;

                String sInput ="";

                sInput = arArgs[u].toStringX();
                u++;
                int nCount = arArgs[u].toInt();
                Atom at = ((LightJDoc)m_objDoc).getAtomByVarName(sInput);
                if (at!=null) sInput = at.getValue();

                // pad with spaces; Korean characters count as two columns
                if (!StringLib.isEmpty(sInput) && sInput.length() < nCount){
                    // Each Korean character takes two columns, so it removes one more pad space.
                    // For example, "가a" with nCount 6 gives 4 - 1 = 3 spaces. If the result is
                    // negative, no padding is added.
                    int nResCount = nCount - sInput.length();
                    for (int i=0;i<sInput.length();i++){
                        if (StringLib.isKorean(sInput.charAt(i))) nResCount--;
                    }
                    for (int i=0;i<nResCount;i++) sInput += " ";
                }

                objRetVal.setValue(sInput);
                return 0;
            }
        }
        return 9;
    }

    private int raw_DeviceControl(CVariantX[] arArgs, CVariantX objRetVal){
        if (arArgs!=null&&2<=arArgs.length){
            // Cases read arArgs[2], while the guard only ensures 2 elements.
            int n_Com = arArgs[1].toInt();
            switch(n_Com)
            {
                case 1347: // bluetooth
                    // getDefaultAdapter() returns null on devices without Bluetooth, which would
                    // make the following calls throw.
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if(arArgs[2].toInt()==1348)
                    {
                        bluetoothAdapter.enable();
                    }
                    else if(arArgs[2].toInt()==1349)
                    {
                        bluetoothAdapter.disable();
                    }
                    // Returns 1 whether or not the toggle code matched.
                    objRetVal.setValue(1);
                    return 0;
                case 1350: // wifi
                    if (arArgs[2].toInt()==1348) {
                    } else if (arArgs[2].toInt()==1349) {
                    }
                    objRetVal.setValue(1);
                    return 0;
                default:
                    return 3;
            }
        }
        return 9;
    }

    /**
     * Needs arguments 1 and 2 (latitude, longitude), but the guard allows length 2, so index 2
     * would throw. That throw is caught by the catch block, which shows a toast and returns -1.
     */
    private int raw_CreateRoute(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs!=null){
            if (2<=pvaArgs.length){
                try{
                    int nidx=0;
                    double slat, slng ;
                    nidx++;
                    slat = pvaArgs[nidx].toDouble();
                    nidx++;
                    slng = pvaArgs[nidx].toDouble();

                    PathServer pointList  = new PathServer(m_objDoc, slat, slng);
                    pRetVal.setValue((PathServer)pointList);
                }catch(Exception e){
                    Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_11), Toast.LENGTH_SHORT).show();
                    pRetVal.setValue(-1);
                }
                return 0;
            }
        }
        return 9;
    }

    private int raw_CreateAnnotation(CVariantX[] pvaArgs, CVariantX pRetVal){
        if (pvaArgs!=null){
            if (3<=pvaArgs.length){
                try{
                    int nidx=0;
                    double slat, slng ;
                    nidx++;
                    slat = pvaArgs[nidx].toDouble();
                    nidx++;
                    slng = pvaArgs[nidx].toDouble();
                    String strPath="";
                    String strAnnotation="";
                    String strExt = "";
                    String strName = "";
                    // Each optional argument (path, annotation, extension, name) is read only if
                    // more arguments follow it. Because of that, the last element of the array is
                    // never read.
                    if (nidx<pvaArgs.length-1){
                        nidx++;
                        strPath = pvaArgs[nidx].toStringX();
                        if (nidx<pvaArgs.length-1){
                            nidx++;
                            strAnnotation = pvaArgs[nidx].toStringX();
                            if (nidx<pvaArgs.length-1){
                                nidx++;
                                strExt = pvaArgs[nidx].toStringX();
                                if (nidx<pvaArgs.length-1){
                                    nidx++;
                                    strName = pvaArgs[nidx].toStringX();
                                }
                            }
                        }
                    }

                    AnnotationServer pointList  = new AnnotationServer(m_objDoc, slat, slng, strPath, strAnnotation, strExt, strName);
                    pRetVal.setValue((AnnotationServer)pointList);
                }catch(Exception e){
                    Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_12), Toast.LENGTH_SHORT).show();
                    pRetVal.setValue(-1);
                }
                return 0;
            }
        }
        return 9;
    }

    private int raw_MapGeoPoint(CVariantX[] pvaArgs, CVariantX pRetVal){
        if (pvaArgs!=null){
            if (2<=pvaArgs.length){
                try{
                    int nidx=0;
                    double slat, slng ;
                    nidx++;
                    slat = pvaArgs[nidx].toDouble();
                    nidx++;
                    slng = pvaArgs[nidx].toDouble();

                    GeoPointServer pointList  = new GeoPointServer(m_objDoc, slat, slng);
                    pRetVal.setValue((GeoPointServer)pointList);
                }catch(Exception e){
                    Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_13), Toast.LENGTH_SHORT).show();
                    pRetVal.setValue(-1);
                }
                return 0;
            }
        }
        return 9;
    }

    /**
     * Arguments in order: server, id, password, recipients, title, body; then optional attachment
     * [7], sender name [8], receiver name [9], BCC [10], and extension or path [11]. Recipients
     * and BCC can be a single string or a string array (type 6), which is joined with commas.
     */
    private int raw_MailService(CVariantX[] pvaArgs, CVariantX pRetVal){
        if (pvaArgs!=null){
            if (6<=pvaArgs.length){
                int nidx=0;
                String strMailServer=pvaArgs[++nidx].toStringX();
                String strId=pvaArgs[++nidx].toStringX();
                String strPass=pvaArgs[++nidx].toStringX();
                String strTo="";
                String strFrom=strId;

                if (6 == pvaArgs[++nidx].getType()){
                    CStringArray saTemp = new CStringArray();
                    pvaArgs[nidx].toStringArray(saTemp);

                    for (int i=0;i<saTemp.getCount();i++) {
                        if (!StringLib.isEmpty(strTo)) strTo += ",";
                        strTo += saTemp.getAt(i).toString();
                    }
                }else
                    strTo=pvaArgs[nidx].toStringX();

                String strTitle=pvaArgs[++nidx].toStringX();
                String strBody=pvaArgs[++nidx].toStringX();

                String strAttachExt=".temp";
                File objAttach = null;
                // The attachment extension only matters for binary attachments; the default is
                // ".temp".
                if (11<pvaArgs.length){   //첨부확장자
                    strAttachExt="."+pvaArgs[11].toStringX();
                }
                String strBCC="";
                if (10<pvaArgs.length){   //참조
                    if (6 == pvaArgs[10].getType()){
                        CStringArray saTemp = new CStringArray();
                        pvaArgs[10].toStringArray(saTemp);

                        for (int i=0;i<saTemp.getCount();i++) {
                            if (!StringLib.isEmpty(strBCC)) strBCC += ",";
                            strBCC += saTemp.getAt(i).toString();
                        }
                    }else
                        strBCC=pvaArgs[10].toStringX();
                }
                if (7<pvaArgs.length){    //첨부파일
                    if (4==pvaArgs[7].getType()){
                        CImageServer imgserver =(CImageServer)pvaArgs[7].toExeServer();
                        if (imgserver!=null){
                            byte[] arBinary = imgserver.getLongBinary();
                            if (arBinary!=null){
                                String strPath = m_objDoc.getFilePath(); // 해당하는 LJB파일 위치.
                                // Reads index 11 whenever a binary attachment is present, so an
                                // array with fewer than 12 elements throws
                                // ArrayIndexOutOfBoundsException here.
                                if (pvaArgs[11].toStringX().toLowerCase().contains("path")||pvaArgs[11].toStringX().toLowerCase().contains("storage/emulated/0")){
                                    try {
                                        strPath = FileLib.getRealFilepath(pvaArgs[11].toStringX(), m_objDoc.getProjectName());
                                    } catch (NullPointerException e){
                                        // Only a NullPointerException from path resolution falls
                                        // back to the document path with the extension swapped,
                                        // e.g. "proj.ljb" becomes "proj.temp".
                                        int n = strPath.lastIndexOf(".");
                                        if (-1<n)
                                            strPath = strPath.substring(0, strPath.lastIndexOf(".")) + strAttachExt;
                                        else
                                            strPath = strPath + strAttachExt;
                                    }
                                } else {
                                    int n = strPath.lastIndexOf(".");
                                    if (-1<n)
                                        strPath = strPath.substring(0, strPath.lastIndexOf(".")) + strAttachExt;
                                    else
                                        strPath = strPath + strAttachExt;
                                }
                                //저장
                                objAttach = new File(strPath);
                                try {
                                    objAttach.createNewFile();
                                    FileLib.writeFile(objAttach, arBinary);
                                }catch (IOException e) {}
                                // Write failures are ignored, so the check on the file decides
                                // whether the mail is sent with an attachment.
                                if (!objAttach.exists() || objAttach.isDirectory()) objAttach = null;
                            }
                        }
                    }else if (3==pvaArgs[7].getType()){
                        String strPath = pvaArgs[7].toStringX();
                        if(!StringLib.isEmpty(strPath)){
                            // A string attachment path that does not start with "/mnt" has "/mnt"
                            // prepended to its resolved real path.
                            if (!strPath.startsWith("/mnt")) strPath = "/mnt"+FileLib.getRealPath(strPath);
                            strPath=FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
                            objAttach = new File(strPath);
                            if (objAttach.exists() && !objAttach.isDirectory()){
                                int n = strPath.lastIndexOf(".");
                                if (-1<n) strAttachExt = strPath.substring(strPath.lastIndexOf(".")+1);
                            }
                        }else
                            objAttach=null;
                    }else
                        objAttach=null;
                }
                String strSendName="";
                if (8<pvaArgs.length) //보내는 이 이름.
                    strSendName=pvaArgs[8].toStringX();

                String strReceiveName="";
                if (9<pvaArgs.length)  //받는이.
                    if (3 == pvaArgs[9].getType())
                        strReceiveName = pvaArgs[9].toStringX();

                Log.i("sendGMail", "Server:" + strMailServer + ",strId : " + strId);

                boolean bRet = false;
                if (objAttach==null)
                    bRet = sendGMail(strMailServer, strTitle, strBody, strFrom, strTo, strId, strPass, strSendName, strReceiveName, strBCC);
                else
                    bRet = sendGMailAttach(strMailServer, strTitle, strBody, strFrom, strTo, strId, strPass, objAttach, strSendName, strReceiveName, strBCC);
                // "0" on success, "1" on failure
                pRetVal.setValue(bRet?"0":"1");
                // Only a temporary file written from image binary data is deleted; a file supplied
                // by path is kept.
                if (objAttach!=null&&7<pvaArgs.length&&4==pvaArgs[7].getType())
                    objAttach.delete();
                return 0;
            }
        }
        return 9;
    }

    private boolean sendGMail(String strMailserver, String strTitle, String strBody, String strFrom, String strTo, String strId,
                              String strPass, String strSendFromName, String strSendToName, String strBCC) {
        GMailSender sender = new GMailSender(strMailserver, strId, strPass);
        String strSendFrom = strFrom;
        // An id without "@" gets the provider domain from getMailAddr; an unknown server adds
        // nothing.
        if (-1==strFrom.indexOf("@")) strSendFrom += getMailAddr(strMailserver);
        try {
            sender.sendMail(strTitle, strBody, strSendFrom, strTo, strSendFromName, strSendToName, strBCC);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_14), Toast.LENGTH_SHORT).show();
            String strError="";
            if (e.getMessage()!=null) strError = e.getMessage();

            // The error text is collected but not logged; only a fixed message is written.
            Log.e("mail failed","e == null");
        }
        return false;
    }

    private boolean sendGMailAttach(String strMailserver, String strTitle, String strBody, String strFrom, String strTo, String strId,
                                    String strPass, File objAttach, String strSendFromName, String strSendToName, String strBCC) {
        GMailSender sender = new GMailSender(strMailserver, strId, strPass);
        String strSendFrom = strFrom;
        if (-1==strFrom.indexOf("@")) strSendFrom += getMailAddr(strMailserver);
        try {
            sender.sendMailAttach(strTitle, strBody, strSendFrom, strTo, objAttach, strSendFromName, strSendToName, strBCC);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(s_Context, s_Context.getString(R.string.msg_cfuncserver_14), Toast.LENGTH_SHORT).show();
            if (e.getMessage()!=null) Log.e("mail failed", e.getMessage());
        }
        return false;
    }

    /**
     * Matching uses substrings of the server name and is checked in order, so the first host
     * fragment that matches decides the domain.
     */
    public String getMailAddr(String strMailserver){
        if (strMailserver.contains("gmail"))
            return "@gmail.com";
        else if (strMailserver.contains("nate"))
            return "@nate.com";
        else if (strMailserver.contains("naver"))
            return "@naver.com";
        else if (strMailserver.contains("hanmail"))
            return "@daum.net";
        else if (strMailserver.contains("wonderfulsoft"))
            return "@vendor-mail.example";
        return "";
    }

    public int raw_WebBoardReply(CVariantX[] pvaArgs, CVariantX pRetVal)  {
        if (pvaArgs!=null){
            if (1<pvaArgs.length){
                int nidx=0;
                String strPosition = pvaArgs[++nidx].toStringX();
                String strReportID = pvaArgs[++nidx].toStringX();

                WebBoardService webBoardService = new WebBoardService();
                String strOutXml = "";
                strOutXml = webBoardService.GetNextDepthValue(m_objDoc, strPosition, strReportID);

                // An empty reply leaves pRetVal unchanged.
                if (!strOutXml.equals(""))
                    pRetVal.setValue(strOutXml);

                return 0;
            }
        }
        return 9;
    }

    /**
     * With exactly 2 arguments, the call looks up the global named by arArgs[1]. With more
     * arguments, arArgs[1] is a command: 1010 reads key arArgs[2], and 1011 stores arArgs[3], or
     * "" when arArgs[0] is 2 or less. Any other command returns "".
     */
    public int get_Global(CVariantX[] pvaArgs, CVariantX pRetVal){
        if (pvaArgs!=null){
            if (2<=pvaArgs.length){
                String strValue ="";
                pRetVal.setValue(strValue);
                if (2<pvaArgs.length){
                    String skey = pvaArgs[2].toStringX();
                    if (1010==pvaArgs[1].toInt()){
                        strValue = CScriptApp.lookupGlobalInfo(skey);
                        pRetVal.setValue(strValue);
                    } else if (1011==pvaArgs[1].toInt()){
                        strValue = "";
                        // arArgs[0] carries the argument count, which is used here to decide
                        // whether a value was supplied.
                        if (2<pvaArgs[0].toInt()) strValue = pvaArgs[3].toStringX();
                        CScriptApp.addGlobalInfo(skey, strValue);
                    }
                } else {
                    String skey = pvaArgs[1].toStringX();
                    strValue = CScriptApp.lookupGlobalInfo(skey);
                    pRetVal.setValue(strValue);
                }
                return 0;
            }
        }
        return 9;
    }

    @Override
    public int getProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch(wPropID){
            case 16:
            case 81:
            case 117:
            case 793:
                return get_Global(pvaArgs, pRetVal);
            case 66:
            case 1410:
                return get_WebSessionInfo(pvaArgs, pRetVal);
        }
        // 3 means the property id is not handled by this class.
        return 3;   //에러
    }

    public int raw_Abs(CVariantX[] arArgs, CVariantX objRetVal){
        // Always returns a double, even for integer input.
        if (arArgs==null||2>arArgs.length) return 9;
        else{
            objRetVal.setValue(Math.abs(arArgs[1].toDouble()));
            return 0;
        }
    }
}
