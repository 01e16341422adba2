/*
 * Serves an AppLovin MAX interstitial through the video adapter interface. startRequestAd reads
 * the unit id, sets the mediation provider to "max", and after ApplovinSdkManager init calls
 * loadAd. loadAd reuses one MaxInterstitialAd and attaches a listener that maps MAX events to
 * notify calls. In bidding mode the listener rewrites adPlatConfig.platId by the winning network
 * name and reports the revenue. startShowAd clears canReportVideoComplete, and onAdDisplayed sets
 * it again, so onAdHidden grants completion and reward only after an ad has actually appeared.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.ads.utils.AdTestUtil;

import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

/**
 * 插屏全屏->视频广告
 */
public class MaxC2sInterstitial extends BaseVideoAdapter {

    public static final String TAG = "------Max C2S Inters To Video ";
    public static final int ADPLAT_C2S_ID = 242;
    /**
     * Fixed from adPlatConfig.platId on the first request and then kept for log prefixes, so logs
     * keep the first id even after setBidPlatformId changes the config; before the first request
     * it logs as 0.
     */
    private int platId = 0;
    private String mPid;
    private MaxInterstitialAd interstitialAd;
    private String mIntersLoadName ;
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    /**
     * Volatile because it is written on the UI thread in startShowAd and read in SDK listener
     * callbacks.
     */
    private volatile boolean canReportVideoComplete = false;

    public MaxC2sInterstitial(Context ctx, VideoConfig adPlat, AdPlatConfig adzConfig, AdPlatListener listener) {
        super(ctx, adPlat, adzConfig, listener);
    }

    @Override
    public boolean isCacheRequest() {
        // Cache requests follow bidding mode.
        return isBidding();
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes only from the SDK's isReady on the current instance; it is false after
        // onFinishClearCache nulls it.
        if (interstitialAd != null && interstitialAd.isReady()){
            log(" isInterstitialReady true : ");
            return true;
        }
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            // The listener is detached first so the dropped instance can no longer send notify
            // calls.
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean startRequestAd() {
        String[] adIdVals = adPlatConfig.adIdVals.split(",");
        if (adIdVals.length < 1) {
            return false;
        }

        mPid = adIdVals[0];
        // Only the first request copies the config id; a later change to adPlatConfig.platId does
        // not reach this field.
        if(platId == 0){
            // 如果获取不到platId则设为默认值
            platId = adPlatConfig.platId;
        }
        log("广告开始 pid : " + mPid);
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx must be an Activity; a finishing activity makes the request fail at once with false.
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        AppLovinSdk sdk = ApplovinSdkManager.getInstance().getApplovinSdk(ctx);
        // The provider is set before initSDK so that init runs with MAX mediation.
        sdk.setMediationProvider( "max" );

        ApplovinSdkManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // The activity is checked again because init can complete after it starts
                // finishing; in that case no load happens and nothing is reported.
                if(ctx == null || ((Activity)ctx).isFinishing()){
                    return;
                }
                log("onInitSucceed");
                loadAd();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    private void loadAd() {
        // The instance is created once and reused, while the listener is replaced on every load.
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);
        }

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log("onAdLoaded");
                // Handling waits 200 ms on the main looper before reading the network name and
                // revenue. Only in bidding mode does this path call notifyRequestAdSuccess, with
                // the revenue.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (maxAd.getNetworkName() != null) {
                            mIntersLoadName = maxAd.getNetworkName();
                        }
                        log(" Inter Loaded name : "+mIntersLoadName+" pid "+maxAd.getNetworkPlacement());
                        if(isBidding()){
                            setBidPlatformId(mIntersLoadName);
                            double revenue = maxAd.getRevenue();
                            notifyRequestAdSuccess(revenue);
                        }
                        log("id: "+adPlatConfig.platId+", isBidding:"+ isBidding());
                    }
                },200);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" onAdDisplayFailed :" + maxError.getMessage());
                // A display failure reports close only, without an error notification or reward.
                notifyCloseVideoAd();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log("onAdHidden");
                // True only if onAdDisplayed ran after the last startShowAd, so a hide without a
                // display gives no reward.
                if (canReportVideoComplete) {
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }
                notifyCloseVideoAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log("onAdClicked");
                notifyClickAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                log("onAdLoadFailed: "+maxError.getMessage());
                notifyRequestAdFail(maxError.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log("onAdDisplayed");
                canReportVideoComplete = true;
                notifyVideoStarted();
            }
        });

        interstitialAd.loadAd();
        setRotaRequestTime();

    }


    /**
     * "APPLOVIN_EXCHANGE" maps to 248 and "AppLovin" to 242; any other name, including null,
     * leaves adPlatConfig.platId unchanged.
     */
    private void setBidPlatformId(String mIntersLoadName) {
        if(NETWORKNAME_EXCHANGE.equals(mIntersLoadName)){
            adPlatConfig.platId = 248;
        }else if(NETWORKNAME.equals(mIntersLoadName)) {
            adPlatConfig.platId = 242;
        }
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cleared before showAd so a flag left from a previous show cannot grant a reward
                // now; if the ad is not ready, nothing is shown.
                canReportVideoComplete = false;
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        });

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public int getAdPlatId() {
        // Always returns 242, even when setBidPlatformId has set the config to 248.
        return ADPLAT_C2S_ID;
    }

    private void log(String str) {
        AdTestUtil.LogDByDebug(platId + TAG + str);
    }

}
