package com.bralador.pqbos.topwebatom.control;

import android.content.Context;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topwebatom.WebHtmlTagAttrib;

import java.io.IOException;
import java.io.StringWriter;

/**
* Html Control of Atom
*/
public class WebHtmlTagofAtom extends android.webkit.WebView {
    private String m_strHtmlTag;

    /**
     * Generate
     *
     * @param myApp : App 활동
     */
    public WebHtmlTagofAtom(Context myApp) {
        super(myApp);

        // setWebViewClient를 지정하지 않으면 페이지가 외부 Activity로 열린다.
        setWebViewClient(new WebViewClient());

        setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = getSettings();
        // WebView 자바스크립 사용 가능하게.
        webSettings.setJavaScriptEnabled(true);
        // 웹뷰내 이미지 로딩기능 가능여부
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setSupportZoom(true);              // 확대/줌 기능을 사용할 수 있는지 설정 (Default:true)
        // 대용량의 기능을 사용할 수 있는지 설정 (멀티미디어의 플레시 플레이어 기능 설정)
        webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        webSettings.setBuiltInZoomControls(true);  // 줌 컨트롤 사용할 수 있는지 설정 (Default:false)
        webSettings.getDefaultTextEncodingName();
        // 웹뷰내 기본 줌 설정
        webSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.FAR);

        // 웹뷰내 파일 엑세스 가능여부 설정 (Default:true)
        webSettings.setAllowFileAccess(true);
        // 웹뷰내 이미지 로딩기능 가능여부
        webSettings.setLoadsImagesAutomatically(true);
    }

    /**
     * 현재 Atom 의 Attribute 을 불러들인다.
     *
     * @param objAttrib : Atom Attribute
     */
    public void setLandStyle(Attrib objAttrib) {
        String strHtml = ((WebHtmlTagAttrib) objAttrib).getHtmlBody();

        // Empty HTML leaves the current content in place.
        if (!com.bralador.pqcore.library.StringLib.isEmpty(strHtml)) {
            setHtmlTag(strHtml);
        }
    }

    /**
     * Html 데이터를 가져온다.
     * @return : Html Data
     */
    public String getHtmlTag() {
        return (m_strHtmlTag);
    }

    /**
    * Html 데이터를 화면에 설정한다.
    *
    * @param strHtml : Html Data
    */
    public void setHtmlTag(String strHtml) {
        m_strHtmlTag = strHtml;

        // Only these exact lower-case prefixes load as URLs. Anything else is treated as a body
        // fragment, wrapped in a UTF-8 page and loaded from a temp file.
        if (strHtml.startsWith("http://") || strHtml.startsWith("https://")
                || strHtml.startsWith("file://")) {
            loadUrl(strHtml);
        } else {
            StringWriter objWriter = new StringWriter();

            objWriter.append("<html>");
            objWriter.append("<head>");
            objWriter.append("<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\">");
            objWriter.append("</head>");
            objWriter.append("<body>");
            objWriter.append(strHtml);
            objWriter.append("</body>");
            objWriter.append("</html>");

            fileSave(objWriter.toString());
        }
    }

    /**
     * 파일을 저장하고 화면에 다시 로딩하도록 한다.
     *
     * @param strHtml : Html Data
     */
    public void fileSave(String strHtml) {
        String strTempDirectory = com.bralador.lib.library.FileLib.getTempPath() + "/";
        Log.i("WebHtmlTagofAtom : ", strTempDirectory);

        // The name is per instance, so repeated calls from one view overwrite the same file.
        String strFileName = "WebHtmlTagofAtom" + System.identityHashCode(this) + ".html";
        java.io.File tempishFile = new java.io.File(strTempDirectory + strFileName);

        try {
            java.io.FileOutputStream fos = new java.io.FileOutputStream(tempishFile);
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the meta tag.
            fos.write(strHtml.getBytes());
            fos.close();
        } catch (IOException ex) {
            // The load below runs even if the write failed.
            ex.printStackTrace();
        }

        String url = "file:///" + strTempDirectory + strFileName;
        loadUrl(url);

        return;
    }
}
