/*
 * Shows a web page full-screen in its own activity, taking the address from the launching intent's
 * "WEBVIEW_URL" extra. onCreate turns on the window progress bar, reads the address, then builds
 * the view. The inner chrome client feeds page-load progress into that bar. Script, image, zoom
 * and plugin settings are applied after the load has started.
 */
package com.bralador.pqbos.topatom.control.signal;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class WebViewActivity extends Activity
{
    private String          m_strUrl;
    private WebView         m_objWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which initLayout calls; Android
        // throws if the order is reversed.
        requestWindowFeature(Window.FEATURE_PROGRESS);

        Bundle objBundle = getIntent().getExtras();
        if(objBundle != null)
        {
            m_strUrl = objBundle.getString("WEBVIEW_URL");
        }

        initLayout();
    }    

    private void initLayout()
    {
        LinearLayout objLayout = new LinearLayout(this);
        m_objWebView = new WebView(this);
        // A plain WebViewClient keeps link navigation inside this view rather than handing it to
        // another app.
        m_objWebView.setWebViewClient(new WebViewClient());
        m_objWebView.setWebChromeClient(new MyChromeClient());

        // FILL_PARENT in both directions lets the web view cover the whole layout.
        objLayout.addView(m_objWebView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        setContentView(objLayout);
        m_objWebView.loadUrl(m_strUrl);
        
        m_objWebView.setHorizontalScrollBarEnabled(true);
        
        WebSettings objSettings = m_objWebView.getSettings();
        objSettings.setJavaScriptEnabled(true);
        objSettings.setLoadsImagesAutomatically(true);
        objSettings.setSupportZoom(true);
        objSettings.setPluginState(WebSettings.PluginState.ON);
        objSettings.setBuiltInZoomControls(true);

    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * For example, a half-loaded page reports 50, which becomes 5000 of the 10000 range.
     */
    public class MyChromeClient extends WebChromeClient
    {
                @Override
                public void onProgressChanged(WebView view, int newProgress)
                {
                        // Page progress (0-100) scaled to the window progress bar range (0-10000)
                        WebViewActivity.this.setProgress(newProgress * 100);
                }

    }

}
