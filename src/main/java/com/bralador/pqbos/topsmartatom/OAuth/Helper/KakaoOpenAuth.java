/*
 * Handles the provider's login. It builds an authorization URL with the configured redirect,
 * trades the code for a token by a form post, and sends a profile request that asks for nickname,
 * email and image. The reply is flattened from the kakao_account.profile object, then id from the
 * root and email from kakao_account are added, so the map can answer the keys in GetProfileKeys.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Helper;

import com.bralador.lib.library.HttpLib;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KakaoOpenAuth extends BaseOpenAuth {
    public KakaoOpenAuth() { m_nOAuthKind = OAuthKind.Kakao; }

    // OAuth URL 가져오는 부분
    @Override
    public String GetAuthorizationURL() {
        String strRespone = "";
        // No state parameter is sent, unlike the Facebook and Naver helpers.
        strRespone = String.format("https://kauth.kakao.com/oauth/authorize?client_id=%s&response_type=code&redirect_uri=%s",
                                    m_strClientID, m_strRedirectURL);
        return strRespone;
    }

    // AccessToken 가져오는 부분
    @Override
    public String GetAccessToken(String strCode) {
        String strRespone = "";

        String strHttpurl = GetAccessTokenURL();
        // The redirect must equal the one in the authorization URL; both read m_strRedirectURL.
        String strParams = String.format("grant_type=%s&client_id=%s&client_secret=%s&redirect_uri=%s&code=%s", "authorization_code", m_strClientID, m_strClientSecret, getRedirectURL(), strCode);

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

    // 요청 값 리스트 가져오는 부분
    public ArrayList<String> GetProfileKeys() {
        ArrayList<String> lstProfileKeys = new ArrayList<String>();

        lstProfileKeys.add("id");
        lstProfileKeys.add("name");
        lstProfileKeys.add("nickname");
        lstProfileKeys.add("email");
        lstProfileKeys.add("profile_image_url");

        return lstProfileKeys;
    }

    // 요청 값 RequestData 설정 부분
    private String GetProfileRequest() {
        String strReturn = "";
        try {
            // Produces
            // {"property_keys":["properties.nickname","kakao_account.email","properties.profile_image"]}.
            // On JSONException the request data is "".
            JSONArray array = new JSONArray(new String[]{"properties.nickname", "kakao_account.email", "properties.profile_image"});
            JSONObject propertyKeysRoot = new JSONObject();
            propertyKeysRoot.put("property_keys", array);
            strReturn = propertyKeysRoot.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strReturn;
    }

    // Profile 정보를 Keys로 가져오는 부분
    public HashMap<String, String> GetProfileValues() {
        HashMap<String, String> dicReturnValues = new HashMap<>();

        String strHttpurl = GetProfileURL();
        ArrayList<String[]> headers = GetRequestHeader();
        String strParam = GetProfileRequest();
        // The JSON text from GetProfileRequest is passed as request data under a form content
        // type.
        String stringBuffer = HttpLib.executeHttpPostAction(strHttpurl, strParam, "", "application/x-www-form-urlencoded;charset=utf-8", headers);

        if (stringBuffer.contains("kakao_account")) {
            try {
                JSONObject json = new JSONObject(stringBuffer);
                // getJSONObject throws if kakao_account or profile is missing. The catch then
                // stores the whole reply as the error, and the map stays empty.
                JSONObject accountJsonObj = json.getJSONObject("kakao_account");
                JSONObject profileJsonObj = accountJsonObj.getJSONObject("profile");
                settingReturnDictionary(dicReturnValues, profileJsonObj);

                String strID = json.getString("id");
                String strEmail = "";
                // The raw text is checked for an "email" key anywhere. If that key appears but not
                // under kakao_account, getString throws and the map keeps only the profile
                // entries.
                if(stringBuffer.contains("\"email\"")) {
                    strEmail = accountJsonObj.getString("email");
                }
                // These puts come after the profile copy, so they replace any same-named profile
                // entries; email is "" when absent.
                dicReturnValues.put("id", strID);
                dicReturnValues.put("email", strEmail);
            } catch (Exception e) {
                m_strErrorDescription = stringBuffer;
                e.printStackTrace();
            }
        }

        return dicReturnValues;
    }

    // Function Method
    public String GetAccessTokenURL() {
        return "https://kauth.kakao.com/oauth/token";
    }
    public String GetProfileURL() {
        return "https://kapi.kakao.com/v2/user/me";
    }
}
