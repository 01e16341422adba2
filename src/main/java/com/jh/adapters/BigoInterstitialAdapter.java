/*
 * Adapts Bigo interstitial ads to the shared interstitial adapter base. It serves either a plain
 * waterfall slot or a client-side bidding slot, depending on isBidding(). startRequestAd parses
 * the ids, initialises the SDK through BigoInitManager and, once init succeeds, loads an ad whose
 * result arrives in adLoadListener. That listener stores the ad in mInterstitialAd, wires the
 * show, click and close callbacks, and reports success with or without a price. isLoaded,
 * startShowAd, receiveBidResult and onFinishClearCache all read or release that one stored ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;

import java.util.Map;

import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import AdListeners.InterstitialListener;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.InterstitialAd;
import sg.bigo.ads.api.InterstitialAdLoader;
import sg.bigo.ads.api.InterstitialAdRequest;

public class BigoInterstitialAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_C2S_ID = 224;//c2s渠道号224
    public final static int ADPLAT_ID = 154; //非bidding渠道号154

    public BigoInterstitialAdapter(Context ctx, InterstitialConfig interstitialPlacement, AdPlatConfig adzConfig, InterstitialListener adListener) {
        super(ctx, interstitialPlacement, adzConfig, adListener);
    }

    private void log(String log) {
        // The prefix differs by mode so that bidding and waterfall logs from the same platId can
        // be told apart.
        String tag = isBidding() ? adPlatConfig.platId  + "------Bigo C2S Inter ":adPlatConfig.platId  + "------Bigo Inter ";
        AdTestUtil.LogDByDebug(tag + log);
    }

    /**
     * Holds the last accepted ad. It is null until onAdLoaded stores one, and null again after
     * onFinishClearCache destroys it.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public boolean isLoaded() {
        // An ad counts as ready only while it is stored and the SDK does not report it expired, so
        // a stale ad reads as not loaded.
        return mInterstitialAd != null && !mInterstitialAd.isExpired();
    }

    @Override
    public void onFinishClearCache() {
        if (mInterstitialAd != null) {
            // The ad is destroyed before the reference is dropped, so its SDK resources are
            // released rather than just forgotten.
            mInterstitialAd.destroy();
            mInterstitialAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWinner, double price, String winnerPlatformId, Map<String, Object> mapPrice) {
        // The base class is notified first; the Bigo win and loss notices below apply only in
        // bidding mode.
        super.receiveBidResult(isWinner, price, winnerPlatformId, mapPrice);
        if (!isBidding())
            return;
        // Without a stored ad or its bid object there is nothing to notify, for example after a
        // failed load or a cache clear.
        if (mInterstitialAd == null || mInterstitialAd.getBid() == null)
            return;

        AdBid bid = mInterstitialAd.getBid();
        if (isWinner) {
            bid.notifyWin(0, "");
        } else {
            // onAdLoaded divides Bigo's price by 1000 before reporting it, so multiplying by 1000
            // turns the winning price back into Bigo's unit: 2.5 becomes 2500.
            bid.notifyLoss(price * 1000, "", 101);
        }
    }

    AdLoadListener<InterstitialAd> adLoadListener = new AdLoadListener<InterstitialAd>() {

        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());

            // After a timeout the error is only logged and not reported; requestTimeOut has
            // already called finish().
            if (isTimeOut) {
                return;
            }
            // Callbacks that arrive once the hosting Activity is finishing are dropped without any
            // notification.
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull final InterstitialAd interstitialAd) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (interstitialAd == null) {
                notifyRequestAdFail("InterstitialAd null");
                return;
            }
            // The ad is stored before success is reported, so isLoaded and startShowAd can already
            // see it when listeners react.
            mInterstitialAd = interstitialAd;

            interstitialAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    // Impression, not onAdOpened, is what is reported as the show event.
                    notifyShowAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    notifyCloseAd();
                }
            });

            if (isBidding()) {
                // In bidding mode an ad with no bid or a non-positive price cannot enter the
                // auction, so it is reported as a failure even though it loaded.
                if (interstitialAd.getBid() == null || interstitialAd.getBid().getPrice() <= 0d) {
                    notifyRequestAdFail("bidding price null");
                } else {
                    // Bigo's price is scaled down by 1000 before it is reported, e.g. 1500 is
                    // reported as 1.5.
                    double biggoPrice = interstitialAd.getBid().getPrice() / 1000d;
                    notifyRequestAdSuccess(biggoPrice);
                }
            } else {
                notifyRequestAdSuccess();
            }
        }
    };


    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals is read as "appId,slotId". Fewer than two comma-separated parts fails the
        // request at once, and any extra parts are ignored.
        final String[] splits = adPlatConfig.adIdVals.split(",");
        if (splits.length < 2) {
            return false;
        }

        final String appId = splits[0];
        final String pid = splits[1];
        log("pid : " + pid);
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        if (pid == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The load starts only after the SDK reports a successful init. The true returned below
        // means the request was started; its outcome comes later through adLoadListener.
        BigoInitManager.getInstance().initSDK(ctx, appId, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                InterstitialAdRequest request =
                        new InterstitialAdRequest.Builder()
                                .withSlotId(pid)
                                .build();
                InterstitialAdLoader.Builder builder = new InterstitialAdLoader.Builder();
                // Each request builds a new loader, but all loaders share the single
                // adLoadListener field.
                InterstitialAdLoader loader = builder.withAdLoadListener(adLoadListener).build();
                loader.loadAd(request);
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
                // Readiness is checked again on the UI thread because the ad may have expired or
                // been cleared since the request. If it is not ready, nothing is shown and no
                // callback fires.
                if (mInterstitialAd != null && !mInterstitialAd.isExpired()) {
                    mInterstitialAd.show();
                }
            }
        });
    }
}
