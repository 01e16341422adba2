/*
 * Wraps an InMobi interstitial as a rewarded-video adapter. startRequestAd parses the app key and
 * numeric placement id, then initialises the SDK through InmobiInitManager. Once initialisation
 * succeeds, it creates and loads an InMobiInterstitial that reports to adListener. adListener
 * turns load, display, click, dismiss and reward events into base-adapter notifications. It also
 * keeps isShow up to date, and startShowAd uses isShow to skip a show while one is already on
 * screen. isLoaded reflects the SDK's own ready state.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.ads.utils.AdTestUtil;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class InmobiVideoAd extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 106;
    private InMobiInterstitial mVideoAd = null;
    private Long mPid;
    /**
     * Set when the ad is displayed, and cleared at the start of each request, on dismiss and when
     * the user leaves the app. While it is true, startShowAd does nothing.
     */
    private boolean isShow = false;
    public InmobiVideoAd(Context context, VideoConfig adsConfig, AdPlatConfig adzConfig2, AdListeners.AdPlatListener adPlatListener) {
        super(context, adsConfig, adzConfig2, adPlatListener);
    }
    private void log(String msg){
        String TAG = "------Inmobi Video ";
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        return mVideoAd != null && mVideoAd.isReady();
    }
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx == null || ((Activity) ctx).isFinishing()){
            return;
        }
        if(isShow){
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, because the ad may have been
                // cleared or consumed between posting and running.
                if(isLoaded()){
                    mVideoAd.show();
                }
            }
        });
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(adListener != null){
            adListener = null;
        }
        if(mVideoAd != null){
            mVideoAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // The display flag is reset so a fresh request can be shown even if a previous show never
        // reported its dismissal.
        isShow = false;
        log("广告开始");
        String adIdValue = adPlatConfig.adIdVals;
        String[] split = adIdValue.split(",");
        if(split.length < 2){
            return false;
        }
        String appkey = split[0];
        // The placement id must be numeric, because InMobi takes it as a long. A non-numeric
        // second value makes Long.parseLong throw a NumberFormatException.
        mPid = Long.parseLong(split[1]);
        log("pid : " + mPid);
        InmobiInitManager.getInstance().initSDK(ctx, appkey, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                log("start request");
                // The interstitial is created only after SDK initialisation succeeds, so isLoaded
                // stays false until this callback has run and the load completes.
                mVideoAd = new InMobiInterstitial(ctx, mPid, adListener);
                mVideoAd.load();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            // A load result that arrives after the timeout, or after the activity has finished, is
            // dropped without notifying.
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onAdLoadFailed");
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial,@NonNull AdMetaInfo adMetaInfo) {
            isShow = true;
            log("onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            if(isTimeOut){
                return;
            }
            if(ctx == null || ((Activity) ctx).isFinishing()){
                return;
            }
            log("onAdLoadSucceeded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            log("onAdDisplayFailed");
            // A display failure is reported through the request-failure path, not as a show error.
            notifyRequestAdFail("onAdDisplayFailed");
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
            log("onAdWillDisplay");
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            isShow = false;
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdClicked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            log("onAdClickeds");
            notifyClickAd();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            isShow = false;
            log("onUserLeftApplication");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            log("onRewardsUnlocked");
            // When the reward is unlocked, the adapter reports both video completion and the
            // reward, with an empty reward name.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };
}
