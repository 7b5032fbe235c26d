package com.bralador.pqbos.script.server;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;
import androidx.documentfile.provider.DocumentFile;
import com.bralador.apserver.common.db.data.JBinDataTable;
import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.ActivityStack;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.PermissionLib;
import com.bralador.pqbos.phone.ContactManager;
import com.bralador.pqbos.script.CScriptApp;
import com.bralador.pqbos.script.CertificationService;
import com.bralador.pqbos.topatom.control.ImageCheckButton;
import com.bralador.pqbos.topatom.share.SharedPreferencesHelper;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.toplight.StructDataMgr.FileService;
import com.bralador.pqcore.exception.PQScriptException;
import com.bralador.pqcore.library.StringLib;
import com.bralador.pqcore.library.TypeX;
import com.bralador.pqcore.topapp.CVariantX;
import com.bralador.pqcore.topapp.carrayx.CObArrayX;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Script-callable functions for files, uploads, forms, contacts and the clipboard. Each handler
 * takes the script arguments with the argument count in slot 0 and real arguments from slot 1 on.
 * It returns 0 on success and a nonzero code otherwise, such as 9 for missing arguments or 7 for a
 * missing permission.
 */
public class CFuncServer extends CExeServer {

    /**
     * Shared context used for system services, permission checks, resource strings and content
     * resolution. It must be set before any handler that reads it runs, or those handlers throw.
     */
    public static Context s_Context;

    /**
     * Uploads the local file in argument 4 to the address in argument 1. An address containing
     * "ftp" goes over FTP using the user and password in arguments 2 and 3. An address starting
     * with "http" goes through FileService. FTP failures are reported by toast and still return 0;
     * only the scoped-storage lookup failure returns 9.
     */
    public int raw_UploadFile(CVariantX[] arArgs, CVariantX objRetVal) {

        if (arArgs == null || 1 > arArgs.length)
            return 9;

        String strAddr = arArgs[1].toStringX();
        int bIsFTP = 0;
        if (!StringLib.isEmpty(strAddr)) {
            if (strAddr.contains("ftp") || strAddr.contains("FTP")) {
                strAddr = strAddr.substring(6);
                bIsFTP = 1;
            }
        }
        String strUrl = null;

        if (bIsFTP != 0) {
            // host/dir1/dir2... : the first part is the host, the rest is the remote directory
            String gstrDir[];
            // Splits the address after the scheme into host and remote directory. For example
            // "host:21/a/b" gives strAddr "host:21" and strUrl "a/b/". With no slash, strUrl stays
            // null and no directory change is made.
            gstrDir = strAddr.split("[/]");
            if (gstrDir.length > 1) {
                strAddr = gstrDir[0];
                strUrl = gstrDir[1] + "/";
                for (int k = 2; k < gstrDir.length; k++) {
                    strUrl += gstrDir[k] + "/";
                }
            }
            if (strAddr.endsWith("/")) {
                strAddr = strAddr.replace("/", "");
            }

            // A port of 0 means no port was given, so connect uses the client's default FTP port.
            int port = 0;
            if (strAddr.contains(":")) {
                gstrDir = strAddr.split("[:]");
                strAddr = gstrDir[0];
                port = TypeX.toInt(gstrDir[1]);
            }

            String strID = arArgs[2].toStringX();
            String strPW = arArgs[3].toStringX();
            String strPath = arArgs[4].toStringX();
            if (!StringLib.isEmpty(strPath)) {
                strPath = FileLib.eraseFileExtension(strPath);
                strPath = FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
            }

            FTPClient con = new FTPClient();
            FileInputStream fis = null;

            try {
                // Set before connect so that every command, including file and directory names, is
                // sent in this encoding.
                con.setControlEncoding("euc-kr");

                if (port == 0) {
                    con.connect(strAddr);
                } else {
                    con.connect(strAddr, port);
                }

                // ftp connect check
                int reply = con.getReplyCode();
                // Checks the server greeting. A negative reply ends the upload here, and the
                // finally block still disconnects.
                if (!FTPReply.isPositiveCompletion(reply)) {
                    Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_18), Toast.LENGTH_SHORT).show();
                    return 0;
                }

                // Applied after connect because the socket timeout needs an open socket. The value
                // comes from the document's environment settings.
                con.setSoTimeout(((LightJDoc) m_objDoc).getEnvironmentInfo().getTimeOut());

                if (!con.login(strID, strPW)) {
                    Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_19), Toast.LENGTH_SHORT).show();
                    return 0;
                }

                // Passive mode must be set before the transfer so the client opens the data
                // connection itself.
                con.enterLocalPassiveMode();

                // Binary type keeps the file bytes unchanged; ASCII mode could rewrite line
                // endings. The 1 MB buffer cuts down the number of writes on large files.
                con.setFileType(FTP.BINARY_FILE_TYPE);
                con.setBufferSize(1024 * 1024);

                if (!StringLib.isEmpty(strUrl)) {
                    con.cwd(strUrl);
                }

                File f = new File(strPath);
                // Only regular files are sent. A directory or a missing path ends the upload with
                // a toast.
                if (!f.isFile()) {
                    Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_21), Toast.LENGTH_SHORT).show();
                    return 0;
                }

                // Under scoped storage the stream is opened through DocumentFile and the content
                // resolver instead of direct file access.
                if (FileLib.isScopedStorage(s_Context, f)) {
                    {
                        DocumentFile docFile = FileLib.getDocumentFile(s_Context, f, false);
                        if (docFile == null) {
                            return 9;
                        }
                        String strName = f.getPath().substring(f.getPath().lastIndexOf("/") + 1);
                        docFile.createFile("*/*", strName);
                        DocumentFile file = docFile.findFile(strName);
                        fis = (FileInputStream) CFuncServer.s_Context.getContentResolver().openInputStream(file.getUri());
                    }

                } else {
                    fis = new FileInputStream(f);
                }

                con.rest(f.getName());

                if (!con.storeFile(f.getName(), fis)) {
                    Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_20), Toast.LENGTH_SHORT).show();
                }
                con.logout();
            } catch (Exception e) {
                Toast.makeText(((LightJDoc) m_objDoc).getActivityCtx(), ((LightJDoc) m_objDoc).getActivityCtx().getString(R.string.msg_cfuncserver_20), Toast.LENGTH_SHORT).show();
            } finally {
                // Runs on every exit path, including the early returns after the reply and login
                // checks, so the control connection is never left open.
                if (con.isConnected()) {
                    try {
                        con.disconnect();
                    } catch (Exception e2) {
                        // ignore
                    }
                }
            }

        }
        else if (strAddr.startsWith("http")){
            FileService service = new FileService((LightJDoc)m_objDoc);

            String strPath = arArgs[4].toStringX();
            if (!StringLib.isEmpty(strPath)) {
                strPath = FileLib.eraseFileExtension(strPath);
                strPath = FileLib.getRealFilepath(strPath, m_objDoc.getProjectName());
                // Only on API level 29 is the file first copied to a temporary folder, and the
                // copy is what gets uploaded. If the copy fails, the method returns 7 before any
                // request is sent.
                if(Build.VERSION_CODES.Q == Build.VERSION.SDK_INT){
                    try {
                        strPath = FileLib.copyTempFolder(strPath, m_objDoc.getProjectName());
                    } catch (IOException e) {
                        Toast.makeText(s_Context, R.string.msg_cfuncserver_3, Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                        return 7;
                    }
                }
            }
            File file = new File(strPath);
            ImageCheckButton.setBackDrwableReInit(true);

            String resultString =  service.handleStream(null, service.executeHttpFileAction(strAddr, file.getName(), file));
            // The return value is set only when the service produced a response; otherwise
            // objRetVal is left as it was.
            if(resultString != null)
            {
                Object result = resultString;

                if(result instanceof JsonServer)
                    objRetVal.setValue((JsonServer)result);
                else if(result instanceof CImageServer)
                    objRetVal.setValue((CImageServer)result);
                else if(result instanceof String)
                    objRetVal.setValue((String)result);
                else
                    objRetVal.setValue(result);
            }
        }

        return 0;
    }

    /**
     * Stores a global entry. The key is argument 1 and the value is the value being assigned to
     * the property.
     */
    public int set_Global(CVariantX[] pvaArgs, CVariantX pValue) {
        if (pvaArgs == null || 1 > pvaArgs.length)
            return 9;

        CScriptApp.addGlobalInfo((pvaArgs[1]).toStringX(), pValue.toStringX());
        return 0;
    }

    private int set_sharedPreferences(CVariantX[] arArgs, CVariantX objRetVal) {
        if (arArgs == null || 1 > arArgs.length)
            return 9;

        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(s_Context, m_objDoc.getProjectName());
        String key = arArgs[1].toStringX();
        String value = objRetVal.toStringX();
        // Slot 0 holds the argument count. With more than two arguments, argument 3 replaces the
        // assigned value as the stored value.
        if (2 < arArgs[0].toInt()) {
            value = arArgs[3].toStringX();
        }
        sharedPreferencesHelper.setMySharedPreferences(key, value);


        return 0;
    }

    /**
     * Maps each property id to its setter, with several ids sharing one handler. Unknown ids
     * return 3.
     */
    @Override
    public int setProperty(int wPropID, CVariantX[] pvaArgs, CVariantX pRetVal) throws PQScriptException {
        switch (wPropID) {
            case 1:
            case 102:
                return set_Registry(pvaArgs, pRetVal);
            case 227:
            case 581:
                return set_sharedPreferences(pvaArgs, pRetVal);
            case 103:
            case 831:
                return set_CommonRegistry(pvaArgs, pRetVal);
            case 27:
            case 132:
                return raw_FileIO(pvaArgs, pRetVal);

            case 16:
                return set_Global(pvaArgs,pRetVal);
            case 81:
                return set_Global(pvaArgs,pRetVal);
            case 117:
                return set_Global(pvaArgs,pRetVal);
            case 793:
                return set_Global(pvaArgs,pRetVal);

        }
            return 3;

    }

    /**
     * Creates a form named by argument 2 and returns it in objRetVal. The method does nothing when
     * the document, the arguments or the return slot is missing, or when there are exactly two
     * arguments and argument 2 is an array.
     */
    private void createForm(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
        if (m_objDoc == null || arArgs == null || 2 > arArgs.length || objRetVal == null) {
            return;
        }

        int nCount = arArgs[0].toInt();

        // an array as the second argument is not handled
        if (2 != nCount || !arArgs[2].isVarArray()) {
            String strFormname = arArgs[2].toStringX();
            String strOption = "";
            // Option 1189 opens the form as modal. Options 1203 and 1202 leave the option empty.
            if (2 < nCount) {
                int dwOption = arArgs[3].toInt();
                if (1203 == dwOption) {
                    strOption = "";
                } else if (1189 == dwOption) {
                    strOption = "MODAL";
                } else if (1202 == dwOption) {
                    strOption = "";
                } else if (1051 == dwOption) {
                    // Option 1051 closes every activity above the home activity before the new
                    // form is created.
                    ActivityStack.closeUntilHomeActivity();
                }
            }

            if (3 < nCount) {
                arArgs[4].toStringX();
            }
            if (4 < nCount) {
                arArgs[5].toStringX();
            }
            if (5 < nCount) {
                arArgs[6].toInt();
            }
            if (6 < nCount && arArgs[7].isVarArray()) {
                CObArrayX pFieldTable = new CObArrayX();
                arArgs[7].toObArrayX(pFieldTable);
            }

            CFormServer formServer = new CFormServer(((LightJDoc) m_objDoc).createForm(strFormname, strOption));
            objRetVal.setValue(formServer);
        }
    }

    /**
     * Returns true without setting a value when no arguments are given, and false when there is no
     * return slot. The image object is returned even if loading from the file fails; only a log
     * entry records the failure.
     */
    protected boolean createImage(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs == null || 1 > pvaArgs.length) {
            return true;
        }
        if (pRetVal == null) {
            return false;
        }

        boolean bRet = true;

        int nCount = pvaArgs[0].toInt();

        String strExt = "";
        String strFilename = "";
        if (1 < nCount) {
            strFilename = pvaArgs[2].toStringX().trim();
        }

        try {
            CImageServer pImage = new CImageServer(m_objDoc);

            if (!StringLib.isEmpty(strFilename)) {
                strExt = StringLib.getPathString(StringLib.removePQPath(strFilename));
            }

            // The path is rebuilt relative to the project. For example project "p" with extracted
            // path "img/a" gives "p/img/a" before resolution.
            strFilename = m_objDoc.getProjectName();
            strFilename = FileLib.getRealFilepath((StringLib.isEmpty(strFilename) ? strExt : strFilename + '/' + strExt), m_objDoc.getProjectName());

            if (!StringLib.isEmpty(strFilename)) {
                if (!pImage.loadFormFile(strFilename)) {	//파일로 부터 이미지 읽기
                    Log.e("CFuncServer", "createImage : " + strFilename + " :fileload fail");
                }
            }

            pRetVal.setValue(pImage);

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;
    }

    /**
     * Needs at least arguments 2 and 3, the server and the edit name. Argument 4, whether the
     * script is modifiable, defaults to 0.
     */
    protected boolean createScript(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs == null || 3 > pvaArgs.length) {
            return true;
        }
        if (pRetVal == null) {
            return false;
        }

        boolean bRet = true;

        String strServer = pvaArgs[2].toStringX();
        String strEdit = pvaArgs[3].toStringX();
        int nModifiable = 0;

        int nCount = pvaArgs[0].toInt();
        if (3 < nCount) {
            nModifiable = pvaArgs[4].toInt();
        }

        try {

            // 스크립트 편집서버를 연다
            CScriptServer pScript = CScriptApp.OpenScriptServer(((MapModelActivity) s_Context).getDocument(), strEdit, strServer, nModifiable);
            if (pScript == null) {
                Log.e("CFuncServer", "createScript : openScript fail");
            }

            // Set even when the script server is null, so the script receives an empty value
            // instead of the previous one.
            pRetVal.setValue(pScript);
        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }

        return bRet;
    }

    protected boolean createFile(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs == null || 1 > pvaArgs.length) {
            return true;
        }
        if (pRetVal == null) {
            return false;
        }

        boolean bRet = true;

        int nCount = pvaArgs[0].toInt();

        String strServer = "";
        // Default mode and access are used when arguments 3 and 4 are absent. The file object is
        // returned even when no name was given or opening failed.
        int nMode = 1321;
        int nAccess = 1072;
        if (1 < nCount) {
            strServer = pvaArgs[2].toStringX().trim();
        }
        if (2 < nCount) {
            nMode = pvaArgs[3].toInt();
        }
        if (3 < nCount) {
            nAccess = pvaArgs[4].toInt();
        }

        try {
            CFileServer pFile = new CFileServer(s_Context, m_objDoc);

            String strFilename = "";
            if (!StringLib.isEmpty(strServer)){
                strFilename = FileLib.getRealFilepath(strServer, m_objDoc.getProjectName());
            }

            if (!StringLib.isEmpty(strFilename)) {
                if (!pFile.Open(strFilename, nMode, nAccess, s_Context)) {
                    Log.e("CFuncServer", "createFile : " + strFilename + " :Open fail");
                }
            }

            pRetVal.setValue(pFile);

        } catch (Exception e) {
            bRet = false;
            e.printStackTrace();
        }
        return bRet;
    }

    protected int raw_ClipboardCopy(CVariantX[] pvaArgs, CVariantX pRetVal) {
        if (pvaArgs == null || 1 > pvaArgs.length) {
            return 9;
        }

        String strArgs = (pvaArgs[1]).toStringX();

        ClipboardManager clipboard = (ClipboardManager) s_Context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label "CopyData" is the label shown by the system; only the text in argument 1
        // is copied.
        ClipData clip = ClipData.newPlainText("CopyData", strArgs);

        clipboard.setPrimaryClip(clip);

        return 0;
    }

    public int raw_ContactSearch(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
        // Without permission 7, the permission is requested and 7 is returned at once. The script
        // has to call again after the user grants it.
        if(!PermissionLib.CheckPermission(7, s_Context)){
            PermissionLib.GetPermission(7, s_Context);
            return 7;
        }

        com.bralador.pqbos.phone.ContactManager contactManager = new com.bralador.pqbos.phone.ContactManager(((LightJDoc)m_objDoc).getActivityCtx());
        String[][] result = null;
        CDataTableServer dataTableServer = getContactDataTable();

        // With no search arguments, an empty name search lists all contacts.
        if (arArgs == null || 1 == arArgs.length) //인자가 없을경우 전체 연락처 조회
        {
            result = contactManager.searchByName("");
            if (result != null && result.length > 0) {
                int ROW_SIZE = result.length;
                dataTableServer.m_objDataTable.rowCount             = ROW_SIZE;
                dataTableServer.m_objDataTable.rowData              = new String[ROW_SIZE][];
                // The search returns ids in column 0. Each row is reloaded by id so it holds all
                // seven columns in the table's order.
                for (int i=0; i<ROW_SIZE; i++) {
                    String id = result[i][0];
                    dataTableServer.m_objDataTable.rowData[i] = contactManager.searchById(id);
                }
            }
        } else {    //인자가 있을경우 해당 검색 조건으로 넘어가기
            String type = arArgs[1].toStringX();
            String key = arArgs[2].toStringX();

            // The search type is matched against the same localized strings used as the name,
            // phone and e-mail column titles. Any other type leaves result null and returns an
            // empty table.
            if (type.equals(s_Context.getString(R.string.msg_cfuncserver_22))) {
                result = contactManager.searchByName(key);
            }
            else if (type.equals(s_Context.getString(R.string.individual_tel))) {
                result = contactManager.searchByPhone(key);
            }
            else if (type.equals(s_Context.getString(R.string.individual_mail))) {
                result = contactManager.searchByEmail(key);
            }

            if (result != null && result.length > 0) {
                int ROW_SIZE = result.length;
                dataTableServer.m_objDataTable.rowCount             = ROW_SIZE;
                dataTableServer.m_objDataTable.rowData              = new String[ROW_SIZE][];
                for (int i=0; i<ROW_SIZE; i++) {
                    String id = result[i][0];
                    dataTableServer.m_objDataTable.rowData[i] = contactManager.searchById(id);
                }
            }
        }

        objRetVal.setValue(dataTableServer);
        return 0;
    }

    /**
     * Builds an empty seven-column contact table. The localized titles replace the default names,
     * and the column order must match the rows returned by searchById.
     */
    private CDataTableServer getContactDataTable()
    {
        JBinDataTable data = new JBinDataTable(s_Context.getString(R.string.msg_cfuncserver_23));
        data.colCount           = 7;
        data.colName            = new String[]{"ID", "이름", "전화번호", "그룹", "이메일", "주소", "웹사이트"};
        data.colName[0]         = s_Context.getString(R.string.msg_cfuncserver_24);
        data.colName[1]         = s_Context.getString(R.string.msg_cfuncserver_22);
        data.colName[2]         = s_Context.getString(R.string.individual_tel);
        data.colName[3]         = s_Context.getString(R.string.msg_cfuncserver_25);
        data.colName[4]         = s_Context.getString(R.string.individual_mail);
        data.colName[5]         = s_Context.getString(R.string.individual_addr);
        data.colName[6]         = s_Context.getString(R.string.msg_cfuncserver_26);
        data.colNullable        = new boolean[]{false, false, true, true, true, true};
        data.colType            = new String[]{"int", "varchar", "varchar", "varchar", "varchar", "varchar", "varchar"};
        data.rowCount           = 0;

        return new CDataTableServer(m_objDoc, data, false);
    }

    public int raw_ContactUpdate(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
        if(!PermissionLib.CheckPermission(7, s_Context)){
            PermissionLib.GetPermission(7, s_Context);
            return 7;
        }

        // Id, name and phone are required. Group, e-mail, address and web default to empty strings
        // when not supplied.
        if (arArgs == null || 4 > arArgs.length)
            return 9;

        int cnt = arArgs.length;
        String id       = arArgs[1].toStringX();
        String name     = arArgs[2].toStringX();
        String tel      = arArgs[3].toStringX();
        String group    = (4 < cnt) ? arArgs[4].toStringX() : "";
        String email    = (5 < cnt) ? arArgs[5].toStringX() : "";
        String address  = (6 < cnt) ? arArgs[6].toStringX() : "";
        String web      = (7 < cnt) ? arArgs[7].toStringX() : "";

        com.bralador.pqbos.phone.ContactManager contactManager = new com.bralador.pqbos.phone.ContactManager(((LightJDoc)m_objDoc).getActivityCtx());
        contactManager.updateContact(id, name, tel, group, email, address, web);
        return 0;
    }

    public int raw_ContactInsert(CVariantX[] arArgs, CVariantX objRetVal) throws PQScriptException {
        if(!PermissionLib.CheckPermission(7, s_Context)){
            PermissionLib.GetPermission(7, s_Context);
            return 7;
        }

        // Name and phone are required. The remaining fields default to empty strings.
        if (arArgs == null || 3 > arArgs.length)
            return 9;

        int cnt = arArgs.length;
        String name     = arArgs[1].toStringX();
        String tel      = arArgs[2].toStringX();
        String group    = (3 < cnt) ? arArgs[3].toStringX() : "";
        String email    = (4 < cnt) ? arArgs[4].toStringX() : "";
        String address  = (5 < cnt) ? arArgs[5].toStringX() : "";
        String web      = (6 < cnt) ? arArgs[6].toStringX() : "";

        com.bralador.pqbos.phone.ContactManager contactManager = new com.bralador.pqbos.phone.ContactManager(((LightJDoc)m_objDoc).getActivityCtx());
        contactManager.insertContact(name, tel, group, email, address, web);
        return 0;
    }

    //인증 서비스 API 호출
    public int raw_CertificationService(CVariantX[] arArgs, CVariantX objRetVal) {
        if (arArgs == null || 2 > arArgs.length)
            return 9;

        String strCertNo = arArgs[1].toStringX();
        String strData = arArgs[2].toStringX();

        // The service is called only when both the certificate number and the data are non-empty.
        // Otherwise objRetVal is left unchanged and 0 is still returned.
        if (strCertNo.length() > 0 && strData.length() > 0) {
            // 인증서비스 API 호출
            objRetVal.setValue(new CertificationService().callCertificationService(strCertNo,strData));
        }


        return 0;
    }
}
