/*
 * Bids for and shows an InMobi interstitial in two steps. preLoadBid creates an InMobiInterstitial
 * for the numeric placement in the second config value and starts a preload whose fetch callbacks
 * report a bid price, or 0 on failure. startRequestAd then calls load on the same preload manager,
 * and onAdLoadSucceeded marks the ad loaded. If the SDK is not yet initialised, preLoadBid only
 * starts init with the first config value and returns null. startRequestAd and startShowAd do
 * nothing without the instance created by preLoadBid.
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
import app.ad.config.InterstitialConfig;

public class InMobiC2SInterstitial extends BaseInterstitialAdapter {

    public static final int ADPLAT_C2S_ID = 850;
    private boolean interstialLoaded = false;

    /**
     * The SDK bid divided by 1000, e.g. 2500 becomes 2.5, and sent with notifyBidPrice.
     */
    double bidPrice;

    public InMobiC2SInterstitial(Context context, InterstitialConfig interstitialConfigs, AdPlatConfig adzConfig, AdListeners.InterstitialListener baseAdListener) {
        super(context, interstitialConfigs, adzConfig, baseAdListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Inmobi C2S Interstitial " + msg);
    }

    private InMobiInterstitial mInterstitial;

    @Override
    public boolean isLoaded() {
        // Plain flag with no expiry, unlike a time-based check.
        return interstialLoaded;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        interstialLoaded = false;
        if (mInterstitial != null) {
            mInterstitial = null;
        }
    }


    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }
        // adIdVals must hold at least two values, and the second must parse as a long placement
        // id.
        String[] parameter = adPlatConfig.adIdVals.split(",");
        long placementId = Long.parseLong(parameter[1]);

        if (InmobiInitManager.getInstance().isInit()) {
            mInterstitial = new InMobiInterstitial(ctx, placementId, new InterstitialAdEventListener() {
                @Override
                public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    log(" onAdLoadFailed ");
                    notifyRequestAdFail("");
                }

                @Override
                public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                    log(" onAdLoadSucceeded ");
                    interstialLoaded = true;
                    notifyRequestAdSuccess();
                }

                @Override
                public void onAdFetchSuccessful(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                    log(" onAdFetchSuccessful ");
                    // Fetch success means the preload finished bidding; only the price is reported
                    // here and the ad is not loaded yet.
                    bidPrice = adMetaInfo.getBid() / 1000;
                    InMobiC2SInterstitial.this.notifyBidPrice(bidPrice);
                }

                @Override
                public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                    log("onAdLoadFailed");
                    interstialLoaded = false;
                    // A failed fetch reports a price of 0.0, so the bid process still gets an
                    // answer.
                    InMobiC2SInterstitial.this.notifyBidPrice(0.0);
                }

                @Override
                public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                    log("onAdDismissed");
                    notifyCloseAd();
                }

                @Override
                public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                    log(" onAdDisplayed ");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

            });
            // Preload fetches a bid without loading the creative; the empty BidRequest returned
            // tells the caller a bid is under way.
            InMobiInterstitial.PreloadManager preLoadManager = mInterstitial.getPreloadManager();
            preLoadManager.preload();
            return new BidModels.BidRequest();
        } else {
            // Init gets the first config value and no listener; returning null means no bid this
            // round, and a later call finds the SDK initialised.
            InmobiInitManager.getInstance().initSDK(ctx, parameter[0], null);
            return null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mInterstitial != null) {
                    InMobiInterstitial.PreloadManager preLoadManager = mInterstitial.getPreloadManager();
                    // Turns the preloaded bid into a loaded ad, which ends in onAdLoadSucceeded or
                    // onAdLoadFailed; without a prior preLoadBid nothing loads, yet true is still
                    // returned.
                    preLoadManager.load();
                }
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
                if (mInterstitial != null) {
                    // Showing is skipped when the SDK reports the ad not ready.
                    if (mInterstitial.isReady()) {
                        mInterstitial.show();
                    }
                }
            }
        });
    }
}
