/*
 * Builds the Google consent page address and trades the code the user copies from that page for an
 * access token. The client id and secret are set first through the setters, since both the address
 * and the token request read them. getAuthorizationURL and getRequestAccessToken share the fixed
 * out-of-band redirect value, which has to match between the two steps.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OAuth;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Youtube(Google OAuth 2.0) 인증. 승인 페이지는 받은 코드를 페이지에 보여 주고(redirect oob),
 * 그 코드로 접근 토큰을 요청한다.
 */
public class YoutubeAuth
{
    /**
     * Out-of-band redirect: Google shows the code on its own page instead of redirecting, and the
     * token request must send this same value.
     */
    private static final String s_strRedirectURI = "urn:ietf:wg:oauth:2.0:oob";

    /**
     * Empty until the setters run; the values are sent exactly as stored.
     */
    private String m_strClientID = "";
    private String m_strClientSecret = "";

    public void setClientID(String strClientID)
    {
        m_strClientID = strClientID;
    }

    public void setClientSecret(String strClientSecret)
    {
        m_strClientSecret = strClientSecret;
    }

    public String getAuthorizationURL()
    {
        // Values are joined without URL encoding, so the client id appears in the address exactly
        // as set.
        return "https://accounts.google.com/o/oauth2/auth?client_id=" + m_strClientID
                + "&redirect_uri=" + s_strRedirectURI
                + "&scope=https://www.googleapis.com/auth/youtube"
                + "&response_type=code";
    }

    /**
     * 승인 코드로 접근 토큰을 받는다. 실패하면 "".
     */
    public String getRequestAccessToken(String strAccessCode)
    {
        String strAccessToken = "";

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost request = new HttpPost("https://accounts.google.com/o/oauth2/token");

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("code", strAccessCode));
            params.add(new BasicNameValuePair("client_id", m_strClientID));
            params.add(new BasicNameValuePair("client_secret", m_strClientSecret));
            params.add(new BasicNameValuePair("redirect_uri", s_strRedirectURI));
            params.add(new BasicNameValuePair("grant_type", "authorization_code"));
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse response = httpclient.execute(request);
            JSONObject objResult = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            // optString gives "" when the reply has no access_token, such as an error reply, so a
            // failure returns the same empty result as the catch below.
            strAccessToken = objResult.optString("access_token", "");
        } catch(Exception e) {
            // Network, encoding or JSON errors land here; the token stays "" and only the message
            // is logged.
            Log.e("Youtube", "getRequestAccessToken : " + e.getMessage());
        }

        return strAccessToken;
    }
}
