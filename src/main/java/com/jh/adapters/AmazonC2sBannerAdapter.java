/*
 * Runs a bid-then-load banner flow on the Amazon SDK. preLoadBid asks for a 320x50 bid for the
 * configured slot, stores the bid info and reports the price through notifyBidPrice.
 * startRequestAd later builds a DTBAdView on the UI thread and fetches with that stored bid info.
 * The shared listener places the loaded view centered in rootView and forwards close, fail, click
 * and impression events to the base adapter's notify methods. onPause, onResume and
 * onFinishClearCache pass through to the view while one exists.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdInterstitialListener;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.amazon.device.ads.DTBAdView;
import com.amazon.device.ads.SDKUtilities;
import com.common.common.utils.CommonUtil;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

/**
 * Amazon C2S Banner
 *
 */
public class AmazonC2sBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_C2S_ID = 872;
    private DTBAdView adView;
    /**
     * Set by preLoadBid's success callback and read by startRequestAd, so a load uses the bid info
     * from the last successful bid; it stays null until a bid succeeds.
     */
    private String bidInfo;

    public AmazonC2sBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig adzConfig, AdPlatConfig adplat, AdListeners.AdListener2 listener) {
        super(viewGroup, context, adzConfig, adplat, listener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Amazon C2S banner " + "-" + msg);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        // ctx is cast to Activity throughout, so the adapter must be built with an Activity
        // context or the cast throws.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adView != null) {
                    adView.destroy();
                    adView = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        log(" onPause");
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        log(" onResume");
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return null;
        }

        // adIdVals holds two comma-separated values: the first goes to SDK init and the second is
        // the slot id. For example, "A,B" gives slot B, while a single value gives no bid.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            return null;
        }
        String slotid = ids[1];

        // If the SDK is not initialized yet, this call only starts init and returns no bid; a
        // later preLoadBid call can then place the request.
        if (!AmazonSdkManager.getInstance().isInit()) {
            AmazonSdkManager.getInstance().initSDK(ctx, ids[0], null);
            return null;
        }

        DTBAdRequest request = new DTBAdRequest();
        request.setSizes(new DTBAdSize(320, 50, slotid));

        request.loadAd(new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                log(" onFailure");
                // A failed bid is reported as price 0.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                log(" onSuccess");
                // The SDK price point is mapped by AmazonSdkManager.getPrice and then divided by
                // 1000.0. For example, a mapped value of 1500 gives 1.5.
                double price = AmazonSdkManager.getPrice(SDKUtilities.getPricePoint(dtbAdResponse)) / 1000.0;
                bidInfo = SDKUtilities.getBidInfo(dtbAdResponse);
                notifyBidPrice(price);


            }
        });

        // Returned at once, while the bid itself resolves later through notifyBidPrice in the
        // callbacks above.
        return new BidModels.BidRequest();
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built on the UI thread with the listener below; fetchAd receives whatever
                // bidInfo the last successful preLoadBid stored.
                adView = new DTBAdView(ctx, listener);
                adView.fetchAd(bidInfo);
            }
        });
        return true;
    }

    /**
     * The listener is a field initializer, so it already exists when startRequestAd runs, even
     * though it is declared after it.
     */
    private DTBAdInterstitialListener listener = new DTBAdInterstitialListener() {
        @Override
        public void onAdLoaded(View view) {

            log(" onAdLoaded ");

            notifyRequestAdSuccess();
            // On load, the view replaces whatever rootView held and is centered in a box of 320x50
            // dp converted to pixels.
            if (rootView != null) {
                rootView.removeAllViews();
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 320),
                        CommonUtil.dip2px(ctx, 50));
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                rootView.addView(adView, rl);
            }
        }

        @Override
        public void onAdOpen(View view) {
            log(" onAdOpen ");
        }

        @Override
        public void onAdClosed(View view) {
            log(" onAdClosed ");
            notifyCloseAd();
        }

        @Override
        public void onAdFailed(View view) {
            log(" onAdFailed ");
            notifyRequestAdFail("");
        }

        @Override
        public void onAdLeftApplication(View view) {
            log(" onAdLeftApplication ");
        }

        @Override
        public void onAdClicked(View view) {
            log(" onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onImpressionFired(View view) {
            log(" onImpressionFired ");
            notifyShowAd();
        }
    };

}
