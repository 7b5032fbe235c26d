/*
 * Twitter OAuth 2.0 sign-in with PKCE: GetAuthorizationURL makes a random verifier and sends its
 * S256 challenge, and GetAccessToken later sends the verifier itself along with the code. Both
 * calls must run on the same instance in that order, since the verifier lives only in a field.
 * GetProfileValues posts to the users/me address and copies the reply's data object into a map
 * through settingReturnDictionary.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Helper;

import com.bralador.lib.library.HttpLib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TwitterOpenAuth extends BaseOpenAuth {
    /**
     * Empty until GetAuthorizationURL runs; each new URL replaces it, and the token request sends
     * whichever verifier was made last.
     */
    private String m_strVerifierCode = "";
    public TwitterOpenAuth() { m_nOAuthKind = OAuthKind.Twitter; }

    // OAuth URL 가져오는 부분 (PKCE: code_challenge = S256(code_verifier))
    @Override
    public String GetAuthorizationURL() {
        String strRandomstate = CreateState();
        m_strVerifierCode = randomDataBase64url(32);
        // The challenge is the SHA-256 hash of the verifier, base64url-encoded without padding, as
        // the S256 method requires.
        String strCodeChallenge = base64urlencodeNoPadding(sha256(m_strVerifierCode));

        // The scope's space is already written as %20; the other values are inserted without
        // encoding.
        return String.format("%s?response_type=code&client_id=%s&redirect_uri=%s&scope=%s&state=%s&code_challenge=%s&code_challenge_method=%s",
                "https://twitter.com/i/oauth2/authorize", m_strClientID, m_strRedirectURL, "users.read%20tweet.read", strRandomstate, strCodeChallenge, "S256");
    }

    // AccessToken 가져오는 부분
    @Override
    public String GetAccessToken(String strCode) {
        String strRespone = "";

        String strParams = String.format("code=%s&grant_type=%s&client_id=%s&redirect_uri=%s&code_verifier=%s", strCode, "authorization_code", m_strClientID, m_strRedirectURL, m_strVerifierCode);
        String stringBuffer = HttpLib.executeHttp(GetAccessTokenURL(), strParams);

        // A reply without access_token is kept whole as the error text and "" is returned; a reply
        // that mentions it but fails to parse also returns "" without setting the error.
        if (stringBuffer.contains("access_token")) {
            try {
                JSONObject json = new JSONObject(stringBuffer);
                strRespone = json.get("access_token").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            m_strErrorDescription = stringBuffer;
        }

        return strRespone;
    }

    // 요청 값 리스트 가져오는 부분
    public ArrayList<String> GetProfileKeys() {
        ArrayList<String> lstProfileKeys = new ArrayList<String>();

        lstProfileKeys.add("id");
        lstProfileKeys.add("name");
        lstProfileKeys.add("username");
        lstProfileKeys.add("");
        lstProfileKeys.add("profile_image_url");

        return lstProfileKeys;
    }

    // Profile 정보를 Keys로 가져오는 부분
    public HashMap<String, String> GetProfileValues() {
        HashMap<String, String> dicReturnValues = new HashMap<>();
        String stringBuffer = HttpLib.executeHttpPostAction(GetProfileURL(), "", "", "application/x-www-form-urlencoded;charset=utf-8", GetRequestHeader());

        // Only a reply containing a data member is parsed; otherwise the map comes back empty and
        // no error is recorded.
        if (stringBuffer.contains("\"data\"")) {
            try {
                JSONObject json = new JSONObject(stringBuffer);
                settingReturnDictionary(dicReturnValues, json.getJSONObject("data"));
            } catch (Exception e) {
                m_strErrorDescription = stringBuffer;
                e.printStackTrace();
            }
        }

        return dicReturnValues;
    }

    // Function Method
    public String GetAccessTokenURL() {
        return "https://api.twitter.com/2/oauth2/token";
    }
    public String GetProfileURL() {
        return "https://api.twitter.com/2/users/me?user.fields=profile_image_url";
    }
}
