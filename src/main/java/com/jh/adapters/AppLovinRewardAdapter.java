/*
 * Loads and shows an AppLovin incentivized interstitial for one zone id taken from the platform
 * config, and reports each stage to the video adapter base through its notify methods.
 * startRequestAd reads the zone id and starts the shared AppLovin SDK. Only when that init
 * succeeds does loadAd create the interstitial and preload it with the load listener built in the
 * constructor. startShowAd later shows the ad on the UI thread. Its listeners report display,
 * click, close, completion and reward, each filtered by the zone id. onFinishClearCache drops the
 * listener and interstitial references.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.ads.utils.AdTestUtil;

import java.util.Map;

import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

/**
 * AppLovin 激励视频广告
 */
public class AppLovinRewardAdapter extends BaseVideoAdapter {

    /**
     * ADPLAT_ID is the platform id; ADPLAT_ID2 and ADPLAT_ID3 are further ids declared beside it.
     */
    public static final int ADPLAT_ID = 657;//平台id

    public static final int ADPLAT_ID2 = 658;
    public static final int ADPLAT_ID3 = 659;

    /**
     * Zone id, the first comma-separated entry of adPlatConfig.adIdVals. It is set by
     * startRequestAd and compared with the zone id in every callback, so it must be set before any
     * listener can fire.
     */
    private String mPid;

    /**
     * Created by loadAd on the first load after SDK init and reused by later preloads. It is null
     * before that and again after onFinishClearCache.
     */
    private AppLovinIncentivizedInterstitial rewardedAd;

    /**
     * Load listener created once in the constructor and passed to every preload;
     * onFinishClearCache sets it to null.
     */
    private AppLovinAdLoadListener listener;

    public AppLovinRewardAdapter(Context ctx, VideoConfig adsConfig, AdPlatConfig adPlatConfig, AdPlatListener platListener) {
        super(ctx, adsConfig, adPlatConfig, platListener);
        // A received ad counts as success only when its zone id equals mPid, so an ad for another
        // zone reports neither success nor failure. Any failure is reported, with the SDK's int
        // code turned into the message, e.g. -1 becomes "-1".
        listener = new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd appLovinAd) {
                //Callback
                if (mPid.equals(appLovinAd.getZoneId())) {
                    log("adReceived:" + appLovinAd.getZoneId());
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void failedToReceiveAd(int i) {
                //Callback
                log("failedToReceiveAd");
                notifyRequestAdFail(String.valueOf(i));
            }
        };
    }

    @Override
    public boolean isLoaded() {
        // False before the first load and after onFinishClearCache; otherwise it defers to the
        // SDK's own readiness check.
        return rewardedAd != null && rewardedAd.isAdReadyToDisplay();
    }

    @Override
    public void onFinishClearCache() {

        log(" onFinishClearCache");

        // Clearing both references means the next loadAd builds a new interstitial; the null
        // checks let repeated calls pass without effect.
        if (listener != null) {
            listener = null;
        }

        if (rewardedAd != null) {
            rewardedAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A request timeout only logs and tears down through the inherited finish; no failure is
        // reported here.
        finish();
    }

    @Override
    public boolean startRequestAd() {

        String[] adIdValArr;
        // Only the first entry is used, e.g. "zoneA,zoneB" gives mPid "zoneA". A value such as ","
        // splits to an empty array and returns false here. An empty value splits to one empty
        // entry, which the isEmpty check below rejects.
        adIdValArr = adPlatConfig.adIdVals.split(",");
        if (adIdValArr.length < 1) {
            return false;
        } else {
            mPid = adIdValArr[0];
        }
        log("广告开始 pid : " + mPid);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        String key = "";
        // Loading starts only from the init success callback. A return of true therefore means the
        // request was started, not that an ad arrived; the outcome comes later through the load
        // listener.
        ApplovinSdkManager.getInstance().initSDK(ctx, key, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {

                // ctx is cast to Activity, so it must be one. If that Activity is finishing by the
                // time init completes, no load is issued.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log(" onInitSucceed");
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });

        return true;
    }


    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }


    private void log(String msg) {
        // Prefixes each debug line with the platform id, e.g. platId 657 gives "657------Applovin
        // Video adReceived:...".
        String tag = adPlatConfig.platId + "------Applovin Video ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    private void loadAd() {
        log("广告请求 ");
        // The interstitial is bound to mPid and the shared SDK instance when created. Later calls
        // reuse it and only preload again.
        if (rewardedAd == null) {
            rewardedAd = AppLovinIncentivizedInterstitial.create(mPid, ApplovinSdkManager.getInstance().getApplovinSdk(ctx));
        }
        rewardedAd.preload(listener);
    }

    @Override
    public void startShowAd() {

        log("startShowAd");

        // The ad is shown with ctx on its UI thread, so a missing or finishing Activity ends the
        // call before anything is posted.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread. If the ad is not ready, nothing is
                // shown and no error is reported.
                if (rewardedAd != null && rewardedAd.isAdReadyToDisplay()) {
                    // The reward listener callbacks only log; the reward itself is granted from
                    // the playback listener below.
                    rewardedAd.show(ctx, new AppLovinAdRewardListener() {
                        @Override
                        public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("userOverQuota");
                            }
                        }

                        @Override
                        public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("userRewardRejected");
                            }
                        }

                        @Override
                        public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("userRewardVerified");
                            }
                        }

                        @Override
                        public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("validationRequestFailed");
                            }
                        }
                    }, new AppLovinAdVideoPlaybackListener() {

                        @Override
                        public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("videoPlaybackBegan:" + appLovinAd.getZoneId());
                            }
                        }

                        @Override
                        public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("videoPlaybackEnded:" + appLovinAd.getZoneId());

                                // The reward is given when playback ends, not in
                                // userRewardVerified, so it does not wait for server validation.
                                // Completion is sent before the reward, and only if the video was fully watched.
                                if (b) {
                                    notifyVideoCompleted();
                                    notifyVideoRewarded("");
                                }

                            }
                        }
                    }, new AppLovinAdDisplayListener() {
                        @Override
                        public void adDisplayed(AppLovinAd appLovinAd) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("adDisplayed:" + appLovinAd.getZoneId());
                                // Display of the ad is reported as the video starting.
                                notifyVideoStarted();
                            }
                        }

                        @Override
                        public void adHidden(AppLovinAd appLovinAd) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("adHidden:" + appLovinAd.getZoneId());
                                // Hiding the ad is what reports the close.
                                notifyCloseVideoAd();
                            }
                        }
                    }, new AppLovinAdClickListener() {
                        @Override
                        public void adClicked(AppLovinAd appLovinAd) {
                            if (mPid.equals(appLovinAd.getZoneId())) {
                                log("adClicked:" + appLovinAd.getZoneId());
                                // Clicks are forwarded only for this zone, like every other
                                // callback here.
                                notifyClickAd();
                            }
                        }
                    });
                }
            }
        });
    }
}
