/*
 * Wraps one provider helper: GetAccessToken stores the client settings in it and shows the
 * provider's dialog, and DeleteToken stores the credentials and token before calling the helper's
 * DeleteToken. The remaining getters and setter pass straight through to the helper.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Service;

import android.content.Context;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topsmartatom.OAuth.Dialog.AuthorizationBaseDialog;
import com.bralador.pqbos.topsmartatom.OAuth.Dialog.AuthorizationDialogFactory;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.BaseOpenAuth;

/**
 * Sign-in through one provider: getting a token opens the provider's sign-in page, and the page's
 * dialog reports the token to the atom when the provider hands it over.
 */
public class OpenAuthService {
    protected BaseOpenAuth m_objOpenAuth;

    public OpenAuthService(BaseOpenAuth objOpenAuth) {
        m_objOpenAuth = objOpenAuth;
    }

    /**
     * Returns at once; the token arrives later through the dialog. When the factory gives no
     * dialog for the kind, nothing is shown and nothing is reported.
     */
    public void GetAccessToken(String strClientID, String strClientSecret, String strRedirectURL, Context context, Atom objAtom) {
        m_objOpenAuth.setClientID(strClientID);
        m_objOpenAuth.setClientSecret(strClientSecret);
        m_objOpenAuth.setRedirectURL(strRedirectURL);

        AuthorizationBaseDialog objDialog = AuthorizationDialogFactory.CreateAuthorizationDialog(m_objOpenAuth.getOAuthKind(), context, m_objOpenAuth, objAtom);
        if (objDialog != null)
            objDialog.show();
    }

    /**
     * The helper's fields are overwritten on each call, so later calls start from these values.
     */
    public boolean DeleteToken(String strClientID, String strClientSecret, String strAccessToken) {
        m_objOpenAuth.setClientID(strClientID);
        m_objOpenAuth.setClientSecret(strClientSecret);
        m_objOpenAuth.setAccessToken(strAccessToken);
        return m_objOpenAuth.DeleteToken();
    }

    public String getAccessToken() { return m_objOpenAuth.getAccessToken(); }
    public void setAccessToken(String strAccessToken) { m_objOpenAuth.setAccessToken(strAccessToken); }
    public String getErrorDescription() { return m_objOpenAuth.getErrorDescription(); }
}
