/*
 * Drives the login for the provider's Graph API. It builds the authorization URL with a random
 * state and trades the returned code for an access token by a form request. It then reads id and
 * name with that token and maps them into the five-slot key list that BaseOpenAuth expects.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Helper;

import com.bralador.lib.library.HttpLib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FacebookOpenAuth extends BaseOpenAuth {
    public FacebookOpenAuth() { m_nOAuthKind = OAuthKind.Facebook; }

    // OAuth URL 가져오는 부분
    @Override
    public String GetAuthorizationURL() {
        String strRespone = "";
        String strRandomstate = CreateState();
        // The state comes from CreateState and is not kept on the object; the redirect must match
        // the one sent later in GetAccessToken.
        strRespone = "https://www.facebook.com/v8.0/dialog/oauth?client_id=" + m_strClientID + "&redirect_uri=" + m_strRedirectURL + "&state=" + strRandomstate;
        return strRespone;
    }

    // AccessToken 가져오는 부분
    @Override
    public String GetAccessToken(String strCode) {
        String strRespone = "";

        String strHttpurl = GetAccessTokenURL();
        String strParams = String.format("code=%s&redirect_uri=%s&client_id=%s&client_secret=%s", strCode, m_strRedirectURL, m_strClientID, m_strClientSecret);

        String stringBuffer = HttpLib.executeHttp(strHttpurl, strParams);

        // Returns "" when the reply lacks access_token or is not valid JSON, so callers treat an
        // empty string as failure.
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

    // 요청 값 리스트 가져오는 부분
    public ArrayList<String> GetProfileKeys() {
        ArrayList<String> lstProfileKeys = new ArrayList<String>();

        lstProfileKeys.add("id");
        lstProfileKeys.add("name");
        // These empty keys pad slots three to five, so id and name sit in the same positions as in
        // the Naver and Kakao lists; they read back as "".
        lstProfileKeys.add("");
        lstProfileKeys.add("");
        lstProfileKeys.add("");

        return lstProfileKeys;
    }

    // Profile 정보를 Keys로 가져오는 부분
    public HashMap<String, String> GetProfileValues() {
        HashMap<String, String> dicReturnValues = new HashMap<>();

        String strHttpurl = GetProfileURL();
        ArrayList<String[]> headers = GetRequestHeader();
        String stringBuffer = HttpLib.executeHttpPostAction(strHttpurl, "", "", "application/json;charset=UTF-8", headers);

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

    // Function Method
    public String GetAccessTokenURL() {
        return "https://graph.facebook.com/v8.0/oauth/access_token";
    }
    public String GetProfileURL() {
        return "https://graph.facebook.com/v8.0/me?fields=id,name";
    }
}
