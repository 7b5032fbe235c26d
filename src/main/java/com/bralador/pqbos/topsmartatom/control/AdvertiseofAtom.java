/*
 * Wraps Google Mobile Ads in a FrameLayout so an AdvertiseAtom can show a banner, an interstitial
 * or a rewarded ad, chosen by its attribute's banner type. initAdvertise must run first: it stores
 * the attribute, atom and document, picks the activity context, starts the SDK and begins loading
 * the chosen kind. Each load first writes the attribute's COPPA, content rating and consent tags
 * into the process-wide request configuration, then builds the request. Loads, banner closes,
 * interstitial dismissals, earned rewards and failures report back through the document's script
 * actions at the atom's script index; failures carry a localized message from getErrorInAdmob. The
 * show methods display an ad that is already loaded or, if none is ready, start a new load.
 */
package com.bralador.pqbos.topsmartatom.control;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.bralador.pqandroid.application.ContextApplication;
import com.bralador.pqandroid.environment.LocaleManager;
import com.bralador.pqandroid.model.gmap.MapModelActivity;
import com.bralador.pqbos.topatom.Attrib;
import com.bralador.pqbos.toplight.LightJDoc;
import com.bralador.pqbos.topsmartatom.AdvertiseAtom;
import com.bralador.pqbos.topsmartatom.AdvertiseAttrib;
import com.bralador.pqcore.define.EVS_TYPE;

/*
* AdvertiseAtom의 객체를 다루는 클래스로 광고를 실제로 표시한다.
* 구글광고연동
*
* */

public class AdvertiseofAtom extends FrameLayout {
    /**
     * Activity context used for loading and showing ads. Only initAdvertise sets it, and code
     * casts it to Activity when an ad is sized or shown.
     */
    private Context context;
    /**
     * Banner view that createBannerView builds and adds as a child of this layout.
     */
    private AdView m_bannerAd;
    /**
     * Loaded interstitial. It stays null until a load succeeds, and becomes null again after the
     * ad is dismissed or fails to show; either case makes showInterstitialView load a new one.
     */
    private InterstitialAd m_fullAd;
    private AdvertiseAtom mobjAtom;
    private AdvertiseAttrib m_attrib;
    private LightJDoc mobjDoc;
    /**
     * Loaded rewarded ad. It is cleared on dismissal or on a failed show, so the next
     * showRewardView reloads instead of reusing it.
     */
    private RewardedAd rewardedAd;

    /**
     * Reset at the start of showInterstitialView and showRewardView, and set true when the chosen
     * branch returns without throwing; it is only logged.
     */
    private Boolean show = false;
    /**
     * Shared by all three ad kinds. A successful load sets it, and only a failed banner load
     * clears it, so the show methods also test the ad reference itself.
     */
    private boolean isLoaded = false;

    public AdvertiseofAtom(Context ctx) {
        super(ctx);
    }

    /**
     * Must be called before any show method, because it sets the attribute, atom, document and
     * context those methods read.
     */
    public void initAdvertise(Context ctx, AdvertiseAttrib objAttrib, AdvertiseAtom objAtom) {
        m_attrib = objAttrib;
        show = false;
        mobjAtom = objAtom;
        mobjDoc = objAtom.getDocument();
        context = mobjDoc.getActivityCtx();

        // The document's context is kept only if it is a MapModelActivity. Any other context is
        // replaced by the application's current activity context, and the later Activity casts
        // depend on that.
        if (!(context instanceof MapModelActivity)) {
            context = ContextApplication.getInstance().getActivityContext();
        }

        // Google Ad Manager 광고를 초기화한다. 이 단계는 앱이 광고 요청을 시작하기 전에 이뤄져야 한다.
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The loads below start as soon as initialize returns, without waiting for its completion
        // callback. Type 0 is a banner, 1 an interstitial and 2 a rewarded ad; any other value
        // loads nothing, and the show methods then create the ad on demand.
        switch (objAttrib.getBannerType()) {
            case 0:
                createBannerView(context);
                break;

            case 1:
                createInterstitialView(context);
                break;

            case 2:
                createRewardAdView(context);
                break;
        }
    }

    //COPPA 및 기타 설정
    private void setTargettingAd(){
        // Starts from the current global configuration and writes it back. The tags set here
        // therefore apply to every later ad request in the process, not only to this atom's
        // request.
        try {

            final RequestConfiguration.Builder builderConfiguration = MobileAds.getRequestConfiguration().toBuilder();

            // Any COPPA value other than 1 or 2 leaves child-directed treatment unspecified.
            switch (m_attrib.getCOPPA()) {
                //0:없음, 1:COPPA 활성화, 2:COPPA 비 활성화
                case 1:
                    builderConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE);
                    break;

                case 2:
                    builderConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE);
                    break;

                default:
                    builderConfiguration.setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED);
                    break;
            }

            // Only 0 to 2 select a stricter rating. Any other value, including a negative one,
            // allows content up to MA.
            switch (m_attrib.getContentsFilter()) {
                // 0: 통칭 "G"등급의 광고 가져오기, 1: 통칭 "T"등급의 광고 가져오기, 2: 통칭 "PG"등급의 광고 가져오기, 그 외: 통칭 "MA"등급의 광고 가져오기
                case 0:
                    builderConfiguration.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G);
                    break;

                case 1:
                    builderConfiguration.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_T);
                    break;

                case 2:
                    builderConfiguration.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_PG);
                    break;

                default:
                    builderConfiguration.setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_MA);
                    break;
            }

            // The GDPR value sets the under-age-of-consent tag: 1 gives true, 2 gives false, and
            // anything else leaves it unspecified.
            switch (m_attrib.getGDPR()) {
                // 0:없음, 1:EU 국가 사용자인 경우, 2:EU 국가 사용자가 아닌 경우
                case 1:
                    builderConfiguration.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE);
                    break;

                case 2:
                    builderConfiguration.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE);
                    break;

                default:
                    builderConfiguration.setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED);
                    break;
            }

            MobileAds.setRequestConfiguration(builderConfiguration.build());

        }catch (Exception e){
            Log.e("AdMob",e.getMessage());
        }
    }

    /**
     * Returns an anchored adaptive banner size for the full screen width in the current
     * orientation. ctx must be an Activity or the cast throws.
     */
    private AdSize getFullWidthAdaptiveSize(Context ctx) {
        Activity displayAct = (Activity) ctx;
        Display dispay = displayAct.getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        dispay.getMetrics( displayMetrics );

        float adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Converts the width from pixels to dp, then truncates. For example, 1080 px at density
        // 2.625 gives 411.43, which becomes 411 dp.
        int adwidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adwidth);
    }

    /**
     * Builds the banner and hides it unless direct execution is set. It then starts the load and
     * adds the banner to this layout so it fills it; showBannerView later reveals a hidden banner.
     * Any exception is logged, and the banner may then never be added.
     */
    public void createBannerView(Context ctx) {
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        try{
            setTargettingAd();

            m_bannerAd = new AdView(ctx);
            AdSize adSize = getFullWidthAdaptiveSize(ctx);

            m_bannerAd.setAdSize(adSize);
            m_bannerAd.setAdUnitId(m_attrib.getAdUnitId());

            // A plain request with no extras; targeting comes only from the global configuration
            // set by setTargettingAd just above.
            AdRequest adRequest = new AdRequest.Builder().build();

            m_bannerAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // 광고가 로드되면 호출됩니다.
                    isLoaded = true;

                    // Tells the script that the banner is ready to display.
                    if(mobjDoc.getScriptAction() != null){
                        mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_READY_END,null,true);
                    }

                    if(m_attrib.isDirectExecute()){
                        m_bannerAd.setVisibility(VISIBLE);
                    }

                    Log.e("AdmobLoaded","배너 로딩 성공");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    // A banner has no reward step, so its close is what the script receives as the
                    // success event.
                    if(mobjDoc.getScriptAction() != null){
                        mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_ADMOB_SUCESSED,null,true);
                    }

                    Log.e("AdmobSucceed","배너 성공");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // Clearing the flag makes the next showBannerView discard this view and load a
                    // new banner.
                    isLoaded = false;
                    // The first slot is null and the second holds the localized message; the
                    // script receives both as event parameters.
                    String[] params = {null, getErrorInAdmob(loadAdError.getCode())};

                    if(mobjDoc.getScriptAction() != null){
                        mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_ADMOB_FAILED,params,true);
                    }

                    Log.e("Admobfailed", "배너 오류코드 : " + loadAdError.getCode() + ", 오류내역 : " + params[1]);
                }
            });

            // Hidden before loading, so a banner without direct execution stays out of view until
            // showBannerView finds it loaded.
            if(!m_attrib.isDirectExecute()){
                m_bannerAd.setVisibility(GONE);
            }

            m_bannerAd.loadAd(adRequest);

            addView(m_bannerAd, param);

        }catch (Exception e){
            Log.e("AdMob",e.getMessage());
        }
   }

    /**
     * Loads an interstitial for the attribute's ad unit and keeps it in m_fullAd. With direct
     * execution it is shown as soon as it arrives; otherwise showInterstitialView shows it later.
     */
    public void createInterstitialView(Context ctx) {

        try {

            setTargettingAd();

            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(ctx, m_attrib.getAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    m_fullAd = interstitialAd;
                    isLoaded = true;

                    //즉시 실행 설정이면 로딩 완료 후 바로 표시한다.
                    if(m_attrib.isDirectExecute()) {
                        // ctx is the context passed to this method, and it must be an Activity for
                        // this cast to succeed.
                        m_fullAd.show((Activity) ctx);
                    }

                    if(mobjDoc.getScriptAction()!=null){
                        mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_READY_END,null,true);
                    }

                    Log.e("AdmobLoaded","전면 로딩 성공");

                    m_fullAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // 전면 광고 닫히면 실행
                            Log.d("AdmobSucceed", "The ad was dismissed.");

                            // Dropping the used ad forces the next showInterstitialView to load a
                            // fresh one, because isLoaded stays true on its own.
                            m_fullAd = null;

                            if(mobjDoc.getScriptAction() != null){
                                mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_ADMOB_SUCESSED,null,true);
                            }

                            Log.e("AdmobSucceed","전면 성공");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            super.onAdFailedToShowFullScreenContent(adError);
                            // A failed show also drops the ad, and the script receives the failure
                            // message the same way as for a load failure.
                            m_fullAd = null;
                            String[] errorMsg = {null, getErrorInAdmob(adError.getCode())};

                            if(mobjDoc.getScriptAction() != null){
                                mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_ADMOB_FAILED,errorMsg,true);
                            }

                            Log.e("Admobfailed", "전면 오류코드 - 2 : " + adError.getCode() + ", 오류내역 : " + errorMsg[1]);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("AdmobSucceed", "The ad was shown.");
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // A load failure leaves m_fullAd and isLoaded unchanged.
                    String[] errorMsg = {null, getErrorInAdmob(loadAdError.getCode())};

                    if(mobjDoc.getScriptAction() != null){
                        mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_ADMOB_FAILED,errorMsg,true);
                    }

                    Log.e("Admobfailed", "전면 오류코드 - 1 : " + loadAdError.getCode() + ", 오류내역 : " + errorMsg[1]);
                }
            });
        } catch (Exception e) {
            Log.e("AdMob",e.getMessage());
        }
    }

    /**
     * Loads a rewarded ad into rewardedAd. Unlike the other two builders it has no try block, so
     * an exception during setup reaches the caller; showRewardView catches it on its reload path.
     */
    public void createRewardAdView(final Context ctx) {

        setTargettingAd();

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(ctx, m_attrib.getAdUnitId(), adRequest, new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd objRewardedAd) {

                rewardedAd = objRewardedAd;
                isLoaded = true;

                if(mobjDoc.getScriptAction() != null){
                    mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_READY_END,null,true);
                }

                Log.e("AdmobLoaded","리워드 로딩 성공");

                // Dismissal only clears the ad. The success event for a rewarded ad is sent from
                // the reward listener in showRewardView, so a dismissal without a reward sends no
                // event.
                rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        Log.d("AdmobSucceed", "The ad was dismissed.");
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        rewardedAd = null;
                        String[] errorMsg = {null, getErrorInAdmob(adError.getCode())};

                        if(mobjDoc.getScriptAction() != null){
                            mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_ADMOB_FAILED,errorMsg,true);
                        }

                        Log.e("Admobfailed", "리워드 오류코드 - 2 : " + adError.getCode() + ", 오류내역 : " + errorMsg[1]);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        Log.d("AdmobSucceed", "The ad was shown.");
                    }
                });

                // The immediate show runs after the content callback is installed. It goes through
                // showRewardView, which uses the context field rather than ctx.
                if(m_attrib.isDirectExecute()){
                    showRewardView();
                }
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // Same parameter layout as the other failures: null first, then the localized
                // message.
                String[] errorMsg = {null, getErrorInAdmob(loadAdError.getCode())};

                if(mobjDoc.getScriptAction() != null){
                    mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_ADMOB_FAILED,errorMsg,true);
                }

                Log.e("Admobfailed", "리워드 오류코드 - 1 : " + loadAdError.getCode() + ", 오류내역 : " + errorMsg[1]);
            }
        });
    }

    /**
     * Reveals a banner that has finished loading; otherwise it replaces the banner by building and
     * loading a new one.
     */
    public void showBannerView() {
        //기존에 로드된 광고를 출력한다.
        if (m_bannerAd != null && isLoaded) {
            m_bannerAd.setVisibility(VISIBLE);
        }else{
            // context is set only in initAdvertise, so this must not be called before
            // initialization. The banner still loading or failed is taken out first, so the new
            // one takes its place.
            removeView(m_bannerAd);
            createBannerView(context);
        }
    }

    /**
     * The log line reports whether the branch ran without throwing, not whether an ad was actually
     * displayed.
     */
    public void showInterstitialView() {
        //기존에 로드된 광고를 출력한다.
        show = false;

        try {
            if (m_fullAd != null && isLoaded) {
                // Uses the context field, so initAdvertise must have run and stored an Activity.
                m_fullAd.show((Activity) context);

            }else {
                // With no ready ad this only starts a load. The new ad appears at once only if
                // direct execution is set; otherwise a later call shows it.
                createInterstitialView(context);
            }
            show = true;
        } catch (Exception e) {
            Log.e("AdMob",e.getMessage());
        }

        Log.i("AdMob", "Ads isLoaded : " + show);
    }

    public void showRewardView(){
        //기존에 로드된 광고를 출력한다.
        show = false;

        try{
            // An ad that was already used and dismissed is null here, so a second call reloads
            // instead of showing the same ad again.
            if(rewardedAd != null && isLoaded){
                rewardedAd.show((Activity) context, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {

                        try {

                            // The success parameters are a fixed "2", then the reward type and
                            // amount. For example, type "coins" with amount 10 gives {"2",
                            // "coins", "10"}.
                            String[] errorMsg = {"2", rewardItem.getType(), String.valueOf(rewardItem.getAmount())};

                            Log.e("AdmobSucceed", "배너 성공");
                            Log.e("AdmobSucceed", "Ad Rewarded Type : " + errorMsg[1] + ", Amount : " + errorMsg[2]);

                            // Only an earned reward raises the success event for this ad kind.
                            if (mobjDoc != null && mobjDoc.getScriptAction() != null) {
                                mobjDoc.executeScriptAction(mobjAtom.getScriptIndex(), EVS_TYPE.EVS_A_ADMOB_SUCESSED, errorMsg, true);
                            }
                        } catch (Exception e){
                            Log.e("AdmobFailed", e.getLocalizedMessage());
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                // Starts a load only. The ad is shown once loaded if direct execution is set;
                // otherwise the caller must call this method again.
                createRewardAdView(context);
            }

            show = true;
        }catch (Exception e){
            Log.e("AdMob",e.getMessage());
        }

        Log.i("AdMob", "Ads isLoaded : " + show);
    }

    public void setLandStyle(Attrib objAttrib) {
        AdvertiseAttrib o_attrib = (AdvertiseAttrib) objAttrib;
    }

    /**
     * Maps an AdMob error code to a message in Korean or Japanese, checked in that order against
     * the current LocaleManager setting, and otherwise in English. Codes outside the seven handled
     * ones fall to a message that embeds the number; for example, 99 in English gives "Unknown
     * Error Code : 99".
     */
    public String getErrorInAdmob(int errorCode) {
        String errorString = "";

        if (LocaleManager.getInstance().isKorean()) {
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorString = "디바이스 내부 오류(광고호출실패)";
                    break;

                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorString = "유효하지 않는 요청(광고ID오류)입니다.";
                    break;

                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorString = "네트워크 오류입니다.";
                    break;

                case AdRequest.ERROR_CODE_NO_FILL:
                    errorString = "광고의 요청은 성공적이었으나, 게재할 아이템이 없습니다.";
                    break;

                case AdRequest.ERROR_CODE_APP_ID_MISSING:
                    errorString = "광고 앱ID가 누락되 었습니다.";
                    break;

                case AdRequest.ERROR_CODE_MEDIATION_NO_FILL:
                    errorString = "광고의 Mediation이 Admob의 요규사항을 충족시키지 못했습니다.";
                    break;

                case AdRequest.ERROR_CODE_REQUEST_ID_MISMATCH:
                    errorString = "AdInfo객체에 설정된 요청이 ID에서 요청하는 결과와 일치 하지 않습니다.";
                    break;

                default:
                    errorString = "확인 불가 오류 오류 코드 : " + errorCode;
                    break;
            }
        } else if (LocaleManager.getInstance().isJapaness()) {
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorString = "デバイス内部エラー(広告呼び出しに失敗)";
                    break;

                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorString = "無効な要請(広告IDエラー)です。";
                    break;

                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorString = "ネットワークのエラーです。";
                    break;

                case AdRequest.ERROR_CODE_NO_FILL:
                    errorString = "広告の呼び出しに成功しましたが、呼び出すアイテムがありません。";
                    break;

                case AdRequest.ERROR_CODE_APP_ID_MISSING:
                    errorString = "広告のアプリIDが漏れています。";
                    break;

                case AdRequest.ERROR_CODE_MEDIATION_NO_FILL:
                    errorString = "広告のMediationがAdmobの要求事項を満たしていません。";
                    break;

                case AdRequest.ERROR_CODE_REQUEST_ID_MISMATCH:
                    errorString = "AdInfoオブジェクトに設定された要請がIDから要請する結果と一致していません。";
                    break;

                default:
                    errorString = "原因不明のエラーが発生しました。エラーコード:" + errorCode;
                    break;
            }
        } else {
            // Every locale that is neither Korean nor Japanese gets the English messages.
            switch (errorCode) {
                case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                    errorString = "Device Internal Error(Failed advertising)";
                    break;

                case AdRequest.ERROR_CODE_INVALID_REQUEST:
                    errorString = "The ad unit ID is incorrect.";
                    break;

                case AdRequest.ERROR_CODE_NETWORK_ERROR:
                    errorString = "The ad request was unsuccessful due to network connectivity.";
                    break;

                case AdRequest.ERROR_CODE_NO_FILL:
                    errorString = "The ad request was successful, but no ad was returned due to lack of ad inventory.";
                    break;

                case AdRequest.ERROR_CODE_APP_ID_MISSING:
                    errorString = "The ad request was not made due to a missing app ID.";
                    break;

                case AdRequest.ERROR_CODE_MEDIATION_NO_FILL:
                    errorString = "The mediation adapter did not fill the ad request. ";
                    break;

                case AdRequest.ERROR_CODE_REQUEST_ID_MISMATCH:
                    errorString = "The AdInfo object inside the ad request has mismatching request IDs.";
                    break;

                default:
                    errorString = "Unknown Error Code : " + errorCode;
                    break;
            }
        }

        return errorString;
    }
}
