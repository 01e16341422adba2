package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;
import com.my.target.ads.Reward;
import com.my.target.ads.RewardedAd;
import com.my.target.common.models.IAdLoadingError;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

/**
 * Rewarded video adapter; one RewardedAd is kept and replaced on each request.
 */
public class MyTargetRewardedVideo extends BaseVideoAdapter{

    private RewardedAd rewardedAd;
    public static final int ADPLAT_ID = 726;
    public MyTargetRewardedVideo(Context context, VideoConfig adsConfig, AdPlatConfig adzConfig, AdListeners.AdPlatListener adPlatListener) {
        super(context, adsConfig, adzConfig, adPlatListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Mytarget Video " + msg);

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        // Counts as loaded once load() has been called on the ad, even before onLoad fires.
        return null != rewardedAd && rewardedAd.isLoadCalled();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if(null != rewardedAd){
            rewardedAd.destroy();
            // Dropping the ad and the listener means a later request sets a null listener and gets
            // no callbacks.
            rewardedAd = null;
        }
        if(null != rewardedAdListener){
            rewardedAdListener = null;
        }


    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String adIdVal = adPlatConfig.adIdVals;
        String[] adIdVals = adIdVal.split(",");
        if (adIdVals.length < 2) {
            return false;
        }
        // The SDK is initialised with an empty app id; only the slot id from adIdVals is used.
        String appId = "";
        // adIdVals must be "x,slotId"; slotId must parse as an int or parseInt throws in the init
        // callback.
        final String slotId = adIdVals[1];
        if(TextUtils.isEmpty(slotId)){
            return  false;
        }
        // The cast assumes ctx is an Activity; a missing or finishing Activity fails the request.
        if(null != ctx && !((Activity) ctx).isFinishing()){

        }else{

            return  false;
        }

        MyTargetInitManager.getInstance().initSDK(ctx, appId, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object initObj) {
                // The Activity may have finished while init was running.
                if (null == ctx || ((Activity) ctx).isFinishing()) {
                    return;
                }
                // Destroys any earlier ad before building a new one, so only one load is live.
                if(null != rewardedAd){
                    rewardedAd.destroy();
                    rewardedAd = null;
                }
                log("mpid："+ slotId);
                rewardedAd = new RewardedAd(Integer.parseInt(slotId), ctx);
                rewardedAd.setListener(rewardedAdListener);
                rewardedAd.load();

            }

            @Override
            public void onInitFail(Object failObj) {

            }
        });

        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show is skipped silently when nothing is loaded.
                if(isLoaded()){
                    rewardedAd.show();
                }
            }
        });
    }
    RewardedAd.RewardedAdListener rewardedAdListener = new RewardedAd.RewardedAdListener() {
        /**
         * Notify when the user clicks on the ad.
         *
         * @param rewardedAd - Initiator of the event
         */
        @Override
        public void onClick(@NonNull RewardedAd rewardedAd) {
            log("onClick");
            notifyClickAd();
        }

        /**
         * Notify when the user closes the full screen ad.
         *
         * @param rewardedAd - Initiator of the event
         */
        @Override
        public void onDismiss(@NonNull RewardedAd rewardedAd) {
            log("onDismiss");

            notifyCloseVideoAd();
        }

        /**
         * Notifies when an ad is displayed in the app.
         *
         * @param rewardedAd - Ad that initiated the event
         */
        @Override
        public void onDisplay(@NonNull RewardedAd rewardedAd) {
            log("onDisplay");
            notifyVideoStarted();
        }

        /**
         * Notify when the single ad is downloaded and ready to be shown to the user
         *
         * @param rewardedAd - Ad that initiated the event
         */
        @Override
        public void onLoad(@NonNull RewardedAd rewardedAd) {
            log("onLoad");

            notifyRequestAdSuccess();
        }

        /**
         * Notify when the ad can't be loaded
         *
         * @param iAdLoadingError - Error that caused the failure
         * @param rewardedAd      - Ad that initiated the event
         */
        @Override
        public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull RewardedAd rewardedAd) {
            log("onNoAd:"+iAdLoadingError.getMessage());
            notifyRequestAdFail("onNoAd:");
        }

        /**
         * Notifies that the reward should be provided.
         *
         * @param reward     - Reward earned by the user
         * @param rewardedAd - Ad that initiated the event
         */
        @Override
        public void onReward(@NonNull Reward reward, @NonNull RewardedAd rewardedAd) {
            // Reward is always reported as completion then reward, with an empty reward name.
            log("onReward");
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

    };


}
