package com.bralador.pqbos.topsmartatom.OAuth.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.BaseOpenAuth;
import com.bralador.pqbos.topsmartatom.control.SNSLoginofAtom;
import com.bralador.pqcore.define.EVS_TYPE;
import com.bralador.pqcore.library.StringLib;

/**
 * Shows a provider's sign-in page. When the page goes to the redirect address, the code it
 * carries is exchanged for an access token off the main thread; the token goes to the login view
 * and the atom's success event, or the error to its failure event.
 */
public class AuthorizationBaseDialog extends Dialog {
    protected BaseOpenAuth m_objOpenAuth;
    protected Atom m_objAtom;
    protected WebView m_wndWebView;

    public AuthorizationBaseDialog(Context context, BaseOpenAuth objOpenAuth, Atom objAtom) {
        super(context);
        m_objOpenAuth = objOpenAuth;
        m_objAtom = objAtom;

        // This must come before setContentView; a window feature cannot be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_wndWebView = new WebView(context);
        m_wndWebView.getSettings().setJavaScriptEnabled(true);
        m_wndWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(url);
            }
        });
        setContentView(m_wndWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void show() {
        super.show();
        // Set after show, so the dialog fills the screen instead of keeping the default dialog
        // size.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        m_wndWebView.loadUrl(m_objOpenAuth.GetAuthorizationURL());
    }

    /**
     * True when url is the redirect address (it is then not loaded): an "error" parameter fails
     * the sign-in, a "code" parameter is exchanged for a token.
     */
    protected boolean handleRedirect(String url) {
        String strRedirect = m_objOpenAuth.getRedirectURL();
        // With no redirect address set, nothing counts as a redirect and every page loads
        // normally.
        if (StringLib.isEmpty(strRedirect) || url == null || !url.startsWith(strRedirect))
            return false;

        Uri uri = Uri.parse(url);
        final String strCode = uri.getQueryParameter("code");
        final String strState = uri.getQueryParameter("state");
        String strError = uri.getQueryParameter("error");
        // The dialog closes before the result is known, for success and failure alike.
        dismiss();

        if (strError != null || StringLib.isEmpty(strCode)) {
            // Without an error parameter, the whole url is reported as the error text.
            reportResult("", strError != null ? strError : url);
            return true;
        }

        // The token request does network I/O, so it runs off the main thread. The result is posted
        // back so that reportResult runs on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // state를 받는 제공자(네이버)가 먼저, 나머지는 code만으로 토큰을 받는다.
                String strToken = m_objOpenAuth.GetAccessToken(strCode, strState);
                if (StringLib.isEmpty(strToken))
                    strToken = m_objOpenAuth.GetAccessToken(strCode);
                final String strResult = strToken;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        reportResult(strResult, m_objOpenAuth.getErrorDescription());
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * Does nothing without an atom or document. A non-empty token is stored on the helper and on
     * the login view before the success event fires. Otherwise the failure event gets the error
     * text.
     */
    protected void reportResult(String strToken, String strError) {
        if (m_objAtom == null || m_objAtom.getDocument() == null)
            return;

        if (!StringLib.isEmpty(strToken)) {
            m_objOpenAuth.setAccessToken(strToken);
            if (m_objAtom.getAtomView() instanceof SNSLoginofAtom)
                ((SNSLoginofAtom) m_objAtom.getAtomView()).setAccessToken(strToken);
            m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_OAUTH_SUCESSED, new String[]{strToken}, true);
        } else {
            m_objAtom.getDocument().executeScriptAction(m_objAtom.getScriptIndex(), EVS_TYPE.EVS_A_OAUTH_FAILED, new String[]{strError}, true);
        }
    }
}
