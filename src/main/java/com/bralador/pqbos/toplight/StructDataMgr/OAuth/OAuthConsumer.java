/*
 * Drives an OAuth 1.0 style exchange against the endpoints held in an OAuthConfig, which also
 * serves as the shared store for tokens. getRequestToken and the two getAccessToken methods send a
 * request through OAuthRequest and parse the key=value&key=value reply back into the config.
 * _openAuthorizationPage builds the link for the user from the stored token, and request signs
 * later API calls with whatever token and secret the config holds at that point. A config must be
 * set before any of these is called, because each reads it directly.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OAuth;

import android.util.Log;

import com.bralador.pqbos.toplight.StructDataMgr.StructDataService;
import com.bralador.pqbos.toplight.StructDataMgr.structdata.StructDataObject;
import com.bralador.pqcore.library.StringLib;

import java.util.ArrayList;

public class OAuthConsumer extends OAuthBase
{
	/**
	 * Each step writes its token fields here, and the next step of the flow reads them from here.
	 */
	private OAuthConfig _oauthConfig;

    public OAuthConsumer()
    {
        _oauthConfig = null;
    }

    public OAuthConsumer(OAuthConfig oauthConfig)
    {
        _oauthConfig = oauthConfig;
    }
    
    public OAuthConfig getOAuthConfig()
    {
    	return _oauthConfig;
    }
    
    public void setOAuthConfig(OAuthConfig oauthConfig)
    {
    	_oauthConfig = oauthConfig;
    }

    /**
     * Splits a reply such as oauth_token=abc&oauth_token_secret=def on & and then on =, and stores
     * the value of each recognized key. Unknown keys are skipped, and an empty reply changes
     * nothing.
     */
    private void _saveTokenDataInConfiguration(String tokens)
    {
    	if(tokens.length() == 0)
    		return;
    	
    	String separator = "&";
    	String[] items = tokens.split(separator);
    	
    	for(String item : items)
    	{
    		separator = "=";
    		String[] equatedItems = item.split(separator);
    		String key = equatedItems[0];
    		if(key.equals("oauth_token") == true)
    		{
    			_oauthConfig.setOauthToken(equatedItems[1]);
    		}
    		else if(key.equals("oauth_token_secret") == true)
    		{
    			_oauthConfig.setOauthTokenSecret(equatedItems[1]);
    		}
    		else if(key.equals("oauth_token_access") == true)
    		{
    			_oauthConfig.setOauthTokenSecret(equatedItems[1]);
    		}
    		else if(key.equals("xoauth_token_ttl") == true)
    		{
    			_oauthConfig.setOauthTokenTtl(equatedItems[1]);
    		}
    		else if(key.equals("user_id") == true)
    		{
    			_oauthConfig.setUserID(equatedItems[1]);
    		}
    		else if(key.equals("screen_name") == true)
    		{
    			_oauthConfig.setScreenName(equatedItems[1]);
    		}
    	}
    }

    /**
     * Appends the stored token unencoded, so getRequestToken must have stored it first; for token
     * abc the result is the authorization URL followed by ?oauth_token=abc.
     */
    public String _openAuthorizationPage()
    {
        String userAuthorizationUrl = _oauthConfig.getUserAuthorizationUrl();
        String oauthToken = _oauthConfig.getOauthToken();

        ArrayList<QueryParameter> params = new ArrayList<QueryParameter>();
        params.add(new QueryParameter("oauth_token", oauthToken));

        String url = userAuthorizationUrl + "?" + "oauth_token=" + oauthToken;

        return url;
    }

    public String getRequestToken()
    {
        // Sends the current token with an empty secret; a null or empty reply returns null and
        // leaves the config untouched.
        String oauthToken = _oauthConfig.getOauthToken();

        String response = new OAuthRequest(this).request(_oauthConfig.getRequestTokenUrl(), "GET",
        		oauthToken, "", null);

        if(StringLib.isEmpty(response) == true)
            return null;

        _saveTokenDataInConfiguration(response);

        return response;
    }

    /**
     * Signs with the token and secret that getRequestToken stored and adds the given verifier; the
     * tokens in the reply then replace those in the config.
     */
    public String getAccessToken(String oauth_verifier)
    {
        String oauth_token = _oauthConfig.getOauthToken();
        String oauth_token_secret = _oauthConfig.getOauthTokenSecret();

        ArrayList<QueryParameter> postParams = new ArrayList<QueryParameter>();
        postParams.add(new QueryParameter("oauth_verifier", oauth_verifier));
        
        String response = new OAuthRequest(this).request(_oauthConfig.getAccessTokenUrl(), "GET",
        		oauth_token, oauth_token_secret, postParams);

        if(StringLib.isEmpty(response) == true)
            return null;

        _saveTokenDataInConfiguration(response);
        
        return response;
    }
    
    /**
     * Same exchange as getAccessToken, but it sends the xAuth username, password and mode
     * parameters in place of a verifier.
     */
    public String getAccessToken_xAuth()
    {
        String oauth_token = _oauthConfig.getOauthToken();
        String oauth_token_secret = _oauthConfig.getOauthTokenSecret();

        ArrayList<QueryParameter> postParams = new ArrayList<QueryParameter>();
        postParams.add(new QueryParameter("x_auth_username", "oauth_test_exec"));
        postParams.add(new QueryParameter("x_auth_password", "YOUR_XAUTH_PASSWORD"));
        postParams.add(new QueryParameter("x_auth_mode", "client_auth"));
        
        String response = new OAuthRequest(this).request(_oauthConfig.getAccessTokenUrl(), "GET",
        		oauth_token, oauth_token_secret, postParams);

        if(StringLib.isEmpty(response) == true)
            return null;

        _saveTokenDataInConfiguration(response);
        
        return response;
    }
    
	/**
	 * Unlike the token methods, an empty reply is only logged and returned as is, and nothing is
	 * saved into the config; the service and data object are passed straight through to
	 * OAuthRequest.
	 */
	public String request(String requestUrl, String httpMethod, ArrayList<QueryParameter> postParams,
			StructDataService structDataService, StructDataObject structData)
	{
        String oauthToken = _oauthConfig.getOauthToken();
        String oauthTokenSecret = _oauthConfig.getOauthTokenSecret();

		String response = new OAuthRequest(this).request(requestUrl, httpMethod, oauthToken,
				oauthTokenSecret, postParams, structDataService, structData);
		if(StringLib.isEmpty(response) == true)
		{
			Log.d("OAuth", "The Request Response was empty");
		}

		return response;
    }
}
