/*
 * Twitter sign-in dialog that opens the OAuth consumer's authorization page and, when a loaded
 * address carries oauth_verifier, exchanges it for an access token and passes the consumer's
 * stored token to finishAuth.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import android.net.Uri;

import com.bralador.pqbos.toplight.StructDataMgr.OAuth.OAuthConsumer;
import com.bralador.pqcore.library.StringLib;

/**
 * Twitter 인증 창(OAuth 1.0). 승인 페이지를 보여 주고, 돌아오는 주소의 oauth_verifier로 접근 토큰을 받는다.
 */
public class AuthTwitterDialog extends AuthWebDialog {

	private TwitterService m_twitterService = null;

	public AuthTwitterDialog(TwitterService objService){
		super(objService, "Twitter");
		m_twitterService = objService;
	}

	protected void onAuthPageStarted(String url){
		// Pages without the parameter give null, which the empty check skips, so only the callback
		// address triggers the exchange.
		String strVerifier = Uri.parse(url).getQueryParameter("oauth_verifier");
		OAuthConsumer oauthConsumer = m_twitterService.getOAuthConsumer();
		if(!StringLib.isEmpty(strVerifier) && null != oauthConsumer){
			if(null != oauthConsumer.getAccessToken(strVerifier)){
				finishAuth(oauthConsumer.getOAuthConfig().getOauthToken());
			}
		}
	}

	protected void loadAuthPage(){
		OAuthConsumer oauthConsumer = m_twitterService.getOAuthConsumer();
		if(null != oauthConsumer){
			m_webView.loadUrl(oauthConsumer._openAuthorizationPage());
			m_webView.setFocusable(true);
		}
	}
}
