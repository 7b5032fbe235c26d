/*
 * Sends POST requests and returns response bodies as strings. executeHttpPost forces https and the
 * port in m_nSSLPort, while executeHttp keeps the URL as given. Both share
 * setPropertyUrlConnection for headers and 4-second timeouts, and both return "" when a caught
 * exception occurs. executeHttpPostAction goes through Apache HttpClient with a caller-chosen
 * content type, cookies and headers, and returns null on failure. sendRequest writes one
 * Java-serialized object over an HTTPS connection, using openOutputStream and closeOutputStream.
 */
package com.bralador.lib.library;

import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqcore.library.StringLib;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpLib {
    public static boolean bIsSSL = false;
    public static int m_nPostPort = 80;
    /**
     * executeHttpPost puts this port into every URL it sends to, replacing any port the caller
     * gave.
     */
    public static int m_nSSLPort = 8443;

    public static String executeHttpPost(String strUrl, String strData) {
        String strResult = "";

        try {
            if(strUrl.contains("http://"))
                strUrl = strUrl.replace("http://", "https://");

            URL objUrl = createURLobj(new URL(strUrl), m_nSSLPort);

            HttpsURLConnection objURLConnection = (HttpsURLConnection)objUrl.openConnection();
            objURLConnection.setSSLSocketFactory((SSLSocketFactory)SSLSocketFactory.getDefault());
            objURLConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());

            // Request properties must be set before getOutputStream, which opens the connection.
            setPropertyUrlConnection(objURLConnection);
            OutputStream os = objURLConnection.getOutputStream();
            // The body is always sent as UTF-8, whatever the Content-Type header says.
            os.write(strData.getBytes(Charset.forName("UTF-8")));
            os.close();
            InputStream is = objURLConnection.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = new byte[16384];
            int nRead;
            // Copies the response in 16 KB chunks until read returns -1 at end of stream.
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                baos.write(data, 0, nRead);
            }
            baos.flush();
            // The bytes are decoded with the platform default charset, not a charset from the
            // response.
            strResult = new String(baos.toByteArray());
            is.close();
            objURLConnection.disconnect();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Same flow as executeHttpPost but keeps the caller's scheme and port; only IOException is
     * caught, so other exceptions such as a ClassCastException for a non-HTTP URL reach the
     * caller.
     */
    public static String executeHttp(String strUrl, String strData) {
        String strResult = "";

        try {
            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();

            setPropertyUrlConnection(conn);

            OutputStream os = conn.getOutputStream();
            os.write(strData.getBytes(Charset.forName("UTF-8")));
            os.close();
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] data = new byte[16384];
            int nRead;
            while ((nRead = is.read(data, 0, data.length)) != -1) {
                baos.write(data, 0, nRead);
            }
            baos.flush();
            strResult = new String(baos.toByteArray());
            is.close();
            conn.disconnect();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return strResult;
    }

    /**
     * Setting doOutput to true makes a plain HttpURLConnection send the request as a POST.
     */
    private static void setPropertyUrlConnection(URLConnection objURLConnection) {
        objURLConnection.setUseCaches(true);
        objURLConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.8.1.6) Gecko/20061201 Firefox/2.0.0.6 (Ubuntu-feisty)");
        objURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        objURLConnection.setConnectTimeout(4000);
        objURLConnection.setReadTimeout(4000);
        objURLConnection.setDoInput(true);
        objURLConnection.setDoOutput(true);
    }

    /**
     * Returns null if the new URL can't be built.
     */
    public static URL createURLobj(URL url, int nPort) {
        URL objURL = null;
        try {
            objURL = new URL(url.getProtocol(), url.getHost(), nPort, url.getFile());
        } catch(Exception e) {
            e.printStackTrace();
        }
        return objURL;
    }

    /**
     * The stream is closed in finally, so it is released whether or not writeObject fails.
     */
    private static void sendRequest(HttpsURLConnection objURLConnection, Object object) {
        ObjectOutputStream oostream = openOutputStream(objURLConnection);
        try {
            oostream.writeObject(object);
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally{
            closeOutputStream(oostream);
        }
    }

    /**
     * Wraps the connection's stream in a buffer before the object writer; returns null if the
     * stream can't be opened.
     */
    private static ObjectOutputStream openOutputStream(HttpsURLConnection objURLConnection) {
        OutputStream ostream;
        ObjectOutputStream oostream = null;
        try{
            ostream = objURLConnection.getOutputStream();
            if(ostream != null)
            {
                BufferedOutputStream bostream = new BufferedOutputStream(ostream);
                oostream = new ObjectOutputStream(bostream);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return oostream;
    }

    private static void closeOutputStream(ObjectOutputStream objInStream) {
        if(objInStream != null){
            try {
                objInStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Content-Type and body are set only when StringLib.isEmpty reports strPost as not empty; the
     * body uses the platform default charset.
     */
    public static String executeHttpPostAction(String strEndPoint, String strPost, String strCookies, String strContentType, ArrayList<String[]> arrProperty) {

        String strReturn = null;
        try {
            URI uri = new URI(strEndPoint);
            HttpPost httppost = new HttpPost(uri);

            if(!StringLib.isEmpty(strPost)) {
                httppost.setHeader("Content-Type", strContentType);
                httppost.setEntity(new ByteArrayEntity(strPost.getBytes()));
            }

            if(strCookies != null && strCookies.length() > 0)
                httppost.setHeader("Cookie", strCookies);

            // Only two-element entries become headers, and setHeader replaces an earlier header of
            // the same name, so an entry can override Content-Type or Cookie.
            if(arrProperty != null) {
                for(String[] strArr : arrProperty) {
                    if(strArr.length == 2) {
                        httppost.setHeader(strArr[0], strArr[1]);
                    }
                }
            }

            // A new client is created for every call.
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(httppost);

            if(response != null){
                strReturn = EntityUtils.toString(response.getEntity());
            }

        }catch(Exception e){
            // Any failure is logged through LogWriterLib with its message, and the method returns
            // null.
            LogWriterLib.writeQueryLog("JsonService", e.getMessage());
        }

        return strReturn;
    }
}
