/*
 * Hosts a web payment page in a WebView and reports the outcome to the launching activity through
 * setResult with code 1008 and the extras projectname, productID, a boolean result and a reason
 * string. onCreate reads the start URL and an isIamport flag from the launch intent, sets up the
 * WebView and registers a JavaScript bridge that receives this activity. MyWebViewClient hands
 * non-web schemes to other apps and, when none can handle them, offers an install dialog or a
 * store search. onPageFinished tracks success in the static isSucceed and reason fields by
 * matching the loaded URL. Dialogs are built on demand by id in onCreateDialog, and most of their
 * buttons end the activity with a result.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bralador.pqandroid.R;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topwebatom.jsInterface.WebAppBridge;
import com.bralador.pqbos.topwebatom.jsInterface.WebAppBridgeInterface;

import java.net.URISyntaxException;
import java.util.Hashtable;

/**
 * Implements WebAppBridgeInterface so that the bridge built in onCreate can call approval, cancel
 * or fail on this activity; each of them sets result code 1008 and finishes.
 */
public class PGActivity extends Activity implements WebAppBridgeInterface {

	/**
	 * Static, so it is shared by every instance and keeps its value after finish() while the
	 * process lives; onCreate does not reset it. onPageFinished sets it, and onBackPressed and
	 * several dialog buttons return it as the result flag.
	 */
	private static Boolean isSucceed = false;
	/**
	 * Reason text written by onPageFinished and by dialog buttons, and returned next to isSucceed.
	 * Like isSucceed it is static and is not reset in onCreate.
	 */
	private static String reason = "";

	/**
	 * Copied from the "isIamport" extra in onCreate. When true, shouldOverrideUrlLoading skips the
	 * P_ extras, fail passes the page's text through as the reason, and onPageFinished finishes on
	 * any URL containing mx_rreturn.
	 */
	private static Boolean isImaport = false;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog. The managed-dialog mechanism creates
	 * the dialog for each id once per activity and reuses it on later showDialog calls.
	 */
	private static final int DIALOG_ERROR = -1;
	private static final int DIALOG_PROGRESS_WEBVIEW = 0; // 처리
	private static final int DIALOG_PROGRESS_MESSAGE = 1; // 웹메세지처리중
	private static final int DIALOG_ISP = 2; // ISP
	private static final int DIALOG_CARDAPP = 3; // 카드앱처리
	private static final int DIALOG_CANCEL = 4; // 결제취소안내
	private static final int DIALOG_OK = 5; // 승인이후페이지로넘어가기위한 확인창
	private static final int DIALOG_NOT_READY = 6; // ISP 점검중 안내
	private static final int DIALOG_WARNING = 7; // K뱅크 안내
	private WebView m_WebView;
	/**
	 * Text of the last JavaScript alert, set by onJsAlert before it shows DIALOG_ERROR, whose
	 * message is built from it.
	 */
	private String Message = "";

	/**
	 * Key into both tables in getCardInstallAlertDialog. It is set just before
	 * showDialog(DIALOG_CARDAPP) because onCreateDialog receives only the id.
	 */
	private static String DIALOG_CARDNM = "";

	String m_strUrl;
	String m_strPostData;
	String m_strProperVar;

	private boolean check = false;
	private String url = "";

	public static final String INTENT_URI_START = "intent:"; // 인텐트 스킴 구분자
	private AlertDialog alertIsp; // 마지막으로 생성한 안내창

	/**
	 * Builds a success result: projectname and productID are copied from the launch intent, result
	 * is true and the reason is fixed; data is only logged. With setResult the intent is not
	 * started, it only carries the extras back to the caller's onActivityResult.
	 */
	@Override
	public void approval(String data) {
		Log.e("성공", data);
		Bundle store_io_bundle = new Bundle();
		Intent store_io_intent = new Intent(this, MapModelActivity.class);

		store_io_bundle.putString("projectname", getIntent()
				.getStringExtra("projectname"));
		store_io_bundle.putString("productID", getIntent()
				.getStringExtra("productID"));
		store_io_bundle.putBoolean("result", true);
		store_io_bundle.putString("reason", "결제성공");
		store_io_intent.putExtras(store_io_bundle);
		setResult(1008, store_io_intent);
		finish();
	}

	/**
	 * Same shape as approval, but result is false and the reason is a fixed cancel text; data is
	 * only logged.
	 */
	@Override
	public void cancel(String data) {
		Log.e("취소", data);
		Bundle store_io_bundle = new Bundle();
		Intent store_io_intent = new Intent(this, MapModelActivity.class);

		store_io_bundle.putString("projectname", getIntent()
				.getStringExtra("projectname"));
		store_io_bundle.putString("productID", getIntent()
				.getStringExtra("productID"));
		store_io_bundle.putBoolean("result", false);
		store_io_bundle.putString("reason", "결제취소");
		store_io_intent.putExtras(store_io_bundle);
		setResult(1008, store_io_intent);
		finish();
	}

	@Override
	public void fail(String data) {
		Log.e("실패", data);
		Bundle store_io_bundle = new Bundle();
		Intent store_io_intent = new Intent(this, MapModelActivity.class);

		store_io_bundle.putString("projectname", getIntent()
				.getStringExtra("projectname"));
		store_io_bundle.putString("productID", getIntent()
				.getStringExtra("productID"));
		store_io_bundle.putBoolean("result", false);
		// Example: with isIamport true and data "card declined", the reason is "card declined";
		// with data null or "", or with isIamport false, the fixed failure text is used.
		if (isImaport && data != null && !data.isEmpty()) {
			store_io_bundle.putString("reason", data);
		} else {
			store_io_bundle.putString("reason", "결제실패");
		}
		store_io_intent.putExtras(store_io_bundle);
		setResult(1008, store_io_intent);
		finish();
	}

	/**
	 * The launch intent is expected to carry "URL". Clients, the bridge and storage are configured
	 * before loadUrl, so the first page's callbacks and JavaScript calls already reach them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.store_pay_activity);

		url = getIntent().getStringExtra("URL");
		// The extra is read as "isIamport" and defaults to false when it is absent.
		isImaport = getIntent().getBooleanExtra("isIamport", false);

		m_WebView = (WebView) findViewById(R.id.webView);
		// Passing false clears only the in-memory cache and keeps the cache files on disk.
		m_WebView.clearCache(false);
		m_WebView.getSettings().setJavaScriptEnabled(true);

		m_WebView.getSettings().setLoadWithOverviewMode(true);
		m_WebView.getSettings().setUseWideViewPort(true);
		m_WebView.setWebViewClient(new MyWebViewClient());

		m_WebView.getSettings().setSavePassword(false);

		// Compatibility mode lets a secure page load some insecure subresources instead of
		// blocking all of them.
		m_WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		// Exposes WebAppBridge to page scripts as window.Android. The bridge is given this
		// activity, so the approval, cancel and fail it can reach are the outer ones; the inner
		// clients' copies are not passed to it here.
		m_WebView.addJavascriptInterface(new WebAppBridge(this), "Android");
		CookieManager cm = CookieManager.getInstance();
		cm.setAcceptCookie(true);
		// Also accepts cookies set by hosts other than the top-level page's host inside this
		// WebView.
		cm.setAcceptThirdPartyCookies(m_WebView, true);
		// Replaces the default user agent entirely, so pages see only this fixed string.
		m_WebView.getSettings().setUserAgentString("Android WebView");

		// HTML5 Storage 사용
		m_WebView.getSettings().setDomStorageEnabled(true);

		// 웹창을 사용하기 위한 대화상자 관련 설정
		m_WebView.setWebChromeClient(new MyWebChromeClient());

		m_WebView.loadUrl(url);
	}

	/**
	 * Back never finishes directly. It asks through DIALOG_CANCEL before a success URL has been
	 * seen and through DIALOG_OK after; the "yes" button in both returns isSucceed as the result.
	 */
	@Override
	public void onBackPressed() {
		if (isSucceed == false) {
			showDialog(DIALOG_CANCEL);
		} else {
			showDialog(DIALOG_OK);
		}
	}

	/**
	 * Called only for configuration changes the activity declares it handles, and it adds nothing
	 * to the default behaviour.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Runs only the first time each id is shown, and the returned dialog is cached. Values read
	 * here, such as Message and DIALOG_CARDNM, are therefore fixed when the dialog is first
	 * created. Unknown ids fall through to super.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {

			case DIALOG_ERROR: // 에러창
				// OK returns the current isSucceed (not a literal false) with a failure reason and
				// finishes. The negative button only closes the dialog and leaves the page open.
				alertIsp = new AlertDialog.Builder(PGActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("알림")
						.setMessage(
								Message + "\n 확인를 누르면 결제가 취소 됩니다.")
						.setPositiveButton("확인",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										reason = "결제실패";
										Bundle store_io_bundle = new Bundle();
										Intent store_io_intent = new Intent();
										store_io_bundle.putString(
												"projectname",
												getIntent().getStringExtra(
														"projectname"));
										store_io_bundle.putString(
												"productID",
												getIntent().getStringExtra(
														"productID"));
										store_io_bundle.putBoolean("result",
												isSucceed);
										store_io_bundle
												.putString("reason", reason);
										store_io_intent
												.putExtras(store_io_bundle);
										setResult(1008, store_io_intent);

										setResult(1008, store_io_intent);
										finish();
									}
								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).create();

				return alertIsp;
			case DIALOG_WARNING: // 경고창
				alertIsp = new AlertDialog.Builder(PGActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("알림")
						.setMessage(
								"현재 K뱅크의 앱 처리가 불안정하므로 \n 간편계좌이체란을 선택하지마시고 \n 은행만 선택한 후 결제 진행해주세요.")
						.setPositiveButton("예",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).create();

				return alertIsp;
			// Cancelable, indeterminate spinner shown by onPageStarted; onPageFinished dismisses
			// it by the same id.
			case DIALOG_PROGRESS_WEBVIEW: {
				ProgressDialog dialog = new ProgressDialog(this);
				dialog.setMessage("로딩중입니다. \n 잠시만 기다려주세요.");
				dialog.setIndeterminate(true);
				dialog.setCancelable(true);
				return dialog;
			}
			case DIALOG_CARDAPP:
				// Depends on DIALOG_CARDNM having been set before showDialog; because of dialog
				// caching, a later card key would not change a dialog that was already created.
				return getCardInstallAlertDialog(DIALOG_CARDNM);
			case DIALOG_ISP:
				alertIsp = new AlertDialog.Builder(PGActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("알림")
						.setMessage(
								"모바일 ISP 어플리케이션이 설치되어 있지 않습니다. \n 설치를 눌러 진행 해 주십시요.\n 취소를 누르면 결제가 취소 됩니다.")
						.setPositiveButton("설치",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										// Install loads a download page inside this WebView
										// instead of opening a store app. The dialog closes and
										// the payment activity stays open.
										m_WebView
												.loadUrl("http://mobile.vpay.co.kr/jsp/MISP/andown.jsp");
									}
								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										// Declining the install ends the activity with a
										// user-cancel reason and the current isSucceed.
										reason = "사용자취소";
										Bundle store_io_bundle = new Bundle();
										Intent store_io_intent = new Intent();
										store_io_bundle.putString(
												"projectname",
												getIntent().getStringExtra(
														"projectname"));
										store_io_bundle.putString(
												"productID",
												getIntent().getStringExtra(
														"productID"));
										store_io_bundle.putBoolean("result",
												isSucceed);
										store_io_bundle
												.putString("reason", reason);
										store_io_intent
												.putExtras(store_io_bundle);
										setResult(1008, store_io_intent);
										setResult(1008, store_io_intent);
										finish();

									}
								}).create();

				return alertIsp;
			// Shown from back before success. "Yes" returns a user-cancel reason; "cancel" keeps
			// the payment page.
			case DIALOG_CANCEL:
				alertIsp = new AlertDialog.Builder(PGActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("알림")
						.setMessage("결제하지 않고 원화면으로 돌아가시겠습니까? \n 예를 누르면 결제가 취소 됩니다.")
						.setPositiveButton("예",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										reason = "사용자취소";
										Bundle store_io_bundle = new Bundle();
										Intent store_io_intent = new Intent();
										store_io_bundle.putString(
												"projectname",
												getIntent().getStringExtra(
														"projectname"));
										store_io_bundle.putString(
												"productID",
												getIntent().getStringExtra(
														"productID"));
										store_io_bundle.putBoolean("result",
												isSucceed);
										store_io_bundle
												.putString("reason", reason);
										store_io_intent
												.putExtras(store_io_bundle);
										setResult(1008, store_io_intent);
										finish();

									}
								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).create();

				return alertIsp;

			// Shown from back after success. "Yes" returns isSucceed with the success reason;
			// "cancel" keeps the page so the flow can end normally.
			case DIALOG_OK:
				alertIsp = new AlertDialog.Builder(PGActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("알림")
						.setMessage(
								"결제완료가 되었습니다. 정상적인 절차를 밟아 종료하시는걸 권장드립니다.\n 그래도 원화면으로 돌아가시겠습니까? \n 예를 누르면 결제창이 종료됩니다.")
						.setPositiveButton("예",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										reason = "결제성공";
										Bundle store_io_bundle = new Bundle();
										Intent store_io_intent = new Intent();
										store_io_bundle.putString(
												"projectname",
												getIntent().getStringExtra(
														"projectname"));
										store_io_bundle.putString(
												"productID",
												getIntent().getStringExtra(
														"productID"));
										store_io_bundle.putBoolean("result",
												isSucceed);
										store_io_bundle
												.putString("reason", reason);
										store_io_intent
												.putExtras(store_io_bundle);
										setResult(1008, store_io_intent);
										finish();

									}
								})
						.setNegativeButton("취소",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
									}
								}).create();

				return alertIsp;
			// Has one button only. It shows a toast, then finishes with a maintenance reason and
			// the current isSucceed.
			case DIALOG_NOT_READY:
				alertIsp = new AlertDialog.Builder(PGActivity.this)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("알림")
						.setMessage(
								"죄송합니다. 현재 ISP 결제 기능을 점검중에 있습니다.\n 다른 기능을 사용해주시거나, \n AppForge 고객지원팀에게 문의해주시기 바랍니다. \n 예를 누르면 결제창이 종료됩니다. ")
						.setPositiveButton("예",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										Toast.makeText(PGActivity.this,
												"죄송합니다. 빠르게 처리하겠습니다.",
												Toast.LENGTH_SHORT).show();

										reason = "모듈 점검 중";
										Bundle store_io_bundle = new Bundle();
										Intent store_io_intent = new Intent();
										store_io_bundle.putString(
												"projectname",
												getIntent().getStringExtra(
														"projectname"));
										store_io_bundle.putString(
												"productID",
												getIntent().getStringExtra(
														"productID"));
										store_io_bundle.putBoolean("result",
												isSucceed);
										store_io_bundle
												.putString("reason", reason);
										store_io_intent
												.putExtras(store_io_bundle);
										setResult(1008, store_io_intent);
										finish();

									}
								}).create();

				return alertIsp;
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Builds the install prompt for the app keyed by coCardNm. The names table supplies the name
	 * in the message and installUrl supplies the store link. The keys are the values
	 * shouldOverrideUrlLoading writes to DIALOG_CARDNM.
	 */
	private AlertDialog getCardInstallAlertDialog(final String coCardNm) {
		Hashtable<String, String> names = new Hashtable<>();
		names.put("HYUNDAE", "현대 앱카드");
		names.put("SAMSUNG", "삼성 앱카드");
		names.put("LOTTE", "롯데 앱카드");
		names.put("SHINHAN", "신한 앱카드");
		names.put("KB", "국민 앱카드");
		names.put("LPAY", "L.pay & L.POINT");
		names.put("HANASK", "하나SK 통합안심클릭");

		final Hashtable<String, String> installUrl = new Hashtable<>();
		installUrl.put("HYUNDAE",
				"market://details?id=com.hyundaicard.appcard");
		installUrl
				.put("SAMSUNG",
						"market://details?id=kr.co.samsungcard.mpocket");
		installUrl.put("LOTTE", "market://details?id=com.lotte.lottesmartpay");
		installUrl
				.put("LOTTEAPPCARD", "market://details?id=com.lcacApp");
		// This entry is an https store page rather than a market: link, so it opens in whatever
		// app handles that web URL.
		installUrl
				.put("LPAY",
						"https://play.google.com/store/apps/details?id=com.lottemembers.android");
		installUrl.put("SHINHAN", "market://details?id=com.shcard.smartpay");
		installUrl.put("KB", "market://details?id=com.kbcard.cxh.appcard");
		installUrl.put("HANASK",
				"market://details?id=com.ilk.visa3d");

		return new AlertDialog.Builder(PGActivity.this)
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setTitle("알림")
				.setMessage(
						names.get(coCardNm)
								+ " 어플리케이션이 설치되어 있지 않습니다. \n " + "설치를 눌러 진행 해 주십시요.\n "
								+ "취소를 누르면 결제가 취소 됩니다.")
				.setPositiveButton("설치", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(installUrl.get(coCardNm));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						Log.d("<INIPAYMOBILE>", "Call : " + uri.toString());
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException anfe) {
							// If no app can open the store link, the result reuses this activity's
							// own launch intent with extras added. The caller therefore also gets
							// the original launch extras, alongside result false and an
							// internal-problem reason.
							intent = getIntent();
							reason = "내부문제";
							intent.putExtra("projectname", getIntent()
									.getStringExtra("projectname"));
							intent.putExtra("productID", getIntent()
									.getStringExtra("productID"));
							intent.putExtra("result", false);
							intent.putExtra("reason", reason);
							setResult(1008, intent);
							finish();
						}
					}
				})
				.setNegativeButton("취소", new DialogInterface.OnClickListener() {
					// Cancel returns a user-cancel reason with the current isSucceed and finishes.
					public void onClick(DialogInterface dialog, int whichButton) {
						reason = "사용자취소";
						Bundle store_io_bundle = new Bundle();
						Intent store_io_intent = new Intent();
						store_io_bundle.putString("projectname",
								getIntent().getStringExtra("projectname"));
						store_io_bundle.putString("productID",
								getIntent().getStringExtra("productID"));
						store_io_bundle.putBoolean("result", isSucceed);
						store_io_bundle.putString("reason", reason);
						store_io_intent.putExtras(store_io_bundle);
						setResult(1008, store_io_intent);
						finish();
					}
				}).create();
	}

	/**
	 * Decides where each navigation goes. Web URLs stay in the view and other schemes go to
	 * external apps, with install or store fallbacks. It also judges the payment outcome from each
	 * finished URL.
	 */
	private class MyWebViewClient extends WebViewClient implements WebAppBridgeInterface {

		/**
		 * http, https and javascript URLs are loaded in the view. Any other URL is parsed as an
		 * intent URI and launched as a plain VIEW intent. If no app handles it, a fallback is
		 * chosen by scheme prefix.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// 웹 URL은 WebView에서 직접 로드
			if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:")) {
				view.loadUrl(url);
				return false;
			}

			Intent intent = null;

			try {
				Log.d("<INIPAYMOBILE>", "intent url : " + url);
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				Log.d("<INIPAYMOBILE>", "intent getDataString : " + intent.getDataString());
				Log.d("<INIPAYMOBILE>", "intent getPackage : " + intent.getPackage());
			} catch (URISyntaxException ex) {
				Log.e("<INIPAYMOBILE>", "URI syntax error : " + url + ":" + ex.getMessage());
				return false;
			}

			Uri uri = Uri.parse(intent.getDataString());
			intent = new Intent(Intent.ACTION_VIEW, uri);

			try {
				Bundle store_io_bundle = new Bundle();
				// The four P_ and order extras are forwarded only outside Iamport mode;
				// projectname, productID and the in-progress result are always attached.
				if (!isImaport) {
					store_io_bundle.putString("P_MOBILE", getIntent().getStringExtra("P_MOBILE"));
					store_io_bundle.putString("P_PLATFORM", getIntent().getStringExtra("P_PLATFORM"));
					store_io_bundle.putString("P_GOODS", getIntent().getStringExtra("P_GOODS"));
					store_io_bundle.putString("strOID", getIntent().getStringExtra("strOID"));
				}

				store_io_bundle.putString("projectname", getIntent().getStringExtra("projectname"));
				store_io_bundle.putString("productID", getIntent().getStringExtra("productID"));
				store_io_bundle.putBoolean("result", false);
				store_io_bundle.putString("reason", "진행중");

				Log.e("보낸 데이터", getIntent().getStringExtra("P_MOBILE")
						+ getIntent().getStringExtra("P_PLATFORM")
						+ getIntent().getStringExtra("P_GOODS"));

				intent.putExtras(store_io_bundle);
				// Records an in-progress result (false, "진행중") before launching. If the activity
				// finishes before a later setResult replaces it, the caller receives that.
				setResult(1008, intent);
				startActivity(intent);

			} catch (ActivityNotFoundException e) {
				Log.e("INIPAYMOBILE", "INIPAYMOBILE, ActivityNotFoundException INPUT >> " + url);
				Log.e("INIPAYMOBILE", "INIPAYMOBILE, uri.getScheme()" + intent.getDataString());
				// 신용카드 결재앱 설치 호출
				if (url.startsWith("ispmobile://")) { // ISP
					// Replaces the page that triggered the scheme with an empty document before
					// the dialog appears.
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_ISP);
					return false;
				} else if (intent.getDataString().startsWith("hdcardappcardansimclick://")) { // 현대
					DIALOG_CARDNM = "HYUNDAE";
					Log.e("INIPAYMOBILE", "INIPAYMOBILE, 현대앱카드설치 ");
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_CARDAPP);
					return false;
				} else if (intent.getDataString().startsWith("shinhan-sr-ansimclick://")) { // 신한
					DIALOG_CARDNM = "SHINHAN";
					Log.e("INIPAYMOBILE", "INIPAYMOBILE, 신한카드앱설치 ");
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_CARDAPP);
					return false;
				} else if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) {// 삼성
					DIALOG_CARDNM = "SAMSUNG";
					Log.e("INIPAYMOBILE", "INIPAYMOBILE, 삼성카드앱설치 ");
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_CARDAPP);
					return false;

				} else if (intent.getDataString().startsWith("lottesmartpay://")) {// 롯데모바일결제 설치
					DIALOG_CARDNM = "LOTTE";
					Log.e("INIPAYMOBILE", "INIPAYMOBILE, 롯데모바일결제 설치 ");
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_CARDAPP);
					return false;
				} else if (intent.getDataString().startsWith("lotteappcard://")) {// 롯데앱카드 설치
					DIALOG_CARDNM = "LOTTEAPPCARD";
					Log.e("INIPAYMOBILE", "INIPAYMOBILE, 롯데앱카드 설치 ");
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_CARDAPP);
					return false;
				} else if (intent.getDataString().startsWith("lpayapp://")
						|| intent.getDataString().startsWith("lmslpay://")) {// lpay설치
					DIALOG_CARDNM = "LPAY";
					Log.e("INIPAYMOBILE", "INIPAYMOBILE, L.pay & L.Point 설치 ");
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_CARDAPP);
					return false;
				} else if (intent.getDataString().startsWith("kb-acp://")) { // KB
					DIALOG_CARDNM = "KB";
					Log.e("INIPAYMOBILE", "INIPAYMOBILE, KB카드앱설치 ");
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_CARDAPP);
					return false;

				} else if (intent.getDataString().startsWith("hanaansim://")) { // 하나카드
					DIALOG_CARDNM = "HANASK";
					Log.e("INIPAYMOBILE", "INIPAYMOBILE, 하나카드앱설치 ");
					view.loadData("<html><body></body></html>", "text/html", "euc-kr");
					showDialog(DIALOG_CARDAPP);
					return false;
				} else if (intent.getDataString().startsWith("droidxantivirusweb")) {
					// droidx 백신 URL
					Log.d("<INIPAYMOBILE>", "ActivityNotFoundException, droidxantivirusweb 문자열로 인입될시 마켓으로 이동되는 예외 처리: ");
					Intent vIntent = new Intent(Intent.ACTION_VIEW);
					vIntent.setData(Uri.parse("market://search?q=net.nshc.droidxantivirus"));
					startActivity(vIntent);

				} else if (url.startsWith("intent://")) { // intent:// 스킴 호출시 마켓으로 이동

					Log.d("<INIPAYMOBILE>", "Custom URL (intent://) 로 인입될시 마켓으로 이동되는 예외 처리: ");
					Intent excepIntent;
					try {
						excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						String packageStr = excepIntent.getPackage();
						Log.d("<INIPAYMOBILE>", "excepIntent getPackage : " + packageStr);
						Intent vIntent = new Intent(Intent.ACTION_VIEW);
						vIntent.setData(Uri.parse("market://search?q=" + packageStr));
						startActivity(vIntent);
					} catch (URISyntaxException ex) {
						Log.e("<INIPAYMOBILE>", "INTENT:// 인입될시 예외 처리  오류 : " + ex); // exception error print
					}
				} else { // Custom URL 이 바로 들어올때

					try {
						Intent excepIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						String packageStr = "";
						if (url.toLowerCase().contains("bankpay") || url.contains("kftc-bankpay://")) {
							packageStr = "뱅크페이";
						} else {
							packageStr = excepIntent.getPackage();
						}
						if (packageStr == null) {
							packageStr = excepIntent.getData().getScheme();
						}
						Log.d("<INIPAYMOBILE>", "excepIntent getPackage : " + packageStr);
						Intent vIntent = new Intent(Intent.ACTION_VIEW);
						vIntent.setData(Uri.parse("market://search?q=" + packageStr));
						startActivity(vIntent);
					} catch (URISyntaxException ex) {
						Log.e("<INIPAYMOBILE>", "마켓도 없음 : " + ex); // exception error print
					}

				}
			}
			// Returning true stops the WebView from loading the non-web URL itself, whether an app
			// was launched or a fallback ran.
			return true;
		}

		/**
		 * Same result as the outer approval. This client instance is not handed to the bridge in
		 * onCreate.
		 */
		@Override
		public void approval(String data) {
			Log.e("성공", data);
			Bundle store_io_bundle = new Bundle();
			Intent store_io_intent = new Intent(PGActivity.this, MapModelActivity.class);

			store_io_bundle.putString("projectname", getIntent()
					.getStringExtra("projectname"));
			store_io_bundle.putString("productID", getIntent()
					.getStringExtra("productID"));
			store_io_bundle.putBoolean("result", true);
			store_io_bundle.putString("reason", "결제성공");
			store_io_intent.putExtras(store_io_bundle);
			setResult(1008, store_io_intent);
			finish();
		}

		@Override
		public void cancel(String data) {
			Log.e("취소", data);
			Bundle store_io_bundle = new Bundle();
			Intent store_io_intent = new Intent(PGActivity.this, MapModelActivity.class);

			store_io_bundle.putString("projectname", getIntent()
					.getStringExtra("projectname"));
			store_io_bundle.putString("productID", getIntent()
					.getStringExtra("productID"));
			store_io_bundle.putBoolean("result", false);
			store_io_bundle.putString("reason", "결제취소");
			store_io_intent.putExtras(store_io_bundle);
			setResult(1008, store_io_intent);
			finish();
		}

		@Override
		public void fail(String data) {
			Log.e("실패", data);
			Bundle store_io_bundle = new Bundle();
			Intent store_io_intent = new Intent(PGActivity.this, MapModelActivity.class);

			store_io_bundle.putString("projectname", getIntent()
					.getStringExtra("projectname"));
			store_io_bundle.putString("productID", getIntent()
					.getStringExtra("productID"));
			store_io_bundle.putBoolean("result", false);
			store_io_bundle.putString("reason", "결제실패");
			store_io_intent.putExtras(store_io_bundle);
			setResult(1008, store_io_intent);
			finish();
		}

		/**
		 * Shows the spinner on every page start; the cached dialog is reused each time.
		 */
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showDialog(DIALOG_PROGRESS_WEBVIEW);

		}

		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		/**
		 * Checks are made in order and the first match wins: the return URL, error markers,
		 * success markers, abnormal route, bank pages, the redirect host, and then a default. The
		 * default clears isSucceed, so a success seen on one page is dropped by the next page that
		 * matches nothing else.
		 */
		public void onPageFinished(WebView view, String url) {
			Log.e("Finish url", url);
			if (url.contains(" P_REQ_URL")) {
				Log.e("true", url);
			}
			// 결과 반환 URL 처리
			if (url.contains("mx_rreturn")) {
				Bundle store_io_bundle = new Bundle();
				Intent store_io_intent = new Intent();

				// On the fixed return URL, success is a vpresult of "00" (any case) or a URL
				// containing payOk. Any exception, such as a missing vpresult, leaves the earlier
				// state unchanged. It then finishes with isSucceed and reason, which may come from
				// earlier pages. Example: "?vpresult=00" gives result true; "?vpresult=01" returns
				// whatever was already set.
				if (url.startsWith("http://www.appforge.example/ups/sys/Inicis/InipayMobile/mx_rreturn.jsp")) {


					//성공 코드 00
					try {

						Uri uri = Uri.parse(url);
						String result = uri.getQueryParameter("vpresult");
						if (result.equalsIgnoreCase("00") || url.contains("payOk")) {
							reason = "결제성공";
							isSucceed = true;

						}
					} catch (Exception e) {
					}

					store_io_bundle.putString("projectname",
							getIntent().getStringExtra("projectname"));
					store_io_bundle.putString("productID",
							getIntent().getStringExtra("productID"));
					store_io_bundle.putBoolean("result", isSucceed);
					store_io_bundle.putString("reason", reason);
					store_io_intent.putExtras(store_io_bundle);
					setResult(1008, store_io_intent);
					finish();

				} else if (isImaport) {
					store_io_bundle.putString("projectname", getIntent().getStringExtra("projectname"));
					store_io_bundle.putString("productID", getIntent().getStringExtra("productID"));
					store_io_bundle.putBoolean("result", isSucceed);
					store_io_bundle.putString("reason", reason);
					store_io_intent.putExtras(store_io_bundle);
					setResult(1008, store_io_intent);
					finish();
				}

			// 결제 진행 URL 상태 처리
			} else if (url.contains("payError") || url.toLowerCase().contains("error")) {
				reason = "결제실패";
				isSucceed = false;
			}
			else if (url.contains("payOk") || url.contains("P_STATUS=00")) {
				Log.e("Success URL : ", url);
				reason = "결제성공";
				isSucceed = true;
			} // 성공 스테이터스
			else if (url.toLowerCase().contains("KG")) {
				Toast.makeText(getApplicationContext(),
						"비정상적 루트의 결제 화면입니다. \n 강제 종료됩니다.\n 다시 시도해주세요.",
						Toast.LENGTH_LONG).show();

				Bundle store_io_bundle = new Bundle();
				Intent store_io_intent = new Intent();

				store_io_bundle.putString("projectname",
						getIntent().getStringExtra("projectname"));
				store_io_bundle.putString("productID",
						getIntent().getStringExtra("productID"));
				store_io_bundle.putBoolean("result", false);
				store_io_bundle.putString("reason", "비정상");

				store_io_intent.putExtras(store_io_bundle);
				setResult(1008, store_io_intent);
				finish();

			} else if (url.toLowerCase().contains("bank")
					&& !url.toLowerCase().contains("www.bankpay.or.kr")
					&& !url.contains("MobilePayMO.do")
					&& !url.toLowerCase().contains("bankpayacsresult")
					&& !url.toLowerCase().contains("me.kbanknow.com")) {
				showDialog(DIALOG_WARNING);
			} else if (url.toLowerCase().contains("me.kbanknow.com")) {
				// 케이뱅크 페이지는 뱅크페이 결제 페이지로 넘김
				m_WebView.loadUrl("https://www.bankpay.or.kr:7443/MobilePayMO.do");

			} else {
				reason = "URL이상발생";
				isSucceed = false;
			}
			// Runs after every branch, including those that already called finish().
			dismissDialog(DIALOG_PROGRESS_WEBVIEW);

		}

		/**
		 * Any load error reported here replaces the page with the error code and description,
		 * shows a toast, and ends the payment with result false and an abnormal-route reason.
		 */
		public void onReceivedError(WebView view, int errorCode,
									String description, String failingUrl) {
			view.loadData(
					"<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>"
							+ "</head><body>요청실패 : (" + errorCode + ")"
							+ description + "</body></html>", "text/html",
					"utf-8");
			Log.e("Error url", "errorCode : " + errorCode + " url : "
					+ failingUrl);

			Toast.makeText(getApplicationContext(),
					"비정상적 루트의 결제 화면입니다. \n 강제 종료됩니다.\n 다시 시도해주세요.",
					Toast.LENGTH_LONG).show();

			Bundle store_io_bundle = new Bundle();
			Intent store_io_intent = new Intent();

			store_io_bundle.putString("projectname",
					getIntent().getStringExtra("projectname"));
			store_io_bundle.putString("productID",
					getIntent().getStringExtra("productID"));
			store_io_bundle.putBoolean("result", false);
			store_io_bundle.putString("reason", "비정상");

			store_io_intent.putExtras(store_io_bundle);
			setResult(1008, store_io_intent);
			finish();

		}
	}

	/**
	 * Handles page alerts and permission requests, and implements the bridge methods with the same
	 * results as the outer activity.
	 */
	private class MyWebChromeClient extends WebChromeClient implements WebAppBridgeInterface {
		/**
		 * alert() 대화상자를 처리함. "차단" 메시지는 에러창으로, 그 외는 토스트로 보여줌
		 */
		public boolean onJsAlert(WebView view, String url, String message,
								 JsResult result) {

			Log.e("LogTag", message);

			// Stored before showDialog, because the error dialog reads Message when it is first
			// created.
			PGActivity.this.Message = message;
			// Alerts whose text contains "차단" open the error dialog, whose OK ends the payment;
			// other alerts only show a toast.
			if (message.contains("차단")) {
				showDialog(DIALOG_ERROR);
			} else {
				Toast toast = Toast.makeText(getApplicationContext(), message,
						Toast.LENGTH_LONG);
				toast.show();
			}

			// confirm() releases the page's blocked alert() call, and returning true keeps the
			// WebView from showing its own dialog.
			result.confirm();
			return true;
		}

		public void onProgressChanged(WebView view, int newProgress) {
			PGActivity.this.setProgress(newProgress * 1000);
		}

		@Override
		public void approval(String data) {
			Log.e("성공", data);
			Bundle store_io_bundle = new Bundle();
			Intent store_io_intent = new Intent(PGActivity.this, MapModelActivity.class);

			store_io_bundle.putString("projectname", getIntent()
					.getStringExtra("projectname"));
			store_io_bundle.putString("productID", getIntent()
					.getStringExtra("productID"));
			store_io_bundle.putBoolean("result", true);
			store_io_bundle.putString("reason", "결제성공");
			store_io_intent.putExtras(store_io_bundle);
			setResult(1008, store_io_intent);
			finish();
		}

		@Override
		public void cancel(String data) {
			Log.e("취소", data);
			Bundle store_io_bundle = new Bundle();
			Intent store_io_intent = new Intent(PGActivity.this, MapModelActivity.class);

			store_io_bundle.putString("projectname", getIntent()
					.getStringExtra("projectname"));
			store_io_bundle.putString("productID", getIntent()
					.getStringExtra("productID"));
			store_io_bundle.putBoolean("result", false);
			store_io_bundle.putString("reason", "결제취소");
			store_io_intent.putExtras(store_io_bundle);
			setResult(1008, store_io_intent);
			finish();
		}

		@Override
		public void fail(String data) {
			Log.e("실패", data);
			Bundle store_io_bundle = new Bundle();
			Intent store_io_intent = new Intent(PGActivity.this, MapModelActivity.class);

			store_io_bundle.putString("projectname", getIntent()
					.getStringExtra("projectname"));
			store_io_bundle.putString("productID", getIntent()
					.getStringExtra("productID"));
			store_io_bundle.putBoolean("result", false);
			// Example: with isIamport true and data "limit exceeded", the reason is "limit
			// exceeded"; otherwise the fixed failure text is used.
			if(isImaport && data != null && !data.isEmpty()){
				store_io_bundle.putString("reason", data);
			} else {
				store_io_bundle.putString("reason", "결제실패");
			}
			store_io_intent.putExtras(store_io_bundle);
			setResult(1008, store_io_intent);
			finish();
		}

		@Override
		public void onPermissionRequest(final PermissionRequest request) {
			// 웹페이지가 요청한 권한을 모두 허용
			request.grant(request.getResources());
			return;
		}
	}

}
