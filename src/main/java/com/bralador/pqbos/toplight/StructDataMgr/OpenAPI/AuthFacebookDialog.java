/*
 * Runs a Facebook sign-in inside a dialog that holds a WebView. The WebView loads the
 * authorization URL from the service's FacebookAuth and checks the start of each page for a "code"
 * query parameter. When a code is found, it is stored on FacebookAuth and exchanged for an access
 * token. The token is then stored, passed to the document as an EVS_F_INPUT_END script action, and
 * the dialog is dismissed. showDialog sets up the view and starts the page load before it builds
 * and shows the AlertDialog. The activity context is taken from the service's document once, in
 * the constructor.
 */
package com.bralador.pqbos.toplight.StructDataMgr.OpenAPI;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.library.GraphicLib;
import com.bralador.pqbos.toplight.StructDataMgr.OAuth.FacebookAuth;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;

public class AuthFacebookDialog {

	/**
	 * Gives the document and the FacebookAuth, which is read again on each use through
	 * getFacebookAuth, so the flow uses whatever auth the service holds at that moment.
	 */
	private FacebookService m_facebookService = null;
	private Context m_objContext = null;
	
	/**
	 * Stays null until createAuthFacebookDialog runs, so the page callback checks it before
	 * dismissing.
	 */
	private AlertDialog m_dialog = null;
	private View m_entryView = null;
	private WebView m_webView = null;	
	
	public AuthFacebookDialog(FacebookService facebookService){
		m_facebookService = facebookService;
		m_objContext = m_facebookService.getDocument().getActivityCtx();
	}
	
	private void initAuthFacebookDialog(){
		// If any of the three GraphicLib checks is true, the _lte layout is used, otherwise the
		// default one; both must contain a WebView with id webView for the cast below.
		m_entryView = LayoutInflater.from(m_objContext).
			inflate(GraphicLib.isGalTab() || GraphicLib.isGalLte() || GraphicLib.isGalNote() ? R.layout.auth_openapi_activity_lte : R.layout.auth_openapi_activity, null);
		m_webView = (WebView)m_entryView.findViewById(R.id.webView);
		initWebView();
	}
	
	private void createAuthFacebookDialog(){
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(m_objContext);
		alertBuilder.setView(m_entryView);
		// show() creates and displays the dialog in one step; the returned instance is kept so the
		// page callback can close it once a token arrives.
		m_dialog = alertBuilder.show();
	}		
	
	protected void initWebView(){
		WebViewClient objWebViewClient = new WebViewClient(){
			// Every navigation stays in this WebView, so the redirect that carries the code
			// reaches onPageStarted below; returning true marks the URL as handled here.
			public boolean shouldOverrideUrlLoading(WebView view,String url){
				view.loadUrl(url);
				Log.v("facebook",url);
				return true;
			}						
						
			// Runs for each page start, including the redirect after login. A URL ending in
			// "?code=abc" yields "abc"; URLs without a code parameter do nothing.
			public void onPageStarted(WebView view,String url,Bitmap favicon) {		
				try{
					Uri uri = Uri.parse(url);
					String strAccessCode = uri.getQueryParameter("code");
					if(!StringLib.isEmpty(strAccessCode)){
						FacebookAuth facebookAuth = m_facebookService.getFacebookAuth();
						if(null != facebookAuth){
							facebookAuth.setAccessCode(strAccessCode);
							// The code is stored on FacebookAuth before getAccessTokenURL is
							// called; if the returned token is empty, nothing is reported and the
							// dialog stays open.
							String strAccessToken = facebookAuth.getRequestAccessToken(facebookAuth.getAccessTokenURL());
							if(!StringLib.isEmpty(strAccessToken)){
								facebookAuth.setAccessToken(strAccessToken);
								
								// The tag "OAUTH" and the token form the input passed with the
								// EVS_F_INPUT_END event.
								String[] strSesstion = {"OAUTH",strAccessToken};
								m_facebookService.getDocument().executeScriptAction( -1,EVS_TYPE.EVS_F_INPUT_END,strSesstion,true );									
								
								// Closes the dialog only if it was assigned and is still visible.
								if(null != m_dialog && m_dialog.isShowing()){
									m_dialog.dismiss();
								}
							}
						}
					}
				}
				catch(Exception e){
					// Any failure in parsing or in the token exchange is only logged; the dialog
					// stays open so the user can go on.
					Log.d("FaceBook", e.getMessage());
				}				
			}
			
			public void onPageFinished(WebView view, String url) {
			}						
		};	
		
		WebChromeClient objWebChromeClient = new WebChromeClient(){
			
			public boolean onJsAlert(WebView view,String url,String message,final android.webkit.JsResult result){
				// Page alerts appear as a toast; the superclass result decides how WebView
				// finishes the alert.
				Toast.makeText(m_objContext,message, 30000).show();
				return super.onJsAlert(view, url, message, result);
			}
			
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
	         {
				// Page confirms are shown as a native dialog; OK calls result.confirm() and Cancel
				// calls result.cancel(), which gives the answer back to the page script.
				new AlertDialog.Builder(view.getContext())
	             .setTitle("Confirm")
	             .setMessage(message)
	             .setPositiveButton(android.R.string.ok,
	                 new DialogInterface.OnClickListener() {
	                     public void onClick(DialogInterface dialog, int which) {
	                         result.confirm();
	                     } })
	             .setNegativeButton(android.R.string.cancel,
	                 new DialogInterface.OnClickListener() {
	             public void onClick(DialogInterface dialog, int which) {
	                         result.cancel();
	                     }
	             })
	             .create()
	             .show();
	         return false;
	        }		
			
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result){
				// Prompts are not handled here; returning false leaves them to WebView's default
				// behaviour.
				return false;
			}		
		};
		
		View.OnTouchListener objOnTouchListener = new View.OnTouchListener(){
	        // On the first touch-down the WebView requests focus if it lacks it; returning false
	        // lets the WebView still handle the touch itself.
	        public boolean onTouch(View v, MotionEvent event) {
	            switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN:
	                if (!v.hasFocus()) {
	                    v.requestFocus();
	                }
	                break;
	            }

	            return false;
	        }
	    };
					
		m_webView.setWebViewClient(objWebViewClient);			
		m_webView.setWebChromeClient(objWebChromeClient);	
		m_webView.setOnTouchListener(objOnTouchListener);	
		
		WebSettings webSettings = m_webView.getSettings();
		// The login page needs JavaScript and DOM storage; file access and password saving are
		// turned off.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setSupportZoom(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setAllowFileAccess(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDomStorageEnabled(true);	
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSavePassword(false);
	
		// Without a FacebookAuth nothing is loaded, and the dialog opens with an empty WebView.
		FacebookAuth facebookAuth = m_facebookService.getFacebookAuth();
		if(null != facebookAuth){
			String strAuthorizationURL = facebookAuth.getAuthorizationURL();
			m_webView.loadUrl(strAuthorizationURL);
			m_webView.setFocusable(true);			
		}
	}		
	
	/**
	 * Order matters: createAuthFacebookDialog uses m_entryView, which initAuthFacebookDialog must
	 * inflate first.
	 */
	public void showDialog(){
		initAuthFacebookDialog();
		createAuthFacebookDialog();
	}
}
