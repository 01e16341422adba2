/*
 * Requests and shows a Google Mobile Ads rewarded video and reports each stage through the
 * inherited notify methods. startRequestAd builds the unit id from the config, waits for
 * AdmobInitManager to finish initialising, and then calls RewardedAd.load on the UI thread with
 * the shared mRewardedAdLoadCallback. On success that callback stores the ad and its load time in
 * seconds, and attaches the full-screen callbacks that report start, close, show errors and
 * clicks. isLoaded joins the loaded flag with a one-hour freshness check. startShowAd shows the
 * stored ad and reports reward and then completion when the user earns it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;

import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

public class GoogleRewardedVideo extends BaseVideoAdapter{

    public final static int ADPLAT_ID2 = 881;
    public final static int ADPLAT_ID = 807;
    private RewardedAd mVideoAd = null;
    private boolean loaded = false;
    private String mPid;
    /**
     * Measured in seconds, because both mVideoLoadedTime and the current time are divided down
     * from milliseconds before they are compared against it.
     */
    private static long ONE_HOUR_TIME = 3600;
    /**
     * Epoch seconds of the last successful load; 0 means nothing has loaded yet, and isReadyShow
     * then skips the age check.
     */
    private long mVideoLoadedTime = 0;
    /**
     * Limits click reporting to one notifyClickAd per request; startRequestAd resets it.
     */
    private boolean isClick = false;
    private RewardItem item;

    public GoogleRewardedVideo(Context context, VideoConfig dau, AdPlatConfig adzConfig, AdPlatListener rootAdapterListeners) {
        super(context, dau, adzConfig, rootAdapterListeners);
    }

    private AdRequest getRequest(){
        return AdmobManager.getInstance().getRequest(ctx,null);
    }

    private boolean isReadyShow(){
        // The age is computed even when mVideoLoadedTime is 0, but it is only used once a load has
        // happened. Example: loaded at 1000 s and checked at 4700 s gives 3700 > 3600, so the ad
        // counts as stale.
        long cacheTime = System.currentTimeMillis()/1000 - mVideoLoadedTime;
        AdTestUtil.LogE("isLoaded time : "+cacheTime);
        if(mVideoLoadedTime != 0){
            if(cacheTime > ONE_HOUR_TIME){
                AdTestUtil.LogE("isLoaded over time  ");
                return false;
            }
        }
        return true;
    }

    @Override
    public void onFinishClearCache() {
        // Drops the loaded ad and the load callback reference; a load started after this passes
        // whatever mRewardedAdLoadCallback holds then.
        log("onFinishClearCache");
        if (mVideoAd != null) {
            mVideoAd = null;
        }
        if (mRewardedAdLoadCallback != null) {
            mRewardedAdLoadCallback = null;
        }
    }

    @Override
    public boolean isLoaded() {
        // loaded is cleared on load failure, when the ad starts showing, and at the start of each
        // request, so a shown ad is not offered again.
        return loaded && isReadyShow();
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Needs at least two comma-separated parts and joins the first two back with a comma, so
        // "a,b,c" gives the unit id "a,b".
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if(adIdVals.length < 2) {
            return false;
        }
        loaded = false;
        isClick = false;
        mPid = adIdVals[0] + "," + adIdVals[1];

        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        AdmobInitManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // ctx must be an Activity for these casts. If the activity is finishing when init
                // completes, no load is started and nothing is reported. onInitFail is empty, so
                // an init failure also sends no failure notification.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    log("loadVideo");
                    ((Activity)ctx).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread and passes the field callback, which is where
                            // loaded, mVideoAd and the timestamps get set.
                            RewardedAd.load(ctx, mPid,
                                    (AdRequest) getRequest(), mRewardedAdLoadCallback);
                        }
                    });
                }
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }

        log("startShowAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If no ad is stored, nothing is shown and no callback fires.
                if (mVideoAd != null) {
                    mVideoAd.show((Activity) ctx, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            log("onUserEarnedReward:"+rewardItem.getType()+rewardItem.getAmount());
                            // Reward is reported before completion, in that order.
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                        }
                    });
                }
            }
        });

    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------A4g Video " + msg);
    }

    /**
     * One callback object is reused across requests, so each load overwrites mVideoAd,
     * mVideoLoadedTime and the full-screen callback of the previous one.
     */
    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            // Handle the failure by logging, altering the UI, and so on.
            loaded = false;
            log("RewardedVideoAdFailedToLoad = " + loadAdError.getCode() + " "+loadAdError.getMessage());
            notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + loadAdError.getCode());
            AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(loadAdError.getCode() , loadAdError.getMessage()));
        }
        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            log("RewardedVideoLoaded");
            // Ad successfully loaded.
            loaded = true;
            mVideoAd = rewardedAd;
            // Stored in seconds so that isReadyShow can compare it directly with ONE_HOUR_TIME.
            mVideoLoadedTime = System.currentTimeMillis()/1000;
            notifyRequestAdSuccess();
            AdReportManager.getInstance().reportAdSuccess();

            item = mVideoAd.getRewardItem();
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    log("onRewardedAdOpened");
                    loaded = false;
                    notifyVideoStarted();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    log("onRewardedAdFailedToShow:"+adError.getCode());
                    // On a failed show the ad is reported closed first and the error code and
                    // message second.
                    notifyCloseVideoAd();
                    notifyShowAdError(adError.getCode(),adError.getMessage());
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    log("onRewardedAdClosed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    // Later clicks on the same ad are only logged, until startRequestAd clears
                    // isClick.
                    if(!isClick){
                        notifyClickAd();
                        isClick = true;
                    }
                }
            });

        }
    };

}
