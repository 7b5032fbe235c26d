/*
 * Builds the Facebook Graph OAuth URLs from the stored app ID, secret and code, and fetches an
 * access token over HTTP. A caller sets the app ID and sends the user to getAuthorizationURL. It
 * then stores the authorization code with setAccessCode and passes getAccessTokenURL to
 * getRequestAccessToken. The token that comes back is only returned, not stored, so the caller
 * keeps it through setAccessToken if it is needed later. Every field starts as an empty string
 * rather than null.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OAuth;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FacebookAuth
{
    private String m_strAppID = "";
    private String m_strSecretCode = "";
    private String m_strAccessCode = "";
    private String m_strAccessToken = "";

    public FacebookAuth()
    {

    }

    public String getAppID()
    {
        return m_strAppID;
    }

    public void setAppID(String strAppID)
    {
        m_strAppID = strAppID;
    }

    public String getSecretCode()
    {
        return m_strSecretCode;
    }

    public void setSecretCode(String strSecretCode)
    {
        m_strSecretCode = strSecretCode;
    }

    public String getAccessCode()
    {
        return m_strAccessCode;
    }

    public void setAccessCode(String strtAccessCode)
    {
        m_strAccessCode = strtAccessCode;
    }

    public String getAccessToken()
    {
        return m_strAccessToken;
    }

    public void setAccessToken(String strAccessToken)
    {
        m_strAccessToken = strAccessToken;
    }

    /**
     * Only the app ID varies here and it is appended without URL encoding; the redirect URI and
     * the scope list are fixed literals.
     */
    public String getAuthorizationURL()
    {
        return "https://graph.facebook.com/oauth/authorize?client_id="
                + getAppID() +
                "&redirect_uri=http://www.facebook.com/connect/login_success.html"+
                "&scope=user_about_me,friends_about_me,user_birthday,friends_birthday,"+
                "user_education_history,friends_education_history,user_groups,friends_groups,"+
                "user_hometown,friends_hometown,user_interests,friends_interests,"+
                "user_likes,friends_likes,read_friendlists,manage_friendlists,"+
                "read_stream,ads_management,read_requests,read_stream,email,user_location,"+
                "publish_actions,publish_stream";
    }

    /**
     * The app ID, secret and code are concatenated unencoded, so each must already be URL-safe;
     * while the setters have not been called, the parameters are empty.
     */
    public String getAccessTokenURL()
    {
        return "https://graph.facebook.com/oauth/access_token?client_id="
                + getAppID() +
                "&redirect_uri=http://www.facebook.com/connect/login_success.html"+
                "&client_secret=" + getSecretCode() +
                "&code=" + getAccessCode();
    }

    /**
     * Returns an empty string when the request fails or when no line of the reply starts with
     * access_token=.
     */
    public String getRequestAccessToken(String strAccessTokenURL)
    {
        String strAccessToken = "";

        try {
            HttpClient httpclient = new DefaultHttpClient();

            HttpGet request = new HttpGet(strAccessTokenURL);
            HttpResponse response = httpclient.execute(request);
            InputStream input_stream = response.getEntity().getContent();
            InputStreamReader input_stream_reader = new InputStreamReader(input_stream, "UTF-8");
            BufferedReader buffered_reader = new BufferedReader(input_stream_reader);

            while (true)
            {
                String strTemp = buffered_reader.readLine();
                if (strTemp == null)
                    break;

                // Only a line starting with access_token= counts: for
                // access_token=ABC&expires=5000 the split on & keeps access_token=ABC and the
                // split on = yields ABC. A later matching line overwrites an earlier one.
                if (strTemp.indexOf("access_token=") == 0)
                {
                    String[] strTemps = strTemp.split("&");
                    String[] strToken = strTemps[0].split("=");

                    strAccessToken = strToken[1];
                }
            }
        } catch(Exception e) {
            // Network, I/O and parsing errors all end here, so the method returns whatever token
            // was found before the failure.
            Log.e("Facebook", e.getMessage());
        }

        return strAccessToken;
    }
}
