/*
 * Hosts an HTML editor page, read from the app assets, inside a WebView and keeps that page in
 * step with an atom and its document. After each page load the stored HTML and the padding values
 * are pushed into the page through javascript: URLs. The page reports back through the "Android"
 * bridge: edited HTML, scroll height and image deletions. In auto-size mode a reported scroll
 * height flows through calculateModelView and animateTheAtoms, which resize this atom, move or
 * grow the atoms it is bound to and enlarge the form. setLandStyle must run before the first page
 * load finishes, because onPageFinished and setHtmlData read m_objAttrib.
 */
package com.bralador.pqbos.topwebatom.control;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.topwebatom.WebDHtmlEdit;
import com.bralador.pqbos.topwebatom.WebDHtmlEditAttrib;
import com.bralador.pqbos.topwebatom.data.BoundsStatus;
import com.bralador.pqcore.define.EVS_TYPE;

/**
* <H1>Web Html Edit Control</H1><BR>
*/
public class WebDHtmlEditofAtom extends android.webkit.WebView {
    /** Atom Attribute */
    private WebDHtmlEditAttrib m_objAttrib;

    /** Atom Object */
    private com.bralador.pqbos.topwebatom.WebDHtmlEdit m_objAtom;

    /** Doc Object */
    private com.bralador.pqbos.toplight.LightJDoc m_objDoc;

    /** Normal Context */
    private Context mContext;

    /**
     * Last known editor HTML, set by setHtmlData or by the page through getEditor_Html, and pushed
     * back into the page on every page load.
     */
    private String m_strHtmlData = "";
    /**
     * Asset text cached after the first read, so reloads do not read the asset again.
     */
    private String m_strMainHtml = "";
    private String m_strUserID = "";
    private String m_strPassword = "";
    /**
     * Attachment count and total size in KB, counted only for files accepted by
     * isEnableCheckAttachFile and cleared by cleanFiles.
     */
    private int m_nFileCount = 0;
    private int m_nTotalFileSize = 0;
    /**
     * Next key for m_hmFilePath; cleanFiles does not reset it, so a key is never reused, even
     * after a clear.
     */
    private int m_nFileIndex = 0;

    /**
     * Maps the key given out by setAndroidWebURL to the attached file path; Delete_Image removes
     * entries by the same key.
     */
    private java.util.HashMap<Integer, String> m_hmFilePath = new java.util.HashMap<Integer, String>();

    /** IMage Upload */
    public ValueCallback<Uri[]> uploadMessage;

    /**
    * Generate
    *
    * @param myApp : App 활동
    * @param objAtom : objAtom
    */
    public WebDHtmlEditofAtom(Context myApp, WebDHtmlEdit objAtom) {
        super(myApp);

        m_objAtom = objAtom;

        // The document's activity context is used everywhere except the alert toast, which uses
        // myApp.
        mContext = objAtom.getDocument().getActivityCtx();
        m_objDoc = objAtom.getDocument();

        // Remote WebView debugging is turned on only when the app has the debuggable flag.
        setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        clearCache(true);

        // chrome: debugging
        // chrome://inspect/#devices

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loadUrl("javascript:setEditor_Html('" + toJsStringLiteral(m_strHtmlData) + "')");
                loadUrl("javascript:setEditor_Padding_LeftRight('" + m_objAttrib.getHorizontalMargin() + "')");
                loadUrl("javascript:setEditor_Padding_TopBottom('" + m_objAttrib.getVerticalMargin() + "')");

                // In view mode the page is asked to hide its toolbar.
                if (!m_objAttrib.isEditMode()) {
                    loadUrl("javascript:hideToolbar()");
                }

                if (!m_objAttrib.isScrollBars()) {
                    setVerticalScrollBarEnabled(false);
                }

                if (m_objAttrib.isAutoSize()) {
                    // Asks the page for its scroll height; the answer comes back asynchronously
                    // through getEditor_ScrollHeight.
                    loadUrl("javascript:android_GetEditor_ScrollHeight()");
                }
            }
        });


        setWebChromeClient(new WebChromeClient() {
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                super.onShowFileChooser(mWebView, filePathCallback, fileChooserParams);

                // make sure there is no existing message
                if (mContext instanceof MapModelActivity) {
                    // Takes over any callback the activity still holds and answers it with null,
                    // so an earlier chooser request is ended before a new one replaces it.
                    uploadMessage = ((MapModelActivity) mContext).getUploadMessage();
                }

                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                // Registers the callback with the activity under this atom's var name, so the
                // activity can route the result for request code 10000 to it.
                if (mContext instanceof MapModelActivity) {
                    ((MapModelActivity) mContext).setUploadMessage(uploadMessage, m_objAtom.getVarName());
                }

                Intent intent = fileChooserParams.createIntent();
                try {
                    ((android.app.Activity) mContext).startActivityForResult(intent, 10000);
                } catch (ActivityNotFoundException e) {
                    // If no chooser activity exists, the callback is dropped on both sides and
                    // false tells the WebView that no chooser was shown.
                    uploadMessage = null;
                    if (mContext instanceof MapModelActivity) {
                        ((MapModelActivity) mContext).setUploadMessage(null, null);
                    }

                    Toast.makeText(mContext, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }

            public boolean onJsAlert(WebView view, String url, String message, final android.webkit.JsResult result) {
                // JS alerts appear as a toast, and the default alert handling still runs
                // afterwards.
                Toast.makeText(myApp, message, 30000).show();

                return super.onJsAlert(view, url, message, result);
            }
        });

        WebSettings mWebSettings = getSettings();

        // WebView 자바스크립 사용 가능하게.
        mWebSettings.setJavaScriptEnabled(true);

        // 자바스크립트가 새창을 자동으로 열 수 있도록 허용
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 웹뷰내 이미지 로딩기능 가능여부
        mWebSettings.setLoadsImagesAutomatically(true);

        mWebSettings.setSupportZoom(true);              // 확대/줌 기능을 사용할 수 있는지 설정 (Default:true)
        mWebSettings.setBuiltInZoomControls(true);  // 줌 컨트롤 사용할 수 있는지 설정 (Default:false)
        mWebSettings.setDisplayZoomControls(false); // 줌 컨트롤러 보이지 않게 설정

        // 대용량의 기능을 사용할 수 있는지 설정 (멀티미디어의 플레시 플레이어 기능 설정)
        mWebSettings.setPluginState(android.webkit.WebSettings.PluginState.ON);
        // This second call overrides the first, so ON_DEMAND is the plugin state that takes
        // effect.
        mWebSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);

        // Disallow script access from file URLs
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);

        // 웹뷰내 파일 엑세스 가능여부 설정 (Default:true)
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAppCacheEnabled(true);

        mWebSettings.setAllowContentAccess(true);
        CookieManager.getInstance().setAcceptCookie(true);
        // Third-party cookies are enabled only on Lollipop and newer.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        }

        // 웹뷰내 기본 줌 설정
        mWebSettings.setDefaultZoom(android.webkit.WebSettings.ZoomDensity.MEDIUM);

        // 웹뷰내 파일 엑세스 가능여부 설정 (Default:true)
        mWebSettings.setAllowFileAccess(true);
        // 웹뷰내 이미지 로딩기능 가능여부
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDomStorageEnabled(true);

        // WebView multiple window support
        mWebSettings.setSupportMultipleWindows(true);

        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);

        // 자바스크립트 인터페이스로 연결할 Method
        addJavascriptInterface(new AndroidBridge(), "Android");

        mWebSettings.setSavePassword(false);

        // The page is loaded last, after the clients, settings and bridge are in place, so the
        // first onPageFinished sees all of them.
        loadMainPage(mContext);

        setOnTouchListener(new android.view.View.OnTouchListener() {
            public boolean onTouch(android.view.View v, android.view.MotionEvent event) {
                // if we touch w/in a webview, make this atom focused.
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    // A touch-down makes this atom the document's focus atom; returning false
                    // still lets the WebView handle the touch.
                    m_objDoc.setFocusAtom(m_objAtom);
                }

                return false;
            }
        });
    }

    /**
    * 컨트롤이 포커스를 벗어날때 처리한다.
    */
    public void focusLostProc() {
        // Works asynchronously: the HTML arrives later through getEditor_Html, so a getHtmlData
        // call made right after this may still return the older value.
        loadUrl("javascript:android_GetEditor_Html()");
    }

    /**
    * 현재 Atom 의 Attribute 을 불러들인다.
    *
    * @param objAttrib : Atom Attribute
    */
    public void setLandStyle(Attrib objAttrib) {
        // The cast requires a WebDHtmlEditAttrib; any other Attrib type throws ClassCastException.
        m_objAttrib = (WebDHtmlEditAttrib) objAttrib;
    }

    public void loadMainPage(Context mContext) {
        try {
            if (m_strMainHtml.equals("")) {
                android.content.res.AssetManager aManager = mContext.getAssets();
                java.io.InputStream aInput = aManager.open("HtmlEditor.html");
                // available() is taken as the full asset length and read in a single call; the
                // bytes are decoded with the platform default charset.
                byte[] mBuff = new byte[aInput.available()];
                aInput.read(mBuff);
                aInput.close();
                m_strMainHtml = new String(mBuff);
            }

            // Exceptions are swallowed, so a missing or unreadable asset leaves the view without a
            // page.
            loadDataWithBaseURL("file:///android_asset/HtmlEditor.html.html", m_strMainHtml, "text/html; charset=utf-8", "UTF-8", "");
        } catch (Exception e) {
        }
    }

    public void setEnableBasicAuthorization(String strHost, String strUserID, String strPassword) {
        m_strUserID = strUserID;
        m_strPassword = strPassword;

        // The credentials are registered for the host with an empty realm.
        setHttpAuthUsernamePassword(strHost, "", strUserID, strPassword);
    }

    /**
     * Always returns an empty string; the editor HTML comes from getHtmlData.
     */
    public String getWebHtml() {
        // Html 명령에 대한 처리하지 않는다.
        return ("");
    }

    // 자바스크립 인터페이스로 연결되어 사용될 Method
    private class AndroidBridge {
        /**
         * Bridge methods run on a WebView background thread, so script actions are moved to the UI
         * thread.
         */
        @android.webkit.JavascriptInterface
        public void callAndroid(final String arg) { // must be final
            ((android.app.Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    // The JS argument goes to the document as a single-element argument array for
                    // the atom's JavaScript script event.
                    String result[] = {arg};

                    m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_JAVASCRIPT, result, true);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void getEditor_Html(final String strHtml) {
            // Stored directly from the bridge thread without posting to the UI thread.
            m_strHtmlData = strHtml;
        }

        @android.webkit.JavascriptInterface
        public void getEditor_ScrollHeight(final String nScrollHeight) {
            // UI Thread
            android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
            Runnable runn = new Runnable() {
                @Override
                public void run() {
                    calculateModelView(nScrollHeight);
                }
            };

            mainHandler.post(runn);
        }

        @android.webkit.JavascriptInterface
        public void Delete_Image(final int nIndex) {
            try {
                // An unknown index gives a null path, so new File throws and the catch leaves the
                // counters unchanged. Size is taken in KB by integer division, so a 1500-byte file
                // subtracts 1.
                String strFilePath = m_hmFilePath.get(nIndex);

                java.io.File file = new java.io.File(strFilePath);

                // 전체 사이즈는 KB 기준입니다.
                m_nTotalFileSize -= file.length() / 1024;
                m_nFileCount--;

                m_hmFilePath.remove(nIndex);
            } catch (Exception ex) {
            }
        }
    }

    public void setHtmlData(String strHtml) {
        // New content resets the attachment map and counters, because the files of the earlier
        // content no longer count against the limits.
        cleanFiles();

        loadUrl("javascript:setEditor_Html('" + toJsStringLiteral(strHtml) + "')");

        if (m_objAttrib.isAutoSize()) {
            loadUrl("javascript:android_GetEditor_ScrollHeight()");
        }

        // Kept so the next onPageFinished pushes this HTML again.
        m_strHtmlData = strHtml;
    }

    public String getHtmlData() {
        return (m_strHtmlData);
    }

    public void setAndroidWebURL(String objFilePath) {
        // The path is recorded even when its extension matches neither list below, and nothing is
        // inserted into the page in that case.
        m_hmFilePath.put(m_nFileIndex, objFilePath);
        m_nFileIndex++;

        // Lower-cased so that, for example, PHOTO.JPG matches ".jpg".
        String strLowerPath = objFilePath.toLowerCase();

        if (strLowerPath.endsWith(".jpg") || strLowerPath.endsWith(".jpeg") ||
                strLowerPath.endsWith(".png") || strLowerPath.endsWith(".gif") ||
                strLowerPath.endsWith(".bmp") || strLowerPath.endsWith(".tif")) {
            loadUrl("javascript:imageUpload('" + toJsStringLiteral(objFilePath) + "')");
        } else if (strLowerPath.endsWith(".mp4") || strLowerPath.endsWith(".mkv") ||
                strLowerPath.endsWith(".avi") || strLowerPath.endsWith(".wav") ||
                strLowerPath.endsWith(".mov")) {
            loadUrl("javascript:videoUpload('" + toJsStringLiteral(objFilePath) + "')");
        }
    }

    private static String toJsStringLiteral(String str) {
        String strValue = String.valueOf(str);
        StringBuilder sb = new StringBuilder(strValue.length() + 16);
        for (int i = 0; i < strValue.length(); i++) {
            char c = strValue.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void calculateModelView(String nScrollHeight) {
        com.bralador.pqcore.library.lightGdi.Rectangle objRect = m_objAtom.getOriginRect().clone();

        // The reported height is multiplied by 1.52 and divided by the Y scale; for example, 500
        // at a scale of 2.0 gives 500 × 1.52 / 2.0 = 380.
        int nAtomHeight = (int) (com.bralador.pqcore.library.TypeX.toInt(nScrollHeight) * 1.52 /
                com.bralador.pqbos.library.GraphicLib.s_fScaleY) ;

        objRect.setHeight(nAtomHeight);

        m_objAtom.setRect(objRect);

        // The control is moved before invalidate, so the redraw uses the new bounds.
        m_objAtom.moveControl(this, objRect);

        invalidate();

        // Bound atoms are shifted by the difference between the new height and the height
        // getOriginRect reports.
        animateTheAtoms(nAtomHeight - m_objAtom.getOriginRect().getHeight());

        com.bralador.pqbos.toplight.LightJDoc objDoc = m_objDoc;

        if (objDoc.getActivityCtx() instanceof MapModelActivity) {
            int nOldHeight = m_objAtom.getOriginRect().getHeight();
            int nNextHeight = Math.round(nAtomHeight);
            // The form height grows or shrinks by the same difference, and the layout is rebuilt
            // so the scroll area follows.
            objDoc.getFirstView().getViewAttrib().
                    setFormSize(objDoc.getFirstView().getViewAttrib().getFormWidth(), objDoc.getFrameAttrib().getFormHeight() + nNextHeight - nOldHeight);
            objDoc.getFirstView().getViewAttrib().setDynamicFormChange(true);

            ((MapModelActivity) objDoc.getActivityCtx()).getModelView().setInitLayout(objDoc.getActivityCtx());
            ((MapModelActivity) objDoc.getActivityCtx()).changeScrollMode(0);
            ((MapModelActivity) objDoc.getActivityCtx()).getModelView().requestLayout();
        }
    }

    public boolean isEnableCheckAttachFile(int nFileSize) {
        // Sizes are compared in KB; the byte count is divided by 1024 with integer division, so
        // 2,500,000 bytes becomes 2441.
        int nMaxFileSize = 1024;

        nFileSize /= nMaxFileSize;

        // 첨부파일 갯수를 초과하는지 체크한다.
        if (m_objAttrib.getFileCount() <= m_nFileCount) {
            String strErrMsg = String.format(com.bralador.pqandroid.res.values.StringRes.msg_webdhtmledit_file_count_over, m_objAttrib.getFileCount());
            Toast.makeText(mContext, strErrMsg, Toast.LENGTH_LONG).show();
            return (false);
        }

        // 첨부파일 각각의 사이즈를 체크한다.
        // KB 기준입니다.
        if (m_objAttrib.getFileSize() <= nFileSize) {
            String strErrMsg = String.format(com.bralador.pqandroid.res.values.StringRes.msg_webdhtmledit_file_size_over, m_objAttrib.getFileSize());
            Toast.makeText(mContext, strErrMsg, Toast.LENGTH_LONG).show();
            return (false);
        }

        // 첨부파일 전체의 사이즈를 체크한다.
        // KB 기준입니다.
        if (m_objAttrib.getTotalSize() <= (m_nTotalFileSize + nFileSize)) {
            String strErrMsg = String.format(com.bralador.pqandroid.res.values.StringRes.msg_webdhtmledit_total_size_over, m_objAttrib.getTotalSize());
            Toast.makeText(mContext, strErrMsg, Toast.LENGTH_LONG).show();
            return (false);
        }

        // Only an accepted file is counted, so a rejected attempt does not use up any quota.
        m_nFileCount++;
        m_nTotalFileSize += nFileSize;

        return (true);
    }

    private void cleanFiles() {
        m_hmFilePath.clear();

        m_nTotalFileSize = 0;
        m_nFileCount = 0;
    }

    public java.util.HashMap<Integer, String> getHashMapFilePath() {
        return (m_hmFilePath);
    }
    
    public void animateTheAtoms(int nHeight) {
        com.bralador.pqbos.toplight.LightJDoc objDoc = m_objDoc;

        // Each BoundsStatus names an atom by var name; status 0 adds nHeight to that atom's
        // height, 1 moves it down by nHeight, and any other value or an unknown name is skipped.
        java.util.ListIterator listIt = m_objAttrib.getBoundsStatus().listIterator();

        while (listIt.hasNext()) {
            Object objStatus = listIt.next();

            if (objStatus instanceof BoundsStatus) {
                BoundsStatus pqa_status = (BoundsStatus) objStatus;
                // A null var name is looked up as an empty string, not passed on as null.
                String strAtomName = (pqa_status.getProperVar() == null) ? "" : pqa_status.getProperVar();

                Atom objAtom = objDoc.getAtomByVarName(strAtomName);

                // 0 : 높이 변경, 1 : Y 위치 이동
                if (objAtom != null && pqa_status.getBoundStatus() == 0) {
                    com.bralador.pqcore.library.lightGdi.Rectangle objNowRect = objAtom.getOriginRect();
                    com.bralador.pqcore.library.lightGdi.Rectangle objDestRect = objNowRect.clone();

                    objDestRect.setHeight(objNowRect.getHeight() + nHeight);

                    objAtom.setRect(objDestRect);
                    // The atom's rect is always updated, but its control is moved only when it has
                    // a view.
                    if (objAtom.getAtomView() != null) {
                        objAtom.moveControl(objAtom.getAtomView(), objDestRect);
                    }
                } else if (objAtom != null && pqa_status.getBoundStatus() == 1) {
                    com.bralador.pqcore.library.lightGdi.Rectangle objNowRect = objAtom.getOriginRect();
                    com.bralador.pqcore.library.lightGdi.Rectangle objDestRect = objNowRect.clone();

                    objDestRect.setY(objNowRect.getY() + nHeight);

                    objAtom.setRect(objDestRect);
                    if (objAtom.getAtomView() != null) {
                        objAtom.moveControl(objAtom.getAtomView(), objDestRect);
                    }
                }
            }
        }
    }
}
