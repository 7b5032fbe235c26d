/*
 * A button that shows a payment atom from the document and starts its payment flow. setLandStyle
 * must run first: it stores the atom, its document and the IamportAtomAttrib that startPayment,
 * payment and both event methods dereference, and it builds the background, font and title.
 * startPayment resolves the request body and payment posts it; on an accepted reply payment opens
 * PGActivity for a result. On a rejected reply or an exception, errorMsg carries the reason to
 * PaymentFailedEvent, which turns it into a localized message for the atom's script.
 * executeUrlConnection and compress build a multipart POST whose data field is gzip-compressed and
 * Base64-encoded.
 */
package com.bralador.pqbos.topwebatom.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.bralador.lib.library.HttpLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.service.DataService;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.ShapeControl;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.IamportAtom;
import com.bralador.pqbos.topwebatom.IamportAtomAttrib;
import com.bralador.pqbos.topwebatom.PGActivity;
import com.bralador.pqcore.exception.PQDataServiceException;
import com.bralador.pqcore.exception.PQRemoteException;
import com.bralador.pqcore.exception.PQSessionTimeOutException;
import com.bralador.pqcore.topapp.gdi.ObjectImage;
import com.mainlibrary.jazzlib.GZIPOutputStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class IamportofAtom extends AppCompatButton implements ShapeControl {

    /**
     * Null until setLandStyle runs; while it is null, startPayment does nothing and still returns
     * true.
     */
    IamportAtomAttrib objIamportAttrib = null;
    /**
     * Owning document, used for the activity context, for atom lookups by variable name and for
     * running scripts.
     */
    private LightJDoc objDoc         = null;
    private IamportAtom objAtom       = null;
    /**
     * Image background built in setLandStyle. It is set only when the attribute has an image, and
     * onTouchEvent tints it while pressed.
     */
    protected Drawable m_objBack    = null;
    protected Drawable m_objOver    = null;
    /**
     * Recorded by setScrollPosition and returned by the getters. The column starts at -1 and the
     * row at 0.
     */
    private int m_nRowIndex     = 0;
    private int m_nColIndex     = -1;
    /**
     * True only after an image background has been applied, so m_objBack is non-null whenever
     * onTouchEvent tints it.
     */
    private boolean m_bSingleBackground = false;
    /**
     * Endpoint that payment posts the JSON body to.
     */
    private String IAMPORT_REGISTER = "http://203.0.113.10:8080/ups/PaymentService.do?ServiceName=REGISTER";
    /**
     * Failure reason that payment writes and startPayment reads. payment sets it only on a
     * rejected non-empty reply or on an exception.
     */
    private String errorMsg = "";

    public IamportofAtom(Context context) {

        super(context);
    }

    @Override
    public void setScrollRect(Rect rcScroll) {

    }

    /**
     * A back color with zero alpha makes the current background fully transparent. Any other alpha
     * installs the small-button state drawables, tinted by multiplying with that color. An
     * attribute image replaces either background: a path containing ".9.png" after its first
     * character gets a nine-patch drawable, and other paths get a plain bitmap drawable. The -5
     * horizontal padding is set again after each background change, because a new background can
     * bring its own padding.
     */
    public void setLandStyle(IamportAtom objAtom, Attrib objAttrib) {

        this.objAtom    = objAtom;
        objDoc          = this.objAtom.getDocument();
        objIamportAttrib = (IamportAtomAttrib)objAttrib;

        int nBackColor      = objIamportAttrib.getBackColor().getRGB();
        int nBackopacity    = Color.alpha(nBackColor);
        if(0 == nBackopacity) {

            getBackground().setAlpha(0);
        } else {

            GraphicLib.setBackgroundDrawable(this, R.drawable.button_small_on, R.drawable.button_small, R.drawable.button_small_enable);
            getBackground().setColorFilter(nBackColor, PorterDuff.Mode.MULTIPLY);
            setPadding(-5, 0, -5, 0);
        }

        int nImageKey = objIamportAttrib.getImageKey();
        ObjectImage objImage = objIamportAttrib.getImage(nImageKey);
        if(objImage != null)
        {
            Bitmap objBackBitMap = objImage.getImage();
            String strPngPath = objImage.getImagePath();
            int nNinePatchPos = strPngPath.indexOf(".9.png");
            if(0 < nNinePatchPos) {

                m_objBack = GraphicLib.getNinePatchDrawable(objBackBitMap);
            } else {

                m_objBack = new BitmapDrawable(objBackBitMap);
            }

            setBackgroundDrawable(m_objBack);
            m_bSingleBackground = true;
            setPadding(-5, 0, -5, 0);
        }

        int nFontKey = objIamportAttrib.getFontKey();
        boolean bIsDisable = objIamportAttrib.isDisable();
        GraphicLib.setFontStyle(this, objIamportAttrib.getFont(nFontKey), bIsDisable);
        GraphicLib.setTextAlign(this, 2);

        String strLabelText = objIamportAttrib.getTitle();
        setText(strLabelText);
    }

    /**
     * Does nothing without an image background. Otherwise it passes m_objOver and m_objBack to
     * GraphicLib and restores the padding that setLandStyle set.
     */
    @Override
    public void resetBackgroundResource(Rect objRect) {

        if(m_objBack != null)
        {
            GraphicLib.setBackgroundDrawable(this, m_objOver, m_objBack);
            setPadding(-5, 0, -5, 0);
        }
    }

    public void setScrollPosition(int nRowIndex, int nColIndex)
    {

        m_nRowIndex = nRowIndex;
        m_nColIndex = nColIndex;
    }

    public int getScrollRowPos()
    {

        return m_nRowIndex;
    }

    public int getScrollColPos()
    {

        return m_nColIndex;
    }

    /**
     * Gives pressed feedback for image backgrounds only. ACTION_DOWN multiplies the image by grey
     * 215 of 255, about 84 percent brightness, and up, cancel or outside clear the filter. The
     * drawable is set again so the change is drawn. Every event still goes to the superclass, so
     * click handling stays the same.
     */
    @Override
    public boolean onTouchEvent(MotionEvent objEvent)
    {

        if(m_bSingleBackground)
        {
            int nMotionEventAction = objEvent.getAction();
            if(MotionEvent.ACTION_DOWN == nMotionEventAction)
            {

                m_objBack.setColorFilter(Color.argb(255, 215, 215, 215), PorterDuff.Mode.MULTIPLY);
                setBackgroundDrawable(m_objBack);
            }
            else if (MotionEvent.ACTION_UP == nMotionEventAction
                    || MotionEvent.ACTION_CANCEL == nMotionEventAction
                    || MotionEvent.ACTION_OUTSIDE == nMotionEventAction
            ) {

                m_objBack.clearColorFilter();
                setBackgroundDrawable(m_objBack);
            }
        }

        return super.onTouchEvent(objEvent);
    }

    /**
     * The attribute's body string is first replaced by the value of an atom with that variable
     * name, if one exists. If the result is non-null, it is replaced by the serialized map's
     * "Body" entry, looked up the same way, and saved back to the attribute. payment posts the
     * result, and a false return triggers PaymentFailedEvent with errorMsg. The method returns
     * true whether or not the payment succeeded.
     */
    public boolean startPayment() {
        if(objIamportAttrib != null) {

            String strBody = objIamportAttrib.getStrBody();
            strBody = getAtomAttribValue(strBody);
            if (strBody != null) {

                // Concatenating with "" turns any entry into a String, so a missing "Body" key
                // becomes the text "null".
                strBody = objIamportAttrib.getSerializeMap().get("Body") + "";

                Atom objBodyAtom = objDoc.getAtomByVarName(strBody);
                if (objBodyAtom != null) {

                    strBody = objBodyAtom.getValue();
                }
                objIamportAttrib.setstrBody(strBody);
            }

            if (!payment(strBody)) {
                PaymentFailedEvent(errorMsg);
            }
        }
        return true;
    }

    /**
     * Success means a non-empty reply whose upper-cased text contains neither FAIL nor ERROR. That
     * reply is opened as a URL in PGActivity with request code 1008, and true is returned. A
     * non-empty rejected reply is parsed as a URI, and its msg query parameter becomes errorMsg,
     * which is null when the parameter is absent. Any exception, including a null reply, sets
     * errorMsg to the internal error text. The document's activity context must be an Activity.
     */
    public boolean payment(String body) {
        try {
            String result = HttpLib.executeHttpPostAction(IAMPORT_REGISTER, body, "", "application/json;charset=UTF-8", null);
            if (!result.isEmpty() && !result.toUpperCase().contains("FAIL") && !result.toUpperCase().contains("ERROR")) {
                result =  String.format("%s&%s", result, "&platform=ANDROID");

                Intent intent = new Intent(objDoc.getActivityCtx(), PGActivity.class);
                intent.putExtra("URL", result);
                intent.putExtra("projectname", objAtom.getVarName());
                intent.putExtra("productID", "");
                intent.putExtra("isIamport", true);
                ((Activity)objDoc.getActivityCtx()).startActivityForResult(intent, 1008);

                return true;
            }
            else if (!result.isEmpty()) {
                Uri uri = Uri.parse(result);
                // A reply with no query, such as "FAIL", gives null here, which PaymentFailedEvent
                // treats as an empty code.
                errorMsg = uri.getQueryParameter("msg");
            }
        } catch (Exception e) {

            Log.e(IamportAtom.class.getSimpleName(), e.getMessage());
            errorMsg = "Internal App Error";
        }
        return false;
    }

    /**
     * Passes the given id as the only argument to the atom's script under event key 1517.
     */
    public void PaymentSuccessedEvent(String imp_uid) {
        final int nKey = 1517;
        String[] objArgs = new String[1];
        objArgs[0] = imp_uid;
        objDoc.executeScriptAction(objAtom.getScriptIndex(), nKey, objArgs, true);
    }

    /**
     * Maps an error code to a message and sends it as the only argument to the atom's script under
     * event key 1518. Null becomes "" first, because a switch on a null String throws. English and
     * Japanese locales share the same English texts and keep the generic opening message for
     * E0006. Other locales use Korean texts, including one for E0006. Any code outside E0001 to
     * E0006, such as "", gets that locale's internal error text.
     */
    public void PaymentFailedEvent(String imp_msg) {
        String message = "Unfortunately there was an error while processing your payment.";
        if (imp_msg == null) {
            imp_msg = "";
        }
        if (LocaleManager.getInstance().isEnglish()) {
            switch (imp_msg) {
                case "E0006" :
                    break;
                case "E0001" : message = "Essential Parameter has been missing in Order.";
                    break;
                case "E0002" : message = "Server System Error has been Occurred.";
                    break;
                case "E0003" : message = "Order formation incorrect.";
                    break;
                case "E0004" : message = "Order or Payment formation incorrect.";
                    break;
                case "E0005" : message = "Product Number Error.";
                    break;
                default: message = "Internal App Error";
            }
        }
        else if (LocaleManager.getInstance().isJapaness()) {
            switch (imp_msg) {
                case "E0006" :
                    break;
                case "E0001" : message = "Essential Parameter has been missing in Order.";
                    break;
                case "E0002" : message = "Server System Error has been Occurred.";
                    break;
                case "E0003" : message = "Order formation incorrect.";
                    break;
                case "E0004" : message = "Order or Payment formation incorrect.";
                    break;
                case "E0005" : message = "Product Number Error.";
                    break;
                default: message = "Internal App Error";
            }
        }
        else {
            switch (imp_msg) {
                case "E0006" : message = "현장결제 옵션 중 통신오류가 발생했습니다.";
                    break;
                case "E0001" : message = "주문에 필요한 파라미터가 누락되어있습니다.";
                    break;
                case "E0002" : message = "서버 시스템 오류가 발생했습니다.";
                    break;
                case "E0003" : message = "주문형식이 올바르지 않습니다.";
                    break;
                case "E0004" : message = "주문이나, 결제형식이 올바르지 않습니다.";
                    break;
                case "E0005" : message = "주문번호가 존재하지 않습니다.";
                    break;
                default: message = "내부 결제 모듈에 오류가 발생했습니다.";
            }
        }
        final int nKey = 1518;
        String[] objArgs = new String[1];
        objArgs[0] = message;
        objDoc.executeScriptAction(objAtom.getScriptIndex(), nKey, objArgs, true);
    }

    /**
     * Treats the input as an atom variable name. If such an atom exists and has a non-null value,
     * that value is returned; otherwise the input comes back unchanged.
     */
    public String getAtomAttribValue(String strBody) {
        Atom objBodyAtom = objDoc.getAtomByVarName(strBody);
        if (objBodyAtom != null && objBodyAtom.getValue() != null) {

            strBody = objBodyAtom.getValue();
        }

        return strBody;
    }

    /**
     * Posts a multipart/form-data request and reads the reply into sBuilder, joining its lines
     * without separators. The URL gets DataService's post port, and also the SSL port when SSL is
     * on. With SSL on, an HTTPS connection is used with the default socket factory and a verifier
     * that defers to the default one, and only the plain HTTP branch writes blob parts. Protocol,
     * unknown-host, timeout and other I/O failures each send a localized message to script key 97
     * when a document is set, then throw PQDataServiceException.
     */
    private Object executeUrlConnection(String strUrl, String strDataQueryJson, ArrayList<byte[]> alQueryBlobData) throws PQDataServiceException, PQSessionTimeOutException, PQRemoteException {
        StringBuilder sBuilder = null;
        try {

            URL newUrl = new URL(strUrl);
            URL targetUrl = DataService.createURLobj(newUrl, DataService.s_nPostPort);

            if(DataService.s_bSSL)
                targetUrl = DataService.createURLobj(targetUrl, DataService.s_nSSLPort);

            if(DataService.s_bSSL) {
                HttpsURLConnection objConn = (HttpsURLConnection)targetUrl.openConnection();

                SSLSocketFactory sf = (SSLSocketFactory)SSLSocketFactory.getDefault();

                objConn.setSSLSocketFactory(sf);

                objConn.setHostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                });

                DataService.setPropertyUrlConnection(objConn);

                // This boundary marks each part and, with a trailing "--", the end of the body.
                final String boundary = "^-----^";

                objConn.setRequestProperty("Content-Type", "multipart/form-data;charset=utf-8;boundary=" + boundary);
                objConn.setRequestMethod("POST");

                objConn.setUseCaches(false);

                OutputStream output = objConn.getOutputStream();
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"), true);

                if(strDataQueryJson != null) {

                    writer.append("--" + boundary).append("\r\n");
                    writer.append("Content-Disposition: form-data; name=\"DATA2\"").append("\r\n");
                    writer.append("Content-Type: text/plain; charset=utf-8").append("\r\n");

                    writer.append("\r\n");

                    // The JSON is sent gzip-compressed at level 3 and Base64-encoded on one line,
                    // as a text field named DATA2.
                    writer.append(Base64.encodeToString(compress(strDataQueryJson, 3), Base64.NO_WRAP)).append("\r\n");

                    writer.flush();
                }

                // Closing the writer also closes the connection's output stream, which ends the
                // request before the reply is read.
                writer.append("--" + boundary + "--").append("\r\n");
                writer.flush();

                writer.close();

                InputStream inputData = objConn.getInputStream();
                sBuilder = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputData, "utf-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    sBuilder.append(line);
                }

                inputData.close();
                objConn.disconnect();
            }
            else {
                HttpURLConnection objConn = (HttpURLConnection) targetUrl.openConnection();
                DataService.setPropertyUrlConnection(objConn);

                final String boundary = "^-----^";

                objConn.setRequestProperty("Content-Type", "multipart/form-data;charset=utf-8;boundary=" + boundary);
                objConn.setRequestMethod("POST");

                objConn.setUseCaches(false);

                OutputStream output = objConn.getOutputStream();
                PrintWriter writer = new PrintWriter(new OutputStreamWriter(output, "UTF-8"), true);

                if (strDataQueryJson != null) {

                    writer.append("--" + boundary).append("\r\n");
                    writer.append("Content-Disposition: form-data; name=\"DATA2\"").append("\r\n");
                    writer.append("Content-Type: text/plain; charset=utf-8").append("\r\n");

                    writer.append("\r\n");

                    writer.append(Base64.encodeToString(compress(strDataQueryJson, 3), Base64.NO_WRAP)).append("\r\n");

                    writer.flush();
                }

                if (alQueryBlobData != null) {
                    for (int i = 0; i < alQueryBlobData.size(); i++) {
                        byte[] blob = alQueryBlobData.get(i);

                        writer.append("--" + boundary).append("\r\n");
                        // Each blob becomes a binary part whose name and filename are its list
                        // index, "0", "1" and so on; a null entry still produces an empty part.
                        writer.append("Content-Disposition: form-data; name=\"" + i + "\"; filename=\"" + i + "\"").append("\r\n");
                        writer.append("Content-Transfer-Encoding: binary").append("\r\n");

                        writer.append("\r\n");

                        // The header text must be flushed before the raw bytes go straight to
                        // output, or the bytes would reach the stream ahead of their part headers.
                        writer.flush();

                        if (blob != null) {
                            output.write(blob);
                            output.flush();
                        }

                        writer.append("\r\n");

                        writer.flush();
                    }
                }

                writer.append("--" + boundary + "--").append("\r\n");
                writer.flush();

                writer.close();

                InputStream inputData = objConn.getInputStream();
                sBuilder = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(inputData, "utf-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    sBuilder.append(line);
                }

                inputData.close();
                objConn.disconnect();
            }
        } catch (ProtocolException e) {

            // ProtocolException, UnknownHostException and SocketTimeoutException are all
            // IOExceptions, so they are caught before the general IOException case, and each gets
            // its own message.
            if(objDoc != null) {
                String[] objSubFields = new String[1];
                objSubFields[0] = objDoc.getActivityCtx().getString(R.string.msg_dataservice_4);
                final int nKey = 97;
                objDoc.executeScriptAction(-1, nKey, objSubFields, true);
            }

            e.printStackTrace();
            throw PQDataServiceException.create(DataService.class, ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_5) + e.getMessage(), e.getMessage());
        } catch (UnknownHostException e) {

            if(objDoc != null) {
                String[] objSubFields = new String[1];
                objSubFields[0] = objDoc.getActivityCtx().getString(R.string.msg_dataservice_6);
                final int nKey = 97;
                objDoc.executeScriptAction(-1, nKey, objSubFields, true);
            }

            e.printStackTrace();
            throw PQDataServiceException.create(DataService.class, ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_7) + ":" + e.getMessage(), e.getMessage());
        } catch (SocketTimeoutException e) {

            if(objDoc != null) {
                String[] objSubFields = new String[1];
                objSubFields[0] = objDoc.getActivityCtx().getString(R.string.msg_dataservice_8);
                final int nKey = 97;
                objDoc.executeScriptAction(-1, nKey, objSubFields, true);
            }

            e.printStackTrace();
            throw PQDataServiceException.create(DataService.class, ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_9), e.getMessage());
        } catch (IOException e) {

            if(objDoc != null) {
                String[] objSubFields = new String[1];
                objSubFields[0] = objDoc.getActivityCtx().getString(R.string.msg_dataservice_10);
                final int nKey = 97;
                objDoc.executeScriptAction(-1, nKey, objSubFields, true);
            }

            e.printStackTrace();
            throw PQDataServiceException.create(DataService.class, ContextApplication.getInstance().getResources().getString(R.string.msg_dataservice_11) + ":" + e.getMessage(), e.getMessage());
        } catch(IllegalStateException e) {
            // Other failures are only printed, and the method then falls through without throwing.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns null for a null or empty string. Otherwise it gzips the UTF-8 bytes at the given
     * level, which the anonymous subclass's initializer sets on the stream's deflater before
     * anything is written.
     */
    public static byte[] compress(final String str, final int level) throws IOException {
        if ((str == null) || (str.length() == 0)) {
            return null;
        }
        ByteArrayOutputStream obj = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(obj) {
            {
                def.setLevel(level);
            }
        };
        gzip.write(str.getBytes("UTF-8"));
        gzip.flush();
        // Closing writes the gzip trailer, so the byte array is taken only after close.
        gzip.close();
        return obj.toByteArray();
    }
}
