/*
 * Bridges an Amazon interstitial video ad into BaseVideoAdapter using a bid-first flow. preLoadBid
 * asks the Amazon SDK for a bid, reports its price through notifyBidPrice and keeps the returned
 * bid info in bidInfo. startRequestAd then builds a DTBAdInterstitial with that bid info on the UI
 * thread, and the shared listener turns SDK events into notify calls. isLoad is cleared when a new
 * bid starts and set only by onAdLoaded, and isLoaded reports it. The calls therefore need the
 * order preLoadBid, bid success, startRequestAd, startShowAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitial;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.SDKUtilities;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class AmazonVideoAdapter extends BaseVideoAdapter {

    /**
     * Platform id of this bidding (C2S) adapter.
     */
    public static final int ADPLAT_C2S_ID = 872;//平台id

    private DTBAdInterstitial adView;
    private boolean isLoad = false;

    public AmazonVideoAdapter(Context ctx, VideoConfig AdsConfig, AdPlatConfig AdzConfig2, AdListeners.AdPlatListener AdPlatListener) {
        super(ctx, AdsConfig, AdzConfig2, AdPlatListener);
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        // The context is cast to Activity here and in the methods below, so the adapter must be
        // built with an Activity; a finishing Activity gets no new request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh interstitial is made for each request and replaces any earlier one;
                // fetchAd uses the bid info stored by the last successful preLoadBid callback.
                adView = new DTBAdInterstitial(ctx, listener);
                adView.fetchAd(bidInfo);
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
                if (adView != null) {
                    adView.show();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }


    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView = null;
                }

            }
        });

    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onResume() {
        log(" onResume");
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Amazon C2S video ";
        AdTestUtil.LogDByDebug(tag + "-" + msg);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    /**
     * Bid payload from the last successful bid, read by startRequestAd.
     */
    private String bidInfo;

    @Override
    protected BidModels.BidRequest preLoadBid() {
        isLoad = false;
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // adIdVals needs at least two comma-separated values: the first goes to SDK init and the
        // second is the interstitial slot id. With fewer than two, the bid ends with null.
        String[] adIds = adPlatConfig.adIdVals.split(",");

        if (adIds.length < 2) {
            return null;
        }

        String slotId = adIds[1];


        // If the SDK is not yet initialized, this call only starts init and returns null, so no
        // bid is placed until a later preLoadBid.
        if (!AmazonSdkManager.getInstance().isInit()) {
            AmazonSdkManager.getInstance().initSDK(ctx, adIds[0], null);
            return null;
        }


        DTBAdRequest loader = new DTBAdRequest();
        loader.setSizes(new DTBAdSize.DTBInterstitialAdSize(slotId));

        loader.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                log(" onFailure");
                // A failed bid is reported as price 0 rather than as an error.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                log(" onSuccess");
                // The value from AmazonSdkManager.getPrice is divided by 1000 before it is
                // reported; for example 2500 becomes 2.5.
                double pricePoint = AmazonSdkManager.getPrice(SDKUtilities.getPricePoint(dtbAdResponse));
                pricePoint = pricePoint / 1000;
                bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);

                notifyBidPrice(pricePoint);
            }
        });


        // An empty BidRequest is returned at once; the price arrives later through notifyBidPrice
        // from the callbacks above.
        return new BidModels.BidRequest();
    }


    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {
            log(" onAdLoaded ");
            isLoad = true;
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdFailed(View view) {
            log(" onAdFailed ");
            notifyRequestAdFail("");
        }

        @Override
        public void onAdClicked(View view) {
            // Clicks are reported from onAdLeftApplication, not here.
            log(" onAdClicked ");

        }

        @Override
        public void onAdLeftApplication(View view) {
            log(" onAdLeftApplication ");
            notifyClickAd();
        }

        @Override
        public void onAdOpen(View view) {
            log(" onAdOpen ");
        }

        @Override
        public void onAdClosed(View view) {
            log(" onAdClosed ");
            notifyCloseVideoAd();
        }

        @Override
        public void onImpressionFired(View view) {
            log(" onImpressionFired ");
            notifyVideoStarted();
        }

        @Override
        public void onVideoCompleted(View view) {
            // Callback for when the video has finished playing to completion.
            log(" onVideoCompleted");
            // A finished video counts as rewarded: completion is reported first, then the reward.
            notifyVideoCompleted();
            notifyVideoRewarded("");

        }
    };

}
