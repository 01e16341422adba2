/*
 * Loads and shows a Pubmatic rewarded ad. startRequestAd checks the app id, profile id and unit
 * id, then hands them to PubmaticInitManager with an InitListener. After init, the listener posts
 * a LoadRunnable that creates rewardedAd, attaches the listener field and starts the load. For
 * that reason rewardedAd, listener and log are package-private and are reached from those helper
 * classes. The listener gates load results on isTimeOut and on the activity still being alive, and
 * reports completion and reward when the SDK grants the reward.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;
import com.pubmatic.sdk.common.WOp_2;

import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

public class PubmaticRewardedVideo extends BaseVideoAdapter {

    /**
     * Null until LoadRunnable runs after a successful init; each request replaces it with a new
     * instance.
     */
    com.pubmatic.sdk.rewardedad.rubZd rewardedAd;

    public static final int ADPLAT_ID = 116;

    public PubmaticRewardedVideo(Context ctx, VideoConfig adPlat, AdPlatConfig adzConfig, AdPlatListener listener) {
        super(ctx, adPlat, adzConfig, listener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // If the activity is finishing, sSBz() is not called; otherwise it runs on the UI thread.
        // The field itself is not cleared.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    rewardedAd.sSBz();
                }
            }
        });
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        // Readiness needs a created instance and a true result from Ndp().
        return rewardedAd != null && rewardedAd.Ndp();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        /**
         * 0:AppID
         * 1:Profile id
         * 2:Ad unit id
         */
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        // The config needs three comma-separated values in this order: "app,123,unit" gives app id
        // "app", profile id "123" and unit id "unit".
        if(adIdVals.length < 3) {
            return false;
        }

        String appId = adIdVals[0];
        String mPid = adIdVals[1];
        String unitId = adIdVals[2];

        log(" appid : " + appId);
        log(" mPid : " + mPid);
        log(" unitId : " + unitId);

        // The unit id is not checked here; only the app id and the profile id must be non-empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Rejecting a non-numeric profile id here matters because LoadRunnable passes it to
        // Integer.parseInt.
        if(!PubmaticInitManager.isNumeric(mPid)){
            return false;
        }

        PubmaticInitManager.getInstance().initSDK(ctx, "", new InitListener(this, mPid, appId, unitId));

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null) {
                    // The show only happens when Ndp() reports the ad ready; otherwise nothing is
                    // shown and no callback fires.
                    if (rewardedAd.Ndp()) {
                        rewardedAd.WYoWf();
                    }
                }
            }
        });

    }

    @Override
    public void requestTimeOut() {

    }

    com.pubmatic.sdk.rewardedad.rubZd.rubZd_2 listener = new com.pubmatic.sdk.rewardedad.rubZd.rubZd_2() {
        @Override
        public void onAdReceived(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd) {
            // Results that arrive after the request timed out, or after the activity began
            // finishing, are dropped without any notify call.
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                log("onAdReceived");
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd, @NonNull WOp_2 pubmaticSdkError) {
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                // A null error is dropped silently, so no failure is reported for it.
                if(pubmaticSdkError != null){
                    String str = " onAdFailedToLoad 请求失败  msg:"
                            +pubmaticSdkError.xZp()+" code:"+pubmaticSdkError.WOp();
                    log(str);
                    notifyRequestAdFail(str);
                }
            }
        }

        @Override
        public void onAdFailedToShow(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd, @NonNull WOp_2 pubmaticSdkError) {
            if(pubmaticSdkError != null){
                String str = " onAdFailedToShow 请求失败  msg:"+pubmaticSdkError.xZp()+" code:"+pubmaticSdkError.WOp();
                log(str);
                notifyShowAdError(pubmaticSdkError.WOp(),pubmaticSdkError.xZp());
            }
            // Close is reported even when the error is null and no show error was sent.
            notifyCloseVideoAd();
        }

        @Override
        public void onAdOpened(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd) {
            log(" onAdOpened ");
            notifyVideoStarted();
        }

        @Override
        public void onAdClosed(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd) {
            log(" onAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onAppLeaving(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd) {
            log(" onAppLeaving ");
        }

        @Override
        public void onAdClicked(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdExpired(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd) {
            log(" onAdExpired ");
        }

        @Override
        public void onReceiveReward(@NonNull com.pubmatic.sdk.rewardedad.rubZd rewardedAd,
                                    @NonNull j0.LAuT_2 pubmaticRewardData) {
            log(" onReceiveReward ");
            // Completion is reported before reward here, the reverse of the Google adapter.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }
    };

    /**
     * Prefixes logs with the current adPlatConfig.platId; it is non-private so LoadRunnable can
     * log through it.
     */
    final void log(String str) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Pubmatic Video " + str);
    }

}
