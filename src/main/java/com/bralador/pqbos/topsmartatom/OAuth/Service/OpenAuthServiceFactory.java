/*
 * Wraps the helper for a provider kind in a service; a null or None kind gives null, so callers
 * must check before use.
 */
package com.bralador.pqbos.topsmartatom.OAuth.Service;

import com.bralador.pqbos.topsmartatom.OAuth.Helper.OAuthKind;
import com.bralador.pqbos.topsmartatom.OAuth.Helper.OpenAuthFactory;

public class OpenAuthServiceFactory {

    /** No service for None. */
    public static OpenAuthService CreateOpenAuthService(OAuthKind nKind) {
        if (nKind == null || nKind == OAuthKind.None)
            return null;
        return new OpenAuthService(OpenAuthFactory.CreateOpenAuth(nKind));
    }
}
