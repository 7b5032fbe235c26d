/*
 * Shows a payment page in a WebView and hands the outcome back to the launching activity. onCreate
 * wires the WebView client and the JavaScript bridge "Android" before loading the URL from the
 * intent extras, so the first page already has both. Pages that call the bridge's approval, cancel
 * or fail trigger returnResult, which packs the data with a flag of 0, 1 or 2 and finishes the
 * activity. "intent:" links are handed to other apps, with fallbacks when none can open them.
 */
package com.bralador.pqbos.topwebatom;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralador.pqandroid.R;
import com.bralador.pqbos.topwebatom.jsInterface.WebAppBridge;
import com.bralador.pqbos.topwebatom.jsInterface.WebAppBridgeInterface;

import java.net.URISyntaxException;

public class KakaoPayActivity extends Activity implements WebAppBridgeInterface {

    public static final String INTENT_URI_START = "intent:";
    public static final String INTENT_FALLBACK_URL = "browser_fallback_url";
    public static final String URI_SCHEME_MARKET = "market://details?id=";

    WebView m_WebView;
    String m_strUrl;
    String m_strProperVar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_pay_activity);

        m_WebView = (WebView) findViewById(R.id.webView);
        initWebView();
        getBundleInfo();
        m_WebView.loadUrl(m_strUrl);
    }

    /**
     * With no extras both fields stay null, and KAKAOPAY_VAR is then returned as null.
     */
    private void getBundleInfo(){
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            m_strUrl = bundle.getString("URL");
            m_strProperVar = bundle.getString("KAKAOPAY_VAR");
        }
    }

    private void initWebView () {
        m_WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent urlIntent = null;
                // The check ignores case, so "INTENT:" links match too.
                if (url.toLowerCase().startsWith(INTENT_URI_START)) {
                    try {
                        urlIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        urlIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector, plus the BROWSABLE category, limits
                        // the launch to activities that accept browsable intents.
                        urlIntent.setComponent(null);
                        urlIntent.setSelector(null);
                        startActivity(urlIntent);
                    } catch (ActivityNotFoundException | URISyntaxException e) {
                        // urlIntent is still null when parsing itself failed, so doFallback
                        // returns false and the WebView loads the URL itself.
                        return doFallback(view, urlIntent);
                    }
                    return true;
                }
                // Every other URL is loaded in this same WebView rather than in an external
                // browser.
                view.loadUrl(url);
                return true;
            }

        });

        WebSettings settings = m_WebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        m_WebView.setEnabled(true);

        m_WebView.addJavascriptInterface(new WebAppBridge(this), "Android");
    }

    /**
     * Tries browser_fallback_url first, then a market details page for the intent's package. It
     * returns false only when neither is available or the intent is null.
     */
    public boolean doFallback(WebView view, Intent urlIntent) {
        if (urlIntent == null) {
            return false;
        }
        String fallback = urlIntent.getStringExtra(INTENT_FALLBACK_URL);
        if (fallback != null) {
            view.loadUrl(fallback);
            return true;
        } else {
            String packageName = urlIntent.getPackage();
            if (packageName != null) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URI_SCHEME_MARKET + packageName)));
                return true;
            }
        }
        return false;
    }

    @Override
    public void approval(String data) {
        String strResult = data;

        returnResult(strResult, 0);
    }

    @Override
    public void cancel(String data) {
        String strResult = data;

        returnResult(strResult, 1);
    }

    @Override
    public void fail(String data) {
        String strResult = data;

        returnResult(strResult, 2);
    }


    /**
     * The result code is always RESULT_OK; the caller tells outcomes apart by PAYMENT_RESULT_FLAG
     * (0 approval, 1 cancel, 2 fail).
     */
    private void returnResult(String result, int resultFlag){
        Bundle bundle = new Bundle();
        Intent intent = new Intent();

        bundle.putInt("PAYMENT_RESULT_FLAG",resultFlag);
        bundle.putString("PAYMENT_INFO",result);
        bundle.putString("KAKAOPAY_VAR",m_strProperVar);
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }
}
