/*
 * Base for web sign-in dialogs: showDialog inflates the layout, configures the WebView and loads
 * the subclass's auth page, then shows the dialog. Every page start goes to the subclass's
 * onAuthPageStarted, which calls finishAuth once it has a token; finishAuth posts the token to the
 * document's script and closes the dialog.
 */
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
import com.bralador.pqbos.toplight.StructDataMgr.StructDataService;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;

/**
 * 웹 인증 창. 인증 페이지를 보여 주고, 페이지가 바뀔 때마다 그 주소로 토큰을 받았는지 본다(onAuthPageStarted).
 */
abstract class AuthWebDialog {

	private StructDataService m_objService = null;
	private Context m_objContext = null;
	private String m_strLogTag = null;

	private AlertDialog m_dialog = null;
	private View m_entryView = null;
	protected WebView m_webView = null;

	protected AuthWebDialog(StructDataService objService, String strLogTag){
		m_objService = objService;
		// The activity context is taken once here and later used both to inflate the layout and to
		// build the dialog.
		m_objContext = m_objService.getDocument().getActivityCtx();
		m_strLogTag = strLogTag;
	}

	private void initDialog(){
		// Devices matched by any of the three GraphicLib checks get the lte layout; both layouts
		// must hold a WebView with id webView.
		m_entryView = LayoutInflater.from(m_objContext).
			inflate(GraphicLib.isGalTab() || GraphicLib.isGalLte() || GraphicLib.isGalNote() ? R.layout.auth_openapi_activity_lte : R.layout.auth_openapi_activity, null);
		m_webView = (WebView)m_entryView.findViewById(R.id.webView);
		initWebView();
	}

	private void createDialog(){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_objContext);
		alertBuilder.setView(m_entryView);
		// show builds and displays the dialog in one step and returns it, so m_dialog stays null
		// until this line runs.
		m_dialog = alertBuilder.show();
	}

	/** 받은 토큰을 스크립트 이벤트(96, "OAUTH")로 알리고 창을 닫는다. */
	protected void finishAuth(String strAccessToken){
		// An empty token sends no event and leaves the dialog open.
		if(StringLib.isEmpty(strAccessToken))
			return;

		String[] strSesstion = {"OAUTH",strAccessToken};
		m_objService.getDocument().executeScriptAction( -1,EVS_TYPE.EVS_F_INPUT_END,strSesstion,true );

		// Guarded because the dialog may not exist yet or may already be closed.
		if(null != m_dialog && m_dialog.isShowing()){
			m_dialog.dismiss();
		}
	}

	/** 페이지 주소(url)가 승인 뒤에 돌아온 곳이면 토큰을 받아 finishAuth로 넘긴다. */
	protected abstract void onAuthPageStarted(String url);

	/** 인증 페이지를 연다. */
	protected abstract void loadAuthPage();

	protected void initWebView(){
		m_webView.setWebViewClient(new WebViewClient(){
			// Loading every link in this same view keeps the redirect inside the dialog, where
			// onPageStarted can see it.
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				view.loadUrl(url);
				return true;
			}

			public void onPageStarted(WebView view,String url,Bitmap favicon) {
				// Exceptions from a subclass's token exchange are logged and swallowed, so a
				// failed exchange does not stop page loading.
				try{
					onAuthPageStarted(url);
				}
				catch(Exception e){
					Log.d(m_strLogTag, "onPageStarted : " + e.getMessage());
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

		// Runs before createDialog, so the page starts loading before the dialog is shown.
		loadAuthPage();
	}

	public void showDialog(){
		initDialog();
		createDialog();
	}
}
