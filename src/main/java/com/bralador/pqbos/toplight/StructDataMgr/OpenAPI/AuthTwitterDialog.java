package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.OAuthConsumer;
import com.bralador.pqcore.library.StringLib;

/**
 * Twitter 인증 창(OAuth 1.0). 승인 페이지를 보여 주고, 돌아오는 주소의 oauth_verifier로 접근 토큰을 받는다.
 */
public class AuthTwitterDialog {

	private TwitterService m_twitterService = null;
	private Context m_objContext = null;

	private AlertDialog m_dialog = null;
	private View m_entryView = null;
	private WebView m_webView = null;

	public AuthTwitterDialog(TwitterService objService){
		m_twitterService = objService;
		m_objContext = m_twitterService.getDocument().getActivityCtx();
	}

	private void initDialog(){
		m_entryView = LayoutInflater.from(m_objContext).
			inflate(GraphicLib.isGalTab() || GraphicLib.isGalLte() || GraphicLib.isGalNote() ? R.layout.auth_openapi_activity_lte : R.layout.auth_openapi_activity, null);
		m_webView = (WebView)m_entryView.findViewById(R.id.webView);
		initWebView();
	}

	private void createDialog(){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_objContext);
		alertBuilder.setView(m_entryView);
		m_dialog = alertBuilder.show();
	}

	/** 받은 토큰을 스크립트 이벤트(96, "OAUTH")로 알리고 창을 닫는다. */
	private void finishAuth(String strAccessToken){
		if(StringLib.isEmpty(strAccessToken))
			return;

		String[] strSesstion = {"OAUTH",strAccessToken};
		m_twitterService.getDocument().executeScriptAction( -1,96,strSesstion,true );

		if(null != m_dialog && m_dialog.isShowing()){
			m_dialog.dismiss();
		}
	}

	protected void initWebView(){
		m_webView.setWebViewClient(new WebViewClient(){
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view,String url,Bitmap favicon) {
				try{
					String strVerifier = Uri.parse(url).getQueryParameter("oauth_verifier");
					OAuthConsumer oauthConsumer = m_twitterService.getOAuthConsumer();
					if(!StringLib.isEmpty(strVerifier) && null != oauthConsumer){
						if(null != oauthConsumer.getAccessToken(strVerifier)){
							finishAuth(oauthConsumer.getOAuthConfig().getOauthToken());
						}
					}
				}
				catch(Exception e){
					Log.d("Twitter", "onPageStarted : " + e.getMessage());
				}
			}
		});

		WebSettings webSettings = m_webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		OAuthConsumer oauthConsumer = m_twitterService.getOAuthConsumer();
		if(null != oauthConsumer){
			m_webView.loadUrl(oauthConsumer._openAuthorizationPage());
			m_webView.setFocusable(true);
		}
	}

	public void showDialog(){
		initDialog();
		createDialog();
	}
}
