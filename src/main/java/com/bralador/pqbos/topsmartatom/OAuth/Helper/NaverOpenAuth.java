/*
 * Handles the provider's login. It covers an authorization URL with a random state and Korean
 * locale, and a token request that takes the code and state. It also covers a profile request
 * whose fields are read from the response object when message is success, and token deletion.
 * Failures show up as an empty or false result, often with m_strErrorDescription set.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Helper;

import com.bralador.lib.library.HttpLib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class NaverOpenAuth extends BaseOpenAuth {
    public NaverOpenAuth() { m_nOAuthKind = OAuthKind.Naver; }

    // OAuth URL 가져오는 부분
    @Override
    public String GetAuthorizationURL() {
        String strRespone = "";
        // The state is not kept here, so the caller must pass the state the provider returns to
        // the two-argument GetAccessToken.
        String strRandomstate = CreateState();
        strRespone = String.format("https://nid.naver.com/oauth2.0/authorize?response_type=%s&client_id=%s&redirect_uri=%s&state=%s&locale=ko_KR",
                                    "code", m_strClientID, m_strRedirectURL, strRandomstate);
        return strRespone;
    }

    // 요청 값 리스트 가져오는 부분
    public ArrayList<String> GetProfileKeys() {
        ArrayList<String> lstProfileKeys = new ArrayList<String>();

        lstProfileKeys.add("id");
        lstProfileKeys.add("name");
        lstProfileKeys.add("nickname");
        lstProfileKeys.add("email");
        lstProfileKeys.add("profile_image");

        return lstProfileKeys;
    }

    // AccessToken 가져오는 부분
    @Override
    public String GetAccessToken(String strCode, String strState) {
        // Only this overload is overridden, so the one-argument GetAccessToken inherited from
        // BaseOpenAuth returns "" for this provider.
        String strRespone = "";

        String strHttpurl = GetAccessTokenURL();
        // No redirect is sent here; the state goes back with the code.
        String strParams = String.format("grant_type=%s&client_id=%s&client_secret=%s&code=%s&state=%s", "authorization_code", m_strClientID, m_strClientSecret, strCode, strState);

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

    // AccessToken 삭제 부분
    @Override
    public boolean DeleteToken() {
        boolean blReturn = false;

        String strHttpurl = GetDeleteTokenURL();
        // grant_type delete with the current token, sent to the same token endpoint, asks for the
        // grant to be removed.
        String strParams = String.format("grant_type=%s&client_id=%s&client_secret=%s&access_token=%s&service_provider=%s", "delete", m_strClientID, m_strClientSecret, m_strAccessToken, "NAVER");

        String stringBuffer = HttpLib.executeHttp(strHttpurl, strParams);

        if (stringBuffer.contains("result")) {
            try {
                JSONObject json = new JSONObject(stringBuffer);
                String strResultType = json.get("result").toString();
                if(strResultType.equals("success") == true ) {
                    // On success, the reply's access_token replaces the stored token. If that
                    // field is missing, get throws, which is caught and returns false.
                    m_strAccessToken = json.get("access_token").toString();
                    blReturn = true;
                }
                else {
                    // A failure reply without error_description also throws here and ends in false
                    // with no error set.
                    m_strErrorDescription =  json.get("error_description").toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return blReturn;
    }

    // Profile 정보를 Keys로 가져오는 부분
    public HashMap<String, String> GetProfileValues() {
        HashMap<String, String> dicReturnValues = new HashMap<>();

        String strHttpurl = GetProfileURL();
        ArrayList<String[]> headers = GetRequestHeader();
        // The body is the empty JSON object "{}", sent as JSON; the token travels in the Bearer
        // header.
        String stringBuffer = HttpLib.executeHttpPostAction(strHttpurl, "{}", "", "application/json;charset=UTF-8", headers);

        if (stringBuffer.contains("message")) {
            try {
                JSONObject json = new JSONObject(stringBuffer);
                String strResultType = json.get("message").toString();
                if(strResultType.equals("success") == true) {
                    JSONObject profileJsonObj = json.getJSONObject("response");
                    // Only fields inside the response object are copied, so their keys are matched
                    // directly against GetProfileKeys.
                    settingReturnDictionary(dicReturnValues, profileJsonObj);
                }
                else {
                    m_strErrorDescription =  strResultType;
                }
            } catch (Exception e) {
                // Parse failures store the whole reply text as the error.
                m_strErrorDescription = stringBuffer;
                e.printStackTrace();
            }
        }

        return dicReturnValues;
    }

    // Function Method
    public String GetAccessTokenURL() {
        return "https://nid.naver.com/oauth2.0/token";
    }
    /**
     * Shares the token endpoint; the delete grant_type in DeleteToken distinguishes the request.
     */
    public String GetDeleteTokenURL() {
        return "https://nid.naver.com/oauth2.0/token";
    }
    public String GetProfileURL() {
        return "https://openapi.naver.com/v1/nid/me";
    }
}
