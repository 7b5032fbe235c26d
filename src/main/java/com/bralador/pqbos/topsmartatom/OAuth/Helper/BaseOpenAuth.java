/*
 * Holds the client settings, token and last error that each provider helper shares, plus tools for
 * building requests. These are a random state number, a free local port and private IP for
 * loopback redirects, random base64url strings and SHA-256 for code challenges, and a Bearer
 * header. Subclasses override the URL, token and profile methods, whose base versions return empty
 * strings, null or false. The three-argument GetProfileValues builds a fresh helper of the same
 * kind through OpenAuthFactory and flattens its profile map into a list ordered by GetProfileKeys.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Helper;

import android.util.Base64;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class BaseOpenAuth {
    /**
     * Set by each subclass constructor; GetProfileValues uses it to choose which helper
     * OpenAuthFactory builds.
     */
    OAuthKind m_nOAuthKind = OAuthKind.None;

    String m_strClientID = "";
    String m_strClientSecret = "";
    String m_strRedirectURL = "";

    /**
     * GetRequestHeader reads this at call time, so set it before any profile request.
     */
    String m_strAccessToken = "";
    String m_strErrorDescription = "";

    // Authorization 요청에 사용할 임의의 state 값을 생성한다.
    String CreateState() {
        // nextDouble is in [0, 1), so the value lies in [123400, 10123399). For example, 0.5 gives
        // 5123399.5, and values of 10^7 or more print in exponent form such as 1.0123399E7.
        Double dblRandom = initRandomState + (new SecureRandom().nextDouble() * 9999999);
        return String.valueOf(dblRandom);
    }

    // 새로운 세션을 여는 경우 사용하지 않은 포트를 사용하여 Authorization Request URL의 RedirectURL로 사용합니다.
    int GetRandomUnusedPort() throws IOException {
        Socket socket = new Socket();
        // Binding to null lets the OS choose a free ephemeral port. Closing in finally releases
        // it, so the number is only known to have been free at that moment.
        socket.bind(null);
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    // 로컬 서버의 IP 주소를 가져온다.
    String getLocalServerIp() {
        try {
            Enumeration<NetworkInterface> enIntf = NetworkInterface.getNetworkInterfaces();
            while (enIntf.hasMoreElements()) {
                NetworkInterface intf = enIntf.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Returns the first address that is site-local (private range) and neither
                    // loopback nor link-local, e.g. 192.168.0.5.
                    if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress() && inetAddress.isSiteLocalAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return "localhost";
    }

    // OpenAuth 설정 값 가져오는 부분
    public OAuthKind getOAuthKind() {return  m_nOAuthKind; }
    public void setOAuthKind(OAuthKind nKind) {m_nOAuthKind = nKind; }
    public String getClientID() {return  m_strClientID; }
    public void setClientID(String strClientID) {m_strClientID = strClientID; }
    public String getClientSecret() {return  m_strClientSecret; }
    public void setClientSecret(String strClientSecret) {m_strClientSecret = strClientSecret; }
    public String getRedirectURL() {return  m_strRedirectURL; }
    public void setRedirectURL(String strRedirectURL) {m_strRedirectURL = strRedirectURL; }
    public String getAccessToken() {return  m_strAccessToken; }
    public void setAccessToken(String strAccessToken) {m_strAccessToken = strAccessToken; }
    public String getErrorDescription() {return  m_strErrorDescription; }
    public void setErrorDescription(String strErrorDescription) {m_strErrorDescription = strErrorDescription; }
    final static int initRandomState = 123400;
    String randomDataBase64url(int length) {
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        // 32 bytes encode to 44 base64 characters with one '=' pad, so the result here is 43
        // characters long.
        return base64urlencodeNoPadding(bytes);
    }
    protected byte[] sha256(String inputStirng) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(inputStirng.getBytes(StandardCharsets.US_ASCII));
            return hash;
        } catch (NoSuchAlgorithmException ex) {
            Log.e("BaseOpenAuth", "Failed to convert SHA-256");
        }
        return inputStirng.getBytes(StandardCharsets.US_ASCII);
    }
    protected String base64urlencodeNoPadding(byte[] buffer) {
        // NO_WRAP keeps the output on one line, and the replacements make it URL-safe. For
        // example, bytes FB FF encode as "+/8=" and come out as "-_8".
        String base64 = Base64.encodeToString(buffer, Base64.NO_WRAP);
        // Converts base64 to base64url.
        base64 = base64.replace("+", "-");
        base64 = base64.replace("/", "_");
        return base64.replace("=", "");
    }

    public  String GetAuthorizationURL() { return ""; }
    public  String GetAccessTokenURL() { return "";}
    public  String GetAccessToken() { return "";}
    public  String GetAccessToken(String strCode){ return "";}
    public  String GetAccessToken(String strCode, String strState){ return "";}
    public  String GetDeleteTokenURL(){ return "";}
    public  ArrayList<String> GetProfileKeys() { return null; }
    public  HashMap<String, String> GetProfileValues() { return null; }
    public  boolean DeleteToken() {return false;}

    protected ArrayList<String[]> GetRequestHeader() {
        ArrayList<String[]> headers = new ArrayList<>();
        headers.add(new String[] { "Authorization", "Bearer " + m_strAccessToken });
        return headers;
    }

    // 프로필 값을 GetProfileKeys 순서대로 가져오는 곳
    public ArrayList<String> GetProfileValues(String strClientID, String strClientSecret, String strAccessToken) {
        ArrayList<String> lstProfileValues = new ArrayList<String>();

        // Only the kind and the three arguments reach the new helper; its error is copied back
        // below.
        BaseOpenAuth objOpenAuth = OpenAuthFactory.CreateOpenAuth(m_nOAuthKind);
        objOpenAuth.setClientID(strClientID);
        objOpenAuth.setClientSecret(strClientSecret);
        objOpenAuth.setAccessToken(strAccessToken);

        HashMap<String, String> dicReturnValues = objOpenAuth.GetProfileValues();

        if(dicReturnValues != null) {
            // The result has one entry per profile key, in key order, and keys that are empty or
            // absent from the map give "". For example, Facebook keys id, name, "", "", "" with
            // {id=7, name=A} yield [7, A, "", "", ""].
            String[] arrList = objOpenAuth.GetProfileKeys().toArray(new String[0]);
            for (String key : arrList) {
                lstProfileValues.add(dicReturnValues.containsKey(key) ? dicReturnValues.get(key) : "");
            }
        }
        else {
            // Reached only for a null map, as the base version returns. The Facebook, Google,
            // Kakao and Naver helpers return an empty map on failure, giving a list of empty
            // strings instead.
            m_strErrorDescription = objOpenAuth.getErrorDescription();
        }
        return lstProfileValues;
    }

    // JSON 응답의 값을 해시에 채우는 곳
    void settingReturnDictionary(HashMap<String, String> dicReturnValues, JSONObject responseJsonObj) {
        try {
            // Keys are collected first, then each value is stored via toString, so nested objects
            // and arrays become JSON text and JSON null becomes "null". Same-named entries are
            // overwritten, and any failure stops the copy, keeping entries already added.
            Iterator<String> iterator = responseJsonObj.keys();
            ArrayList<String> lstKeys = new ArrayList<>();
            while (iterator.hasNext()) {
                lstKeys.add(iterator.next());
            }

            String[] arrList = lstKeys.toArray(new String[lstKeys.size()]);
            for (String key : arrList) {
                dicReturnValues.put(key, responseJsonObj.get(key).toString());
            }
        } catch (Exception e) {
            Log.e("BaseOpenAuth", "Error on adding data");
        }
    }
}
