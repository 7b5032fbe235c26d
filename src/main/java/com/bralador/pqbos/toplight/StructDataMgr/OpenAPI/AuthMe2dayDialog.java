package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.Me2dayAuth;
import com.bralador.pqcore.library.StringLib;

/**
 * me2day 인증 창. 인증 페이지를 보여 주고, 사용자가 승인한 뒤 돌아오는 페이지에서 전체 인증 토큰을 받는다.
 */
public class AuthMe2dayDialog {

	private Me2dayService m_me2dayService = null;
	private Context m_objContext = null;

	private AlertDialog m_dialog = null;
	private View m_entryView = null;
	private WebView m_webView = null;

	public AuthMe2dayDialog(Me2dayService objService){
		m_me2dayService = objService;
		m_objContext = m_me2dayService.getDocument().getActivityCtx();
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
		m_me2dayService.getDocument().executeScriptAction( -1,96,strSesstion,true );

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
					// 승인 뒤에는 인증 페이지가 아닌 곳으로 돌아오며, 그때 토큰으로 전체 인증 토큰을 요청한다.
					Me2dayAuth me2dayAuth = m_me2dayService.getMe2dayAuth();
					if(null != me2dayAuth && !StringLib.isEmpty(me2dayAuth.getAuthToken())
							&& !url.startsWith(me2dayAuth.getAuthURL()) && -1 < url.indexOf("token=")){
						String strFullAuthToken = me2dayAuth.getRequestFullAuthToken();
						me2dayAuth.setFullAuthToken(strFullAuthToken);
						finishAuth(strFullAuthToken);
					}
				}
				catch(Exception e){
					Log.d("Me2day", "onPageStarted : " + e.getMessage());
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

		Me2dayAuth me2dayAuth = m_me2dayService.getMe2dayAuth();
		if(null != me2dayAuth){
			String strAuthURL = me2dayAuth.getRequestAuthTokenURL();
			if(!StringLib.isEmpty(strAuthURL)){
				m_webView.loadUrl(strAuthURL);
				m_webView.setFocusable(true);
			}
		}
	}

	public void showDialog(){
		initDialog();
		createDialog();
	}
}
