package com.bralador.pqbos.topsmartatom.OAuth.Helper;

/**
 * Makes the sign-in helper of a provider; None and Naver both give the Naver helper.
 */
public class OpenAuthFactory {

    public static BaseOpenAuth CreateOpenAuth(OAuthKind nKind) {
        switch (nKind) {
            case Kakao:
                return new KakaoOpenAuth();
            case Google:
                return new GoogleOpenAuth();
            case Facebook:
                return new FacebookOpenAuth();
            case Twitter:
            case Twitter2:
                return new TwitterOpenAuth();
            // Anything unlisted, None included, falls back to Naver. A new kind needs its own case
            // here.
            default:
                return new NaverOpenAuth();
        }
    }
}
