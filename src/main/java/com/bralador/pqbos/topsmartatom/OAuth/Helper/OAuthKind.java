package com.bralador.pqbos.topsmartatom.OAuth.Helper;

/**
 * Sign-in providers, with the key each has in a document (None has none).
 */
public enum OAuthKind {
    /**
     * Twitter and Twitter2 both get the same helper from OpenAuthFactory.
     */
    None(-1),
    Naver(0),
    Kakao(1),
    Google(2),
    Facebook(3),
    Twitter(4),
    Twitter2(5);

    public final int value;

    OAuthKind(int nValue) { value = nValue; }
}
