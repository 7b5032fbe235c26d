/*
 * Hosts web content for a document atom in a WebView, passes page events back into the document's
 * script engine, and hands links that are not web pages to other apps. Each full constructor
 * installs a WebViewClient whose shouldOverrideUrlLoading sorts URLs by prefix or substring.
 * Phone, mail, SMS and map links become system intents; http links that are not pages but have a
 * known MIME type go through downloadFile; app links open an installed package or its store page;
 * other schemes go to ACTION_VIEW. onPageFinished raises a load-end script action and caches the
 * page markup in htmlsource for getHtmlSource. setHtmlPath is the main loading entry, and
 * AndroidBridge lets page JavaScript raise script actions on the UI thread.
 */
package com.bralador.pqbos.topwebatom.control;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.bralador.lib.library.FileLib;
import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.library.LogWriterLib;
import com.bralador.pqbos.library.MhtParser;
import com.bralador.pqbos.model.ModelEvent;
import com.bralador.pqbos.model.ModelEventType;
import com.bralador.pqbos.model.dialog.MessageDialog;
import com.bralador.pqbos.model.dialog.ProgressLibrary;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topatom.control.signal.MimeOpener;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topwebatom.WebIFrame;
import com.bralador.pqbos.topwebatom.WebIFrameAttrib;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Objects;

import org.apache.http.util.EncodingUtils;

public class WebIFrameofAtom extends WebView
{

	public static final Handler handler = null;

	/**
	 * Used to start activities, read string resources and get system services. Several paths cast
	 * it to Activity (runOnUiThread, window and orientation calls), so those paths need an
	 * Activity here.
	 */
	private Context m_objContext;
	/**
	 * Receives every script action raised here through executeScriptAction, and the ENGINE_EXIT
	 * event fired after the two payment-app schemes.
	 */
	private LightJDoc m_objDoc;
	/**
	 * Basic-auth user ID, password and host, filled by setEnableBasicAuthorization. While the user
	 * ID is empty, auth challenges get no credentials from this class.
	 */
	private String m_strUserID = "";
	private String m_strPassword = "";
	private String m_strAuthHost = "";
	/**
	 * Created on first use by getMimeType and reused after that.
	 */
	private MimeOpener m_objMimeMan;
	/**
	 * Script index sent with EVS_A_JAVASCRIPT actions from the bridge and the mbiz scheme;
	 * load-end actions use objAtom.getScriptIndex() instead.
	 */
	private int m_nScrIndex = -1;
	/**
	 * Holds the PDF URL after setHtmlPath shows it through the embedded viewer page.
	 */
	private String targetUrl;
	/**
	 * Markup of the last page that finished loading. It stays empty until then, and it changes
	 * later than onPageFinished because evaluateJavascript replies asynchronously.
	 */
	private String htmlsource = "";
	/**
	 * Row and column are set only by the seven-argument constructor and stay -1 otherwise.
	 */
	private int nRow = -1;
	private int nCol = -1;
	private boolean bisPdf = false;
	/**
	 * Pending file-chooser callback. It is shared with a MapModelActivity host so the activity can
	 * deliver the chosen files.
	 */
	public ValueCallback<Uri[]> uploadMessage;
	private ValueCallback<Uri> mUploadMessage;
	private WebIFrame objAtom;
	/**
	 * Points at this view; setAndroidWebURL and the PDF branch of setHtmlPath call through it.
	 */
	private WebView m_webView;

	/**
	 * Cleared when a download result reaches the handler in downloadFile.
	 */
	public static boolean s_bDownloading;

	/**
	 * The layout constructors only call super. They leave m_objDoc, m_objContext and objAtom null
	 * and install no clients, so the routing, events and downloads below need one of the full
	 * constructors.
	 */
	public WebIFrameofAtom(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
	
	public WebIFrameofAtom(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
	
	/**
	 * Full constructor that installs an inline WebViewClient for URL routing and a WebChromeClient
	 * for file upload, fullscreen video, popup windows and permission prompts, then applies the
	 * settings. It loads nothing itself; the caller loads content afterwards, for example through
	 * setHtmlPath.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@SuppressWarnings("deprecation")
	public WebIFrameofAtom(LightJDoc objDoc, final Context myApp,int nScrIndex, String strVarName, WebIFrame Atom)
	{
		super(myApp);
		m_objContext = myApp;
		m_objDoc = objDoc;
		m_nScrIndex = nScrIndex;
		objAtom = Atom;
		m_webView = this;
		// Installs the touch listener that gives the view focus on a tap.
		setEventListner();

		// Picks up upload callbacks that the host activity already holds, so onShowFileChooser can
		// answer a pending one before replacing it.
		if(myApp instanceof MapModelActivity)
		{
			mUploadMessage = ((MapModelActivity)myApp).getmUploadMessage();
			uploadMessage =  ((MapModelActivity)myApp).getUploadMessage();
		}
		setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view,final String url)
			{
				Log.i("webframeOverride", url);
				// The order of the checks matters: scheme prefixes come first, then http links
				// that are not pages, then app-link substrings, then other schemes. Returns true,
				// so the WebView does not navigate by itself, except in the download and
				// plain-load paths of the http branch, which return false.
				if (url.startsWith("tel:"))
				{
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					m_objContext.startActivity(intent);
					return true;
				} 
				else if (url.startsWith("mbiz://mbiz@"))
				{
					final String strPaymentResult = URLDecoder.decode(url).replaceAll("mbiz://mbiz@", "");
					((Activity) m_objContext).runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							final String[] args = new String[1];
							args[0] = strPaymentResult;
							m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_JAVASCRIPT, args, true);

						}
					});
					return true;
				}
				else if (url.startsWith("mailto:")) 
				{
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					m_objContext.startActivity(intent);
					return true;
				} 
				else if (url.startsWith("sms:"))
				{
					Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					m_objContext.startActivity(intent);
					return true;
				} 
				else if (url.startsWith("geo:"))
				{ 
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					m_objContext.startActivity(intent);
					return true;
				} 
				else if (!(url.endsWith("bmp") || url.endsWith("png") || url.endsWith("jpg")
								|| url.endsWith("html") || url.endsWith("htm") || url.endsWith("HTML") || url.endsWith("gif"))
						&& (url.startsWith("http") || url.startsWith("HTTP")))
				{
					String strExt =  url.substring(url.lastIndexOf(".") + 1);
					String strMime = getMimeType(strExt);
					// Only a known MIME type that is not PDF starts a download. The call then
					// returns the default result, false, so the WebView also goes on loading the
					// URL.
					if (!StringLib.isEmpty(strMime) && !strMime.contains("pdf"))
					{
						downloadFile(url,strExt,strMime);
						return super.shouldOverrideUrlLoading(view, url);
					}
					else
					{

						// PDFs and unknown types stay in this view unless the URL contains
						// "vnd.youtube". That case is handed to an external app and falls through
						// to return true.
						if(url.contains("vnd.youtube"))
						{
							Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							startIntent(intent,"youtube");
						}
						else
						{
							view.loadUrl(url);
							return false;
						}
					}
				}
				else if (url.contains("kakao"))
				{
					// The default package is narrowed by the checks below. The ACTION_VIEW intent
					// built first is replaced by the one parsed from the URL.
					String INSTALL_APP_PACKAGE="com.kakao";

					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						//카카오톡 체크
						if(url.contains("kakaoopen")||url.contains("kakao.talk")){INSTALL_APP_PACKAGE="com.kakao.talk";}
						else if(url.contains("kakao.map")){INSTALL_APP_PACKAGE="com.kakao.map";}
						else if(url.contains("kakao.story")){INSTALL_APP_PACKAGE="com.kakao.story";}



						intent = Intent.parseUri(url, 1);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						// Clearing component and selector makes the parsed intent resolve only by
						// its action, data and BROWSABLE category, not by any component named
						// inside the URL.
						intent.setComponent(null);
						intent.setSelector(null);
						PackageManager pm = m_objContext.getPackageManager();
						// A null launch intent means the package is not installed or has no
						// launcher activity, so the store page for that package is opened instead.
						Intent targetIntent = pm.getLaunchIntentForPackage(INSTALL_APP_PACKAGE);
						if (targetIntent != null) {
							startIntent(intent,INSTALL_APP_PACKAGE);
						} else {

							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
							marketIntent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
							// Passes the parsed intent's package as the label shown in
							// startIntent's failure toast; it may be null.
							startIntent(marketIntent,intent.getPackage());

						}
						return true;

					} catch (ActivityNotFoundException e) {

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
						startIntent(intent, INSTALL_APP_PACKAGE);
						e.printStackTrace();
						return true;

					} catch (URISyntaxException e) {

						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
						startIntent(intent, INSTALL_APP_PACKAGE);
						e.printStackTrace();
						return true;
					}

				}
				else if (url.contains("band"))
				{
					String INSTALL_APP_PACKAGE="com.nhn.android.band";

					try {
						Intent intent = Intent.parseUri(url, 1);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						PackageManager pm = m_objContext.getPackageManager();
						Intent targetIntent = pm.getLaunchIntentForPackage(INSTALL_APP_PACKAGE);
						if (targetIntent != null) {
							startIntent(intent,INSTALL_APP_PACKAGE);
						} else {

							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
							marketIntent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
							startIntent(marketIntent, intent.getPackage());
						}
						return true;
					} catch (ActivityNotFoundException e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
						startIntent(intent,INSTALL_APP_PACKAGE);
						e.printStackTrace();
						return true;
					} catch (URISyntaxException e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
						startIntent(intent,INSTALL_APP_PACKAGE);
						e.printStackTrace();
						return true;
					}

				}
				else if (url.contains("nhn"))
				{
					String INSTALL_APP_PACKAGE="com.nhn.android.";

					// The package is the text from this prefix up to the next ';'. For example
					// "…;package=<prefix>app;end" gives "<prefix>app". Without the prefix, the
					// bare prefix is looked up as it is.
					int nPackagePos = url.indexOf("com.nhn.android.");
					if(nPackagePos >= 0)
					{
						String[] urls = url.substring(nPackagePos).split(";");

						if(urls.length>0)
						{
							INSTALL_APP_PACKAGE = urls[0];
						}
					}
					try {
						Intent intent = Intent.parseUri(url, 1);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						PackageManager pm = m_objContext.getPackageManager();
						Intent targetIntent = pm.getLaunchIntentForPackage(INSTALL_APP_PACKAGE);
						if (targetIntent != null) {
							startIntent(intent,INSTALL_APP_PACKAGE);
						} else {

							Intent marketIntent = new Intent(Intent.ACTION_VIEW);
							marketIntent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
							startIntent(marketIntent, intent.getPackage());
						}
						return true;
					} catch (ActivityNotFoundException e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
						startIntent(intent,INSTALL_APP_PACKAGE);
						e.printStackTrace();
						return true;
					} catch (URISyntaxException e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
						startIntent(intent,INSTALL_APP_PACKAGE);
						e.printStackTrace();
						return true;
					}

				}
				else if(!url.startsWith("http"))
				{

					Uri uri = Uri.parse(url);
					Intent LoIntent = new Intent(Intent.ACTION_VIEW).setData(uri);

					try{
						m_objContext.startActivity(LoIntent);
					}
					catch(ActivityNotFoundException  e) {
						String downAlert = m_objContext.getString(R.string.msg_mapmodelactivity_1);
						Toast.makeText(m_objContext, downAlert, Toast.LENGTH_SHORT).show();

						e.printStackTrace();
						return true;
					}

					// For these two payment schemes the document gets ENGINE_EXIT, but only after
					// the external app was started without error.
					if(url.startsWith("ispmobile") || url.startsWith("kftc-bankpay")){
						Log.i("ispmobile ?? : ", url);
						m_objDoc.fireModelEvent(new ModelEvent(m_objDoc, ModelEventType.ENGINE_EXIT));
					}

					return true;
				}
				else
				{
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(final WebView view, String url)
			{
				//PDF 파일이고 콘텐츠 높이가 0일 경우 강제로 리로드
				if(url.toLowerCase().contains("pdf") && view.getContentHeight() == 0)
					view.reload();
                // Clicks the first element with the player's large-play-button classes. If there
                // is none, the script fails inside the page and nothing here is affected.
                if (url.contains("autoplay=1"))
                {
                    view.loadUrl("javascript:(function() { " +
                            "document.getElementsByClassName('ytp-large-play-button ytp-button')[0].click();" +
                            "})()");
                }
				final String[] ParamsArray = new String[1];
				ParamsArray[0] = url;
				// Raises the load-end action with the finished URL as its only argument, using the
				// atom's own script index.
				m_objDoc.executeScriptAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_LOAD_END, ParamsArray, true);

				// Captures the html element's inner markup wrapped in html tags.
				// evaluateJavascript returns it as a JSON string literal, quoted and escaped, and
				// that is what htmlsource holds.
				view.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
						new ValueCallback<String>() {
							@Override
							public void onReceiveValue(final String html) {
								htmlsource = html;
							}
						});
			}

			@Override
		    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
	        {
	            // Answers the challenge only when credentials were set and the challenge host
	            // equals the stored host, ignoring case.
	            if (!StringLib.isEmpty(m_strUserID) && host != null && host.equalsIgnoreCase(m_strAuthHost))
	            {
	            	handler.proceed(m_strUserID, m_strPassword);
	            }
	        }
		});

		setWebChromeClient(new WebChromeClient() {

			@SuppressLint("SetJavaScriptEnabled")
			@Override
			public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
			{
				super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);
				// Re-reads the activity's callback so a chooser still pending from before is
				// answered with null before it is replaced; WebView expects each callback to be
				// answered.
				if(myApp instanceof MapModelActivity)
				{
					uploadMessage =  ((MapModelActivity)myApp).getUploadMessage();
				}
				if(uploadMessage != null)
				{
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}
				// The new callback is kept here and given to the activity together with the atom's
				// variable name, so the activity holds the callback that must receive the chosen
				// files for request code 10000.
				uploadMessage = filePathCallback;

				if(myApp instanceof MapModelActivity)
				{
					((MapModelActivity)myApp).setUploadMessage(uploadMessage, objAtom.getVarName());
				}

				Intent intent = fileChooserParams.createIntent();
				try
				{
					((Activity) myApp).startActivityForResult(intent, 10000);

				} catch (ActivityNotFoundException e) {
					// When no picker app exists, the callback is dropped in both places. Returning
					// false tells the WebView the chooser was not shown, so it does not wait on
					// the callback.
					uploadMessage = null;
					if(myApp instanceof MapModelActivity)
					{
						((MapModelActivity)myApp).setUploadMessage(null, null);

					}


					Toast.makeText(myApp, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					return false;
				}


				return true;
			}
			// Fullscreen video state; a non-null mCustomView means a custom view is currently
			// shown.
			private View mCustomView;
			private CustomViewCallback mCustomViewCallback;

			private int mOriginalOrientation;
			private int mOriginalSystemUiVisibility;

			protected FrameLayout mFullscreenContainer;

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback)
			{

				super.onShowCustomView(view, callback);
				// A second show request while one is active hides the current view instead of
				// stacking another.
				if (mCustomView != null)
				{
					onHideCustomView();
					return;
				}

				mCustomView = view;
				// Saves the system UI flags and orientation before changing them, so
				// onHideCustomView can restore them.
				mOriginalSystemUiVisibility = ((Activity)myApp).getWindow().getDecorView().getSystemUiVisibility();
				mOriginalOrientation = getResources().getConfiguration().orientation;

				// The video view is then laid over the whole decor view, the system UI flags are
				// changed, and landscape is requested.
				mCustomViewCallback = callback;


				((FrameLayout) ((Activity) myApp).getWindow().getDecorView()).addView(mCustomView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				((Activity) myApp).getWindow().getDecorView().setSystemUiVisibility(3846);


				// Any exception from the orientation request is logged and ignored; the view stays
				// fullscreen in the current orientation.
				try {
					((Activity) myApp).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} catch (Exception e) {
					Log.e("WebIFrame", "Failed on Returning Orientation on Android 8.0 +");
				}
			}

			@Override
			public void onHideCustomView()
			{
				// Expects an earlier onShowCustomView, since it uses the saved callback, view and
				// flags.
				super.onHideCustomView();

				((FrameLayout) ((Activity)myApp).getWindow().getDecorView()).removeView(mCustomView);
				mCustomView = null;
				((Activity)myApp).getWindow().getDecorView().setSystemUiVisibility(mOriginalSystemUiVisibility);

				// The orientation is requested again only if the current one differs from the
				// saved one.
				if (mOriginalOrientation != getResources().getConfiguration().orientation)
				{
					try {
						((Activity) myApp).setRequestedOrientation(mOriginalOrientation);
					} catch (Exception e) {
						Log.e("WebIFrame", "Failed on Returning Orientation on Android 8.0 +");
					}
				}
				// Tells the WebView the custom view is gone, then drops the callback.
				mCustomViewCallback.onCustomViewHidden();
				mCustomViewCallback = null;
			}

			@Override
			public Bitmap getDefaultVideoPoster()
			{
				// Returns null while no video is fullscreen, otherwise a bundled drawable.
				if (mCustomView == null)
				{
					return null;
				}
				else
				{
					return BitmapFactory.decodeResource(myApp.getResources(), R.drawable.ic_action_refresh_holo_light);
				}

			}

			// The popup view gets its own settings but no routing client, so links inside it load
			// inside it. A window.close from the page dismisses its dialog through onCloseWindow.
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// 팝업창을 띄우기 위해서 새로 웹뷰를 생성한 후 WebViewTransport로 전송해준다.

				final WebView tempWebView = new WebView(myApp);

				tempWebView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				WebSettings settings = tempWebView.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setMediaPlaybackRequiresUserGesture(false);
				settings.setLoadsImagesAutomatically(true);
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setDisplayZoomControls(false);
				settings.setPluginState( WebSettings.PluginState.ON); //플러그인을 동작시키려고 설정
				settings.setBuiltInZoomControls(true);
				settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
				settings.setAllowFileAccess(true);
				settings.setLoadsImagesAutomatically(true);
				settings.setDomStorageEnabled(true);
				settings.setSupportMultipleWindows(true);
				settings.setLoadWithOverviewMode(true);
				settings.setUseWideViewPort(true);
				settings.setSavePassword(false);

				final Dialog dialog = new Dialog(myApp, R.style.Theme_Translucent);

				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				// requireNonNull throws if the dialog has no window.
				params.copyFrom(Objects.requireNonNull(dialog.getWindow()).getAttributes());
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
				params.gravity= Gravity.CENTER;
				dialog.getWindow().setAttributes(params);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(tempWebView);

				tempWebView.setWebChromeClient(new WebChromeClient() {
					@Override
					public void onCloseWindow(WebView window) {
						dialog.dismiss();
					}
				});

				dialog.show();

				// WebView supplies a WebViewTransport in resultMsg.obj. Setting the new view and
				// sending the message completes the page's window request, and returning true
				// reports that a window was created.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(tempWebView);
				resultMsg.sendToTarget();

				return true;
			}
			@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
			@Override

			public void onPermissionRequest(PermissionRequest request)
			{
				// From API 23 the user sees the origin and the requested resources. Because the
				// dialog cannot be cancelled, one of the buttons either grants all the requested
				// resources or denies the request.
				if (Build.VERSION.SDK_INT >= 23)
				{
					new AlertDialog.Builder(myApp)
							.setTitle(String.valueOf(request.getOrigin()))
							.setMessage(TextUtils.join(", ", request.getResources()))
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok, (d, w) -> request.grant(request.getResources()))
							.setNegativeButton(android.R.string.cancel, (d, w) -> request.deny())
							.show();
				}
			}

			// The three JavaScript dialog hooks defer to the default handling.
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});

		// Settings of the main view. File access and content access are allowed, DOM storage and
		// multiple windows are enabled, and saved passwords are off.
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setPluginState( WebSettings.PluginState.ON);
		// This later ON_DEMAND call replaces the ON set just before.
		settings.setPluginState(WebSettings.PluginState.ON_DEMAND);


		// Pages loaded from file URLs may not read other files or other origins, while file and
		// content URLs themselves may still be loaded.
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setAllowFileAccess(true); //여기가 로컬파일 접근을 허용하는 설정입니다.
		settings.setAppCacheEnabled(true);
		settings.setAllowContentAccess(true);
		// CookieManager is process-wide, so accepting cookies here applies to every WebView in the
		// app. Third-party cookies are enabled for this view from Lollipop on.
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
		}

		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setSupportMultipleWindows(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// Exposes AndroidBridge to page scripts as window.Android. With JavaScript enabled, any
		// page loaded here can call its annotated methods.
		addJavascriptInterface(new AndroidBridge(), "Android");
		settings.setSavePassword(false);
	}

	/**
	 * Variant that also records a row and column, uses MyWebViewClient and a smaller chrome client
	 * without file chooser, fullscreen video or popups, and loads the atom's HTML path at once.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@SuppressWarnings("deprecation")
	public WebIFrameofAtom(LightJDoc objDoc, Context context, int nScrIndex, String strVarName, WebIFrame Atom,int currentRow,int currentCol)
	{
		super(context);
		m_objContext = context;
		m_objDoc = objDoc;
		m_nScrIndex = nScrIndex;
		objAtom = Atom;
		m_webView = this;
		setEventListner();

		this.nRow = currentRow;
		this.nCol = currentCol;
		if(context instanceof MapModelActivity)
		{
			mUploadMessage = ((MapModelActivity)context).getmUploadMessage();
			uploadMessage =  ((MapModelActivity)context).getUploadMessage();
		}


		// Uses the named client class instead of an inline one.
		setWebViewClient(new MyWebViewClient());

		setWebChromeClient(new WebChromeClient() {

			@Override

			public void onPermissionRequest(PermissionRequest request)
			{
				if (Build.VERSION.SDK_INT >= 23)
				{
					new AlertDialog.Builder(context)
							.setTitle(String.valueOf(request.getOrigin()))
							.setMessage(TextUtils.join(", ", request.getResources()))
							.setCancelable(false)
							.setPositiveButton(android.R.string.ok, (d, w) -> request.grant(request.getResources()))
							.setNegativeButton(android.R.string.cancel, (d, w) -> request.deny())
							.show();
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}

		});


		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);
		settings.setPluginState( WebSettings.PluginState.ON);

		settings.setBuiltInZoomControls(true);
		settings.setAllowFileAccessFromFileURLs(false);
		settings.setAllowUniversalAccessFromFileURLs(false);
		settings.setSupportMultipleWindows(true);

		settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		settings.setAllowFileAccess(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		addJavascriptInterface(new AndroidBridge(), "Android");
		settings.setSavePassword(false);
		// Loads the atom's path directly with loadUrl, so the POST, MHT and download handling of
		// setHtmlPath does not run for this first load.
		loadUrl(((WebIFrameAttrib)Atom.getAttrib()).getHtmlPath());
	}




	/**
	 * Routes URLs like the inline client of the first constructor, with three differences: there
	 * is no PDF reload on finish, PDFs with a known MIME type are downloaded, and there is no
	 * "nhn" package branch.
	 */
	private class MyWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			// Same autoplay click injection as in the inline client.
			if (url.contains("autoplay=1"))
			{
				view.loadUrl("javascript:(function() { " +
						"document.getElementsByClassName('ytp-large-play-button ytp-button')[0].click();" +
						"})()");
			}

			final String[] ParamsArray = new String[1];
			ParamsArray[0] = url;
			m_objDoc.executeScriptAction(objAtom.getScriptIndex(), EVS_TYPE.EVS_A_LOAD_END, ParamsArray, true);

			view.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
					new ValueCallback<String>() {
						@Override
						public void onReceiveValue(final String html) {
							htmlsource = html;
						}
					});
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {


			Log.i("webframeOverride", url);

			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				m_objContext.startActivity(intent);
				return true;
			} else if (url.startsWith("mbiz://mbiz@")) {
				// Decodes the URL, removes the prefix and sends the rest as the only script
				// argument, on the UI thread.
				final String strPaymentResult = URLDecoder.decode(url).replaceAll("mbiz://mbiz@", "");
				((Activity) m_objContext).runOnUiThread(new Runnable()
				{
					@Override
					public void run() {
						final String[] args = new String[1];
						args[0] = strPaymentResult;
						m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_JAVASCRIPT, args, true);
					}
				});
				return true;
			} else if (url.startsWith("mailto:")) {

				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				m_objContext.startActivity(intent);
				return true;

			} else if (url.startsWith("sms:")) {

				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				m_objContext.startActivity(intent);
				return true;

			} else if (url.startsWith("geo:")) {

				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				m_objContext.startActivity(intent);
				return true;
			} else if (!(url.endsWith("bmp") || url.endsWith("png") || url.endsWith("jpg")
					|| url.endsWith("html") || url.endsWith("htm") || url.endsWith("HTML") || url.endsWith("gif"))
					&& (url.startsWith("http") || url.startsWith("HTTP"))) {

				// The extension is taken after the last dot anywhere in the URL, so a URL whose
				// path has no dot gives text from the host onward.
				String strExt = url.substring(url.lastIndexOf(".") + 1);
				String strMime = getMimeType(strExt);

				// Any known MIME type, PDF included, starts a download here; the method then
				// returns the default false.
				if (!StringLib.isEmpty(strMime))
				{
					downloadFile(url, strExt, strMime);
					return super.shouldOverrideUrlLoading(view, url);
				} else {

					if (url.contains("vnd.youtube")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startIntent(intent, "youtube");
					} else {
						view.loadUrl(url);
						return false;
					}
				}
			} else if (url.contains("kakao")) {
				String INSTALL_APP_PACKAGE = "com.kakao";

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					//카카오톡 체크
					if (url.contains("kakaoopen") || url.contains("kakao.talk")) {
						INSTALL_APP_PACKAGE = "com.kakao.talk";
					} else if (url.contains("kakao.map")) {
						INSTALL_APP_PACKAGE = "com.kakao.map";
					} else if (url.contains("kakao.story")) {
						INSTALL_APP_PACKAGE = "com.kakao.story";
					}


					intent = Intent.parseUri(url, 1);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					PackageManager pm = m_objContext.getPackageManager();
					Intent targetIntent = pm.getLaunchIntentForPackage(INSTALL_APP_PACKAGE);
					if (targetIntent != null) {
						startIntent(intent, INSTALL_APP_PACKAGE);
					} else {

						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						marketIntent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
						startIntent(marketIntent, intent.getPackage());

					}
					return true;
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
					startIntent(intent, INSTALL_APP_PACKAGE);
					e.printStackTrace();
					return true;
				} catch (URISyntaxException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
					startIntent(intent, INSTALL_APP_PACKAGE);
					e.printStackTrace();
					return true;
				}

			} else if (url.contains("band")) {
				String INSTALL_APP_PACKAGE = "com.nhn.android.band";

				try {
					Intent intent = Intent.parseUri(url, 1);
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					PackageManager pm = m_objContext.getPackageManager();
					Intent targetIntent = pm.getLaunchIntentForPackage(INSTALL_APP_PACKAGE);
					if (targetIntent != null) {
						startIntent(intent, INSTALL_APP_PACKAGE);
					} else {

						Intent marketIntent = new Intent(Intent.ACTION_VIEW);
						marketIntent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
						startIntent(marketIntent, intent.getPackage());
					}
					return true;
				} catch (ActivityNotFoundException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
					startIntent(intent, INSTALL_APP_PACKAGE);
					e.printStackTrace();
					return true;
				} catch (URISyntaxException e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=" + INSTALL_APP_PACKAGE));
					startIntent(intent, INSTALL_APP_PACKAGE);
					e.printStackTrace();
					return true;
				}

			} else if(!url.startsWith("http"))
			{

				Uri uri = Uri.parse(url);
				Intent LoIntent = new Intent(Intent.ACTION_VIEW).setData(uri);

				try{
					m_objContext.startActivity(LoIntent);
				}
				catch(ActivityNotFoundException  e) {
					String downAlert = m_objContext.getString(R.string.msg_mapmodelactivity_1);
					Toast.makeText(m_objContext, downAlert, Toast.LENGTH_SHORT).show();

					e.printStackTrace();
					return true;
				}

				// The two payment schemes fire ENGINE_EXIT after their app starts.
				if(url.startsWith("ispmobile") || url.startsWith("kftc-bankpay")){
					Log.i("ispmobile ?? : ", url);
					m_objDoc.fireModelEvent(new ModelEvent(m_objDoc, ModelEventType.ENGINE_EXIT));
				}

				return true;
			}
			else
			{
				view.loadUrl(url);
			}

			return true;
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
		{
			// Gives the stored credentials only to a matching host, compared ignoring case.
			if (!StringLib.isEmpty(m_strUserID) && host != null && host.equalsIgnoreCase(m_strAuthHost))
			{
				handler.proceed(m_strUserID, m_strPassword);
			}
		}
	}


	@Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
	{
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // After an over-scroll, lets parent views intercept touches again, so an enclosing
        // scroller can take over at the content edge.
        requestDisallowInterceptTouchEvent(false);
    }

	@Override
	public void onResume()
    {
        super.onResume();
    }
	
	@Override
	public void onPause()
    {
        super.onPause();
    }

	@SuppressLint("ClickableViewAccessibility")
	private void setEventListner()
	{
        setOnTouchListener(new OnTouchListener() {
        	
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// On touch-down the view takes focus if it does not have it. Returning false
				// leaves the event to the WebView's own handling.
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if(!v.hasFocus())
					{
						v.requestFocus();
					}
				}
				return false;
			}
		});
	}

	public void setLandStyle(Attrib objAttrib)
	{
		WebIFrameAttrib objWebAttrib = (WebIFrameAttrib)objAttrib;

	}

	public void setEnableBasicAuthorization(String strHost, String strUserID, String strPassword)
	{
		m_strUserID = strUserID;
		m_strPassword = strPassword;
		m_strAuthHost = Uri.parse(strHost.contains("://") ? strHost : "http://" + strHost).getHost();	// host name only, as the auth request gives it
		setHttpAuthUsernamePassword(strHost, "", strUserID, strPassword);
	}
	
	/**
	 * Creates the MimeOpener on first use. Callers treat an empty result as an unknown extension.
	 */
	private String getMimeType(String strExt)
	{
	 	if(m_objMimeMan == null)
			m_objMimeMan = new MimeOpener();
	 	return m_objMimeMan.getMimeType(strExt);
	}

	/**
	 * Shows a progress bar, copies the URL into "test.<ext>" under the temp path on a worker
	 * thread, and reports through a Handler. Message 1 opens the file in a viewer, 2 means an I/O
	 * error, and 0 means the file could not be created.
	 */
	private void downloadFile(final String fileUrl, final String strExt, final String strMime) {

		ProgressLibrary.showProgressBar(m_objContext);
		// A Handler built without a Looper binds to the calling thread's Looper, so this method
		// must run on a thread that has one, such as the UI thread.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				ProgressLibrary.destroyProgressBar(m_objContext);
				s_bDownloading = false;
				if(1 == msg.what){
					// Every download with the same extension writes the same file, so a later one
					// replaces an earlier one.
					File file = new File(FileLib.getTempPath() + "/test." + strExt);
					Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
					myIntent.setDataAndType(Uri.fromFile(file), strMime);
					startIntent(myIntent, strExt);
				}
				else if(2==msg.what)
				{
					MessageDialog.showMessageDialog(MessageDialog.s_objModelContext.getText(R.string.msg_error).toString(), MessageDialog.s_objModelContext.getString(R.string.msg_webiframeofatom_3), 1013, 1071);
				}
				else{
					MessageDialog.showMessageDialog(MessageDialog.s_objModelContext.getText(R.string.msg_error).toString(), MessageDialog.s_objModelContext.getText(R.string.msg_webiframeofatom_2).toString(), 1013, 1071);
				}
			}
		};
		Thread uThread = new Thread(){
			@Override
			public void run() {
				try{
					URL url = null;
					try {
						url = new URL(fileUrl);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}
		            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		            conn.setDoInput(true);
		            conn.connect();
		            InputStream input = conn.getInputStream();

	                 String strPath = FileLib.getTempPath() +  "/test." + strExt;
					File objFile = new File(strPath);
					// An old file is deleted first so that createNewFile can succeed; if it still
					// returns false, message 0 is sent.
					if (objFile.exists() && objFile.isFile()) //기존것 지움.
						objFile.delete();

					if (objFile.createNewFile())
					{
						FileOutputStream output = new FileOutputStream(strPath);
						// Copies in 16 KB chunks and stops when read returns -1 at end of stream,
						// or 0.
						byte[] buffer = new byte[16384];
						int read = 0;
						while (true)
						{
							read = input.read(buffer);
							if (read <= 0)
								break;
							output.write(buffer, 0, read);
						}

						output.flush();
						output.close();
						// The success message is sent only after the stream is flushed and closed,
						// so the viewer sees the whole file.
						handler.sendEmptyMessage(1);
					}
					else
					{
						handler.sendEmptyMessage(0);
					}
		        }
		        catch (IOException e){
		            // An I/O failure while connecting, reading or writing is logged and reported
		            // as message 2.
		            e.printStackTrace();
					LogWriterLib.writeQueryLog("WebIFrameofAtom", e.getMessage());
					handler.sendEmptyMessage(2);
		        }

			}
		};
		uThread.start();
	}
	
	/**
	 * Starts the intent through MessageDialog's shared context, not m_objContext. Any failure
	 * shows a toast made of strExt followed by a string resource; callers pass an extension or a
	 * package name as the label.
	 */
	public void startIntent(Intent intent, String strExt)
	{
		try
		{
			MessageDialog.s_objModelContext.startActivity(intent);
		} 
		catch(Exception e)
		{
			String failAlert = m_objContext.getString(R.string.msg_mapmodelactivity_3);
			Toast.makeText(MessageDialog.s_objModelContext, strExt + failAlert, Toast.LENGTH_SHORT).show();

		}
	}
	public void setAndroidWebURL(String imageURL)
	{
		// Calls a page-defined global imageUpload function with the URL in single quotes; the
		// loaded page must define that function.
		m_webView.loadUrl("javascript:imageUpload('"+imageURL+"')");
	}
	public void setJscript(String strHtml)
	{
		// Runs the given script in the current page through a javascript: URL.
		loadUrl("javascript:"+strHtml);
	}
	public void setHtmlPath(String strHtml) 
	{
		if(strHtml.startsWith("?"))
        {

        	strHtml = strHtml.substring(1);
        	String strUri = strHtml.split("[?]")[0];
        	String strPostData = strHtml.split("[?]")[1];
        	LogWriterLib.writeQueryLog("ISP_Pay WebVeiwUri : ",strUri);
        	LogWriterLib.writeQueryLog("ISP_Pay WebVeiwPost : ",strPostData);
           	 postUrl(strUri,EncodingUtils.getBytes(strPostData, "euc-kr"));
           	 LogWriterLib.flush();
        	 LogWriterLib.close();
         }
        else
        {
        	int nPos = strHtml.indexOf(".mht");

        	if(nPos > 0)//mht파일에 대한 처리
        	{
				clearCache(true);

				String strSrc = strHtml.replaceAll("file://", "");
				MhtParser objMht = new MhtParser(m_objContext.getResources());
				objMht.parsingMhtFile(strSrc);
				strHtml = "file://" + objMht.getHtmlPath();

			}
        	// Only http, https and file paths are loaded here; any other string loads only through
        	// the about:blank check below.
        	if(strHtml.startsWith("http://") || strHtml.startsWith("https://") || strHtml.startsWith("file://"))
            {
        		if(strHtml.endsWith("bmp") || strHtml.endsWith("png") || strHtml.endsWith("jpg") || strHtml.endsWith("html") || strHtml.endsWith("htm") || strHtml.endsWith("HTML") || strHtml.endsWith("gif"))
				{

					// Text autosizing is turned on only for paths ending exactly in "html", and it
					// stays on for later loads.
					if(strHtml.endsWith("html"))
					{
						getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
					}
					loadUrl(strHtml);
				}

        		else
				{
					String strExt =  strHtml.substring(strHtml.lastIndexOf(".") + 1);
					String strMime = getMimeType(strExt);
					// A known MIME type other than PDF leads to re-encoding the path segments and
					// downloading the file.
					if (!StringLib.isEmpty(strMime) && !strMime.contains("pdf"))
					{
						String strPro = "";
						if (strHtml.startsWith("http://")) {
							strPro = "http://";
						} else if (strHtml.startsWith("https://")) {
							strPro = "https://";
						} else {
							strPro = "file://";
						}
						String strParam[] = strHtml.split("/");
						try {
							for (int i = 3; i < strParam.length; i++) {
								strParam[i] = URLEncoder.encode(strParam[i], "utf-8");
							}
						} catch (UnsupportedEncodingException e) {
						}

						for (int i = 2; i < strParam.length; i++) {
							if (i == 2) {
								strPro += strParam[i];
							} else {
								strPro += "/" + strParam[i];
							}
						}
						strHtml = strPro;

						strHtml = strHtml.replaceAll("%28", "(");
						strHtml = strHtml.replaceAll("%29", ")");
						strHtml = strHtml.replaceAll("\\+", "%20");
						downloadFile(strHtml, strExt, strMime);

					} else if (strHtml.contains("m.youtube") || strHtml.contains("www.youtube") || strHtml.contains("ustream")) {
						// Each listed version string in the user agent becomes "Android 2.1". The
						// new user agent stays set for later loads, and one that names none of
						// them is unchanged.
						String userAgent = getSettings().getUserAgentString();
						userAgent = userAgent.replace("Android 2.2", "Android 2.1");
						userAgent = userAgent.replace("Android 2.3", "Android 2.1");
						userAgent = userAgent.replace("Android 3.0", "Android 2.1");
						userAgent = userAgent.replace("Android 3.1", "Android 2.1");
						userAgent = userAgent.replace("Android 3.2", "Android 2.1");
						userAgent = userAgent.replace("Android 4.0", "Android 2.1");
						userAgent = userAgent.replace("Android 4.1", "Android 2.1");

						getSettings().setUserAgentString(userAgent);
						loadUrl(strHtml);
					} else if (strHtml.endsWith(".apk")) {

						WebIFrameofAtom WIfA = this;
						// APK files go to the system DownloadManager instead of downloadFile.
						webViewUrlDownload(WIfA, strHtml);

					} else {
						if (strHtml.contains("pdf")) {
							// Embeds the PDF in an iframe from an online document viewer, with the
							// PDF URL appended as it is. The settings changed next also stay for
							// later loads in this view.
							String urlProcessed = "<iframe src='http://docs.google.com/viewer?url=" + strHtml +
							"&embedded=true" + " 'width='100%' height='100%'style='border: none;'></iframe>";

							m_webView.getSettings().setJavaScriptEnabled(true);
							m_webView.getSettings().setUseWideViewPort(false);
							m_webView.getSettings().setLoadWithOverviewMode(false);
							m_webView.getSettings().setAllowFileAccess(true);
							this.loadData(urlProcessed, "text/html", "UTF-8");
							targetUrl = strHtml;
						}
						else
						{
							loadUrl(strHtml);
						}

					}
				}
            }
        }

        // Runs after every branch above, so any path containing "about:blank" ends on a blank page
        // even if a load was already started.
        if(strHtml.contains("about:blank"))
        {
			loadUrl("about:blank");
        }

				// Logs the final path, after any MHT rewrite or segment re-encoding.
				Log.i("setHtmlPath : ",strHtml);
	}

    public void webViewUrlDownload(WebView webView, String strUrl){
        // Acts only on URLs ending in ".apk", ignoring case. The file name is the text after the
        // last '/', and it is used as the title and as the target name in the public Downloads
        // directory.
        if(strUrl.toLowerCase(Locale.getDefault()).endsWith(".apk")){
            String downloadFileName = strUrl.substring(strUrl.lastIndexOf('/') + 1);
            Uri uri=Uri.parse(strUrl);
            DownloadManager.Request  request = new DownloadManager.Request(uri);
            request.setDescription(downloadFileName + m_objContext.getString(R.string.msg_mapmodelactivity_4));
            request.setTitle(downloadFileName);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                // Media scanning and a completion notification are set only above HONEYCOMB.
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            }

            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadFileName);
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Creates the Downloads directory before the request is queued; the result of mkdirs
            // is not checked.
            dir.mkdirs();

            DownloadManager manager = (DownloadManager) m_objContext.getSystemService(Context.DOWNLOAD_SERVICE);
            manager.enqueue(request);
        }
    }

	public void setDisplayZoomControls(boolean is_Display)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			// From HONEYCOMB on, the WebSettings flag controls the on-screen zoom buttons.
			this.getSettings().setDisplayZoomControls(is_Display);
		}
		else
		{
			// 구버전에 대한 처리

			try
			{
				// On older versions, getZoomButtonsController is looked up by reflection. If it is
				// missing, getMethod throws, and the exception is logged by the catch below.
				Method method = getClass().getMethod("getZoomButtonsController");

				if(method != null)
				{

					ZoomButtonsController zoom_controll = (ZoomButtonsController) method.invoke(this);
					if(zoom_controll != null)
					{
						zoom_controll.setVisible(is_Display);

						if(is_Display)
							zoom_controll.getZoomControls().setVisibility(View.VISIBLE);
						else
							zoom_controll.getZoomControls().setVisibility(View.GONE);
					}
				}
			}
			catch(Exception e)
			{
				Log.d("WebCiew", e.getMessage());
			}

		}
	}
	public String getHtmlSource()
	{
		// Returns the JSON-encoded markup from the last finished page, or an empty string before
		// any page has finished.
		return htmlsource;
	}


	/**
	 * Object exposed to pages as window.Android. Its methods are called on a WebView background
	 * thread, so each one moves to the UI thread before raising an EVS_A_JAVASCRIPT action with
	 * the page's argument. m_objContext must be an Activity.
	 */
	private class AndroidBridge
	{

		@JavascriptInterface
		public void callAndroid(final String arg) {
			((Activity) m_objContext).runOnUiThread(() -> {
			
				// Wraps the page's string as the only argument of the script action.
				final String[] args = new String[1];
				args[0] = arg;
				m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_JAVASCRIPT, args, true);
			});
		

		}

		@JavascriptInterface
		public void callFunction(final String arg)
		{
			((Activity) m_objContext).runOnUiThread(() ->
			{
				// Same action as callAndroid, under a second name for pages that call this one.
				final String[] args = new String[1];
				args[0] = arg;
				m_objDoc.executeScriptAction(m_nScrIndex, EVS_TYPE.EVS_A_JAVASCRIPT, args, true);
			});
		}
	}
}
