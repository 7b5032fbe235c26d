/*
 * Runs an authorization-code login with PKCE over a loopback redirect. GetAuthorizationURL creates
 * the state, code verifier and S256 challenge, and picks this device's private IP and a free port
 * as the redirect. It stores the redirect and verifier on the object, so GetAccessToken must run
 * later on the same instance to send them back. The profile call then reads id, name and picture.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Helper;

import com.bralador.lib.library.HttpLib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GoogleOpenAuth extends BaseOpenAuth {
    private String m_strVerifierCode = "";
    public GoogleOpenAuth() { m_nOAuthKind = OAuthKind.Google; }

    // OAuth URL 가져오는 부분
    @Override
    public String GetAuthorizationURL() {
        String strRespone = "";

        // 32 random bytes give 43-character strings, the minimum verifier length PKCE allows.
        String strRandomstate = randomDataBase64url(32);
        String strCodeVerifier = randomDataBase64url(32);
        // The challenge is base64url(SHA-256(verifier)) without padding, which is what the "S256"
        // method below declares.
        String strCodeChallenge = base64urlencodeNoPadding(sha256(strCodeVerifier));

        String strRedirectURL = null;
        try {
            strRedirectURL = String.format("http://%s:%s", getLocalServerIp(), GetRandomUnusedPort());
        } catch (IOException e) {
            e.printStackTrace();
        }
        m_strRedirectURL = strRedirectURL;
        m_strVerifierCode = strCodeVerifier;

        // https://accounts.google.com/o/oauth2/v2/auth?scope=openid%20profile&response_type=code&redirect_uri=.&client_id=.&code_challenge=.&code_challenge_method=.
        strRespone = String.format("%s?response_type=code&scope=openid%%20profile&redirect_uri=%s&client_id=%s&state=%s&code_challenge=%s&code_challenge_method=%s",
                                    "https://accounts.google.com/o/oauth2/v2/auth", strRedirectURL, m_strClientID, strRandomstate, strCodeChallenge, "S256");

        return strRespone;
    }

    // AccessToken 가져오는 부분
    @Override
    public String GetAccessToken(String strCode) {
        String strRespone = "";

        String strHttpurl = GetAccessTokenURL();
        // Sends the same redirect and verifier that GetAuthorizationURL stored, with an empty
        // scope.
        String strParams = String.format("code=%s&redirect_uri=%s&client_id=%s&code_verifier=%s&client_secret=%s&scope=&grant_type=%s", strCode, m_strRedirectURL, m_strClientID, m_strVerifierCode, m_strClientSecret, "authorization_code");

        String stringBuffer = HttpLib.executeHttp(strHttpurl, strParams);

        if (stringBuffer.contains("access_token")) {
            try {
                JSONObject json = new JSONObject(stringBuffer);
                strRespone = json.get("access_token").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strRespone;
    }

    // Function Method
    public String GetAccessTokenURL() {
        return "https://www.googleapis.com/oauth2/v4/token";
    }
    public String GetProfileURL() {
        // The token goes in the query string here and also in the Bearer header from
        // GetRequestHeader.
        return "https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + m_strAccessToken;
    }

    // 요청 값 리스트 가져오는 부분
    public ArrayList<String> GetProfileKeys() {
        ArrayList<String> lstProfileKeys = new ArrayList<String>();

        lstProfileKeys.add("id");
        lstProfileKeys.add("name");
        lstProfileKeys.add("");
        lstProfileKeys.add("");
        // Empty keys pad slots three and four, so picture sits in the fifth slot used for the
        // image by the other helpers.
        lstProfileKeys.add("picture");

        return lstProfileKeys;
    }

    // Profile 정보를 Keys로 가져오는 부분
    public HashMap<String, String> GetProfileValues() {
        HashMap<String, String> dicReturnValues = new HashMap<>();
        ArrayList<String[]> headers = GetRequestHeader();
        String stringBuffer = HttpLib.executeHttpPostAction(GetProfileURL(), "", "", "application/x-www-form-urlencoded;charset=utf-8", headers);

        // A reply without "name" leaves the map empty and sets no error.
        if (stringBuffer.contains("name")) {
            try {
                JSONObject json = new JSONObject(stringBuffer);
                settingReturnDictionary(dicReturnValues, json);
            } catch (Exception e) {
                m_strErrorDescription = stringBuffer;
                e.printStackTrace();
            }
        }

        return dicReturnValues;
    }
}
