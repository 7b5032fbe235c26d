/*
 * Embeds a YouTube player page in a WebView and drives it from Java. The page template is read
 * from the app assets once and cached. Its placeholders are then filled with a quoted video-ID
 * list and the attribute flags, and the result is loaded with loadDataWithBaseURL. Transport
 * commands are fire-and-forget javascript: URLs. The two time getters instead block on a
 * CountDownLatch until the page calls back through the "Android" bridge, or until 100 ms pass.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.YoutubeAtom;
import com.bralador.pqbos.topsmartatom.YoutubeAttrib;
import com.bralador.pqcore.library.StringLib;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class YoutubeofAtom extends WebView {
    private YoutubeAtom m_objAtom = null;
    private YoutubeAttrib m_objAttrib = null;
    private LightJDoc m_objDoc = null;
    private Context m_context = null;
    private String m_strHtmlData = "";
    private String m_strMainHtml = "";
    /**
     * Written by the JavaScript bridge thread and read by the caller waiting on the latch, hence
     * volatile; reset to 0.0 before each query.
     */
    private volatile double m_dTimePostion = 0.0 ;
    private volatile double m_dTotalTime = 0.0 ;
    /**
     * Starts at count 0 so a bridge callback that arrives before any query does nothing harmful;
     * each getter swaps in a fresh one-count latch.
     */
    private volatile CountDownLatch m_objTimeLatch = new CountDownLatch(0);
    private volatile CountDownLatch m_objTotalLatch = new CountDownLatch(0);

    public YoutubeofAtom(Context context, YoutubeAtom objAtom) {
        super(context) ;

        m_objAtom = objAtom ;
        m_objAttrib = (YoutubeAttrib)objAtom.getAttrib() ;
        m_context = context ;
        m_objDoc = objAtom.getDocument();

        this.setWebContentsDebuggingEnabled(true);
        this.clearCache(true);

        this.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });

        WebSettings webSetting = getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true) ;
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setPluginState(WebSettings.PluginState.ON);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setAllowContentAccess(true);

        android.webkit.CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21) {
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(YoutubeofAtom.this, true);
        }

        webSetting.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        webSetting.setAllowFileAccess(true) ;
        webSetting.setLoadsImagesAutomatically(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setUseWideViewPort(true);

        // Exposes AndroidBridge to page scripts as window.Android, the only way the time getters
        // receive their answers.
        YoutubeofAtom.this.addJavascriptInterface(new AndroidBridge(), "Android");

        webSetting.setMediaPlaybackRequiresUserGesture(false);
        webSetting.setUserAgentString("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.137 Safari/537.36");

        // The template is cached here, so openPlayList can fill it later without reading the asset
        // again.
        loadMainPage(m_context) ;
    }

    public void loadMainPage(Context context) {
        try {
            // Reads the asset only on the first call; later calls reuse the cached text and just
            // refill the placeholders.
            if (m_strMainHtml.equals("")) {
                InputStream objInputStream = context.getAssets().open("YouTubeVideoPlayer.html");
                int size = objInputStream.available();

                byte[] buffer = new byte[size];
                objInputStream.read(buffer);
                objInputStream.close();
                m_strMainHtml = new String(buffer);
            }

            // The value is the full filled-in HTML markup, not a URI; the asset base URL lets the
            // page resolve relative resources as if it were loaded from assets.
            final String strUri = getPageUri(m_objAtom.getVideoList());
            loadDataWithBaseURL("file:///android_asset/YouTubeVideoPlayer.html", strUri,
                    "text/html; charset=utf-8", "UTF-8", "");
        } catch (Exception e) {

        }
    }

    public void prevPlay() {
        String strFunction = "javascript:prevVideo()";
        loadUrl(strFunction);
    }

    public void nextPlay() {
        String strFunction = "javascript:nextVideo()";
        loadUrl(strFunction);
    }

    public void play() {
        String strFunction = "javascript:play()";
        loadUrl(strFunction);
    }

    public void stop() {
        String strFunction = "javascript:stop()";
        loadUrl(strFunction);
    }

    public void pause() {
        String strFunction = "javascript:pause()";
        loadUrl(strFunction);
    }

    public void setTimePosition(double nTime) {
        String strFunction = "javascript:setCurrentTime("+ nTime +")";
        loadUrl(strFunction);
    }

    public double getTimePosition() {
        // Resets first, so a page that does not answer within 100 ms yields 0.0 rather than a
        // stale position.
        m_dTimePostion = 0.0 ;
        final CountDownLatch objLatch = new CountDownLatch(1);
        m_objTimeLatch = objLatch;

        String strFunction = "javascript:android_getCurrentTime()";
        loadUrl(strFunction);

        try {
            // A timeout is not distinguished from a real answer; the method returns whatever the
            // bridge stored by then.
            objLatch.await(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return m_dTimePostion ;
    }

    public double getTotalTime() {
        m_dTotalTime = 0.0 ;
        final CountDownLatch objLatch = new CountDownLatch(1);
        m_objTotalLatch = objLatch;

        String strFunction = "javascript:android_getTotalTime()";
        loadUrl(strFunction);

        try {
            objLatch.await(100, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return m_dTotalTime ;
    }

    public void openPlayList(ArrayList<String> alVideoID) {
        final String strUri = getPageUri(alVideoID);
        // Reloads the whole page with the new list; an empty result from the template fill skips
        // the reload.
        if(!StringLib.isEmpty(strUri)) {
            this.loadDataWithBaseURL("file:///android_asset/YouTubeVideoPlayer.html", strUri,
                    "text/html; charset=utf-8", "UTF-8", "");
        }
    }

    private class AndroidBridge {
        @JavascriptInterface
        public void getCurrentTime(double nTime) {
            // Stores the value before counting down, so the waiting getter reads the new position
            // once await returns.
            m_dTimePostion = nTime ;
            m_objTimeLatch.countDown();
        }

        @JavascriptInterface
        public void getTotalTime(double nTime) {
            m_dTotalTime = nTime ;
            m_objTotalLatch.countDown();
        }
    }

    private String getPageUri(ArrayList<String> alVideoID) {
        return getResourceHtmlFilePath(alVideoID) ;
    }

    /**
     * Each placeholder is replaced in turn. For IDs a and b, #PLAYLIST# becomes "a","b" and
     * #PLAYLIST2# becomes "a,b". The flags become the text true or false. If an exception occurs,
     * the partly filled string (or null) is returned.
     */
    private String getResourceHtmlFilePath(ArrayList<String> alVideoID) {
        String strRtn = null;
        try {
            strRtn = m_strMainHtml ;
            String strList = getPlayListString(alVideoID) ;
            strRtn = strRtn.replace("#PLAYLIST#", strList);
            strRtn = strRtn.replace("#PLAYLIST2#", strList.replace("\",\"", ",")) ;
            strRtn = strRtn.replace("#AUTOPLAY#", m_objAttrib.isAutoPlay()+"") ;
            strRtn = strRtn.replace("#LOOP#", m_objAttrib.isRepeatPlay()+"") ;
            strRtn = strRtn.replace("#SHOWCONTROLS#", m_objAttrib.isShowControlBar()+"") ;
        } catch (Exception e) {
        }
        return strRtn;
    }

    private String getPlayListString(ArrayList<String> alVideoID) {
        StringBuilder strRtn = new StringBuilder() ;
        for (String strVideoID : alVideoID) {
            if(strRtn.length() == 0) {
                // The first ID gets no leading comma; the IDs ["x","y"] give "x","y".
                strRtn.append(String.format("\"%s\"", escapeScriptString(strVideoID)));
            } else {
                strRtn.append(String.format(",\"%s\"", escapeScriptString(strVideoID)));
            }
        }

        return strRtn.toString() ;
    }

    private static String escapeScriptString(String strValue) {
        if (strValue == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(strValue.length());
        for (int i = 0; i < strValue.length(); i++) {
            char c = strValue.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '-' || c == '_' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
