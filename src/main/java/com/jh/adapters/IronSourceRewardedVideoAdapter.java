/*
 * Runs an ironSource demand-only rewarded video for one instance id and reports its events through
 * BaseVideoAdapter. startRequestAd reads the app key and the instance id and steps aside when
 * ironSource runs in mediation mode. Otherwise it initializes the SDK through
 * IronSourceMediationManager and loads the video once init succeeds. mInstanceID is set by
 * startRequestAd and is the key for every later availability check and show call, so
 * startRequestAd must run first. rewardedListener turns SDK callbacks into load, show, click,
 * reward and close notifications.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class IronSourceRewardedVideoAdapter extends BaseVideoAdapter {

    /**
     * Instance id from the last startRequestAd; isLoaded and startShowAd query the SDK with it.
     */
    private String mInstanceID;

    public static final int ADPLAT_ID = 647;//平台id

    public IronSourceRewardedVideoAdapter(Context ctx, VideoConfig AdsConfig, AdPlatConfig AdzConfig2, AdListeners.AdPlatListener AdPlatListener) {
        super(ctx, AdsConfig, AdzConfig2, AdPlatListener);
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals holds the app key first and the instance id second. Fewer than two values, or
        // an empty one, end the request with false.
        String[] adIds = adPlatConfig.adIdVals.split(",");

        if (adIds.length < 2) {
            return false;
        }

        String app_key = adIds[0];
        mInstanceID = adIds[1];
        log("广告开始 pid : " + mInstanceID);

        if (TextUtils.isEmpty(app_key) || TextUtils.isEmpty(mInstanceID)) {
            return false;
        }

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // In mediation mode this adapter makes no request and returns false.
        if (IronSourceMediationManager.getInstance().isMediationMode()) {
            return false;
        }

        IronSourceMediationManager.getInstance().initSDK(ctx, app_key, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Loading is chained to init success, so the instance is requested only after the
                // SDK is ready.
                IronSourceMediationManager.getInstance().loadRewardedVideo(mInstanceID, rewardedListener);
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Availability is checked again at show time, and show exceptions are caught and
                // logged. An unavailable or failing show therefore sends no notification from
                // here.
                boolean available = IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID);
                if (available) {
                    try {
                        IronSource.showISDemandOnlyRewardedVideo(mInstanceID);
                    } catch (Exception e) {
                        log("show error:" + e.toString());
                    }
                }

            }
        });
    }

    @Override
    public boolean isLoaded() {
        // The loaded state comes straight from the SDK instead of a local flag.
        return IronSource.isISDemandOnlyRewardedVideoAvailable(mInstanceID);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void onPause() {
        // Lifecycle calls are passed to the SDK with the Activity context.
        IronSource.onPause((Activity) ctx);
    }

    @Override
    public void onResume() {
        IronSource.onResume((Activity) ctx);
    }


    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Ironsource Video ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    IronSourceMediationManager.RewardedVideoListener rewardedListener = new IronSourceMediationManager.RewardedVideoListener() {
        // The generic failure callbacks are left empty; load and show failures are handled by the
        // instance-specific callbacks below.
        @Override
        public void onAdFailedToLoad(int code, String msg) {
        }

        @Override
        public void onAdFailedToShow(int code, String msg) {
        }

        @Override
        public void onRewardedVideoAdOpened(String instanceId) {
            log("onRewardedVideoAdOpened:" + instanceId);
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoAdClosed(String instanceId) {
            log("onRewardedVideoAdClosed:" + instanceId);
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdRewarded(String instanceId) {
            log("onRewardedVideoAdRewarded:" + instanceId);

            // A reward also counts as completion: completion is reported first, then the reward.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onRewardedVideoAdShowFailed(String instanceId, IronSourceError ironSourceError) {
            log("onRewardedVideoAdShowFailed：:" + instanceId + " error:" + ironSourceError.getErrorMessage());
            // A failed show is reported as a close, which ends the show flow for the caller.
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedVideoAdClicked(String instanceId) {
            log("onRewardedVideoAdClicked:" + instanceId);
            notifyClickAd();
        }

        @Override
        public void onRewardedVideoAdLoadSuccess(String instanceId) {
            log("onRewardedVideoAdLoadSuccess:" + instanceId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onRewardedVideoAdLoadFailed(String instanceId, IronSourceError ironSourceError) {
            log("onRewardedVideoAdLoadFailed:" + instanceId + " error:" + ironSourceError.getErrorMessage());
            notifyRequestAdFail(ironSourceError.getErrorMessage());
        }
    };

}
