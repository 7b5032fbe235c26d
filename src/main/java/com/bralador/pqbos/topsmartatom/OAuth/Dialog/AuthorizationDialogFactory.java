/*
 * Builds the login dialog for a provider kind. CreateAuthorizationDialog switches on the kind's
 * numeric value, casts the shared BaseOpenAuth to the matching subclass, and passes it with the
 * context and the Atom to an AuthorizationBaseDialog constructor.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Dialog;

import android.content.Context;

import com.bralador.pqbos.topatom.Atom;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.BaseOpenAuth;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.FacebookOpenAuth;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.GoogleOpenAuth;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.KakaoOpenAuth;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.NaverOpenAuth;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.OAuthKind;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.TwitterOpenAuth;

public class AuthorizationDialogFactory {

    public AuthorizationDialogFactory() {}

    public void showDialog() {
    }

    public static AuthorizationBaseDialog CreateAuthorizationDialog(OAuthKind nKind, Context context, BaseOpenAuth objOpenAuth, Atom m_objAtom) {
        // Values 1 to 4 cast to the Kakao, Google, Facebook and Twitter helpers, and 5 returns
        // null, so callers must check for it. Any other value is cast to NaverOpenAuth. If
        // objOpenAuth is a different subclass, the cast throws ClassCastException.
        switch (nKind.value) {
            case 1:
                return new AuthorizationBaseDialog(context, (KakaoOpenAuth) objOpenAuth, m_objAtom);
            case 2:
                return new AuthorizationBaseDialog(context, (GoogleOpenAuth) objOpenAuth, m_objAtom);
            case 3:
                return new AuthorizationBaseDialog(context, (FacebookOpenAuth) objOpenAuth, m_objAtom);
            case 4:
                return new AuthorizationBaseDialog(context, (TwitterOpenAuth) objOpenAuth, m_objAtom);
            case 5:
                return null;
            default:
                return new AuthorizationBaseDialog(context, (NaverOpenAuth) objOpenAuth, m_objAtom);
        }
    }
}
