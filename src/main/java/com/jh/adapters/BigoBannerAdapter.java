/*
 * Loads a Bigo banner in one of two modes. A plain request is shown as soon as it loads. In
 * bidding mode, the bid price is reported on load, and display waits for startShowAd.
 * receiveBidResult passes the auction outcome back to the bid object. mBannerAd is set only by
 * onAdLoaded and released by onFinishClearCache.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.AdSize;
import sg.bigo.ads.api.BannerAd;
import sg.bigo.ads.api.BannerAdLoader;
import sg.bigo.ads.api.BannerAdRequest;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class BigoBannerAdapter extends BaseBannerAdapter {

    public final static int ADPLAT_ID = 154;
    public final static int ADPLAT_C2S_ID = 224;

    public BigoBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, AdPlatConfig adzConfig2, AdListeners.AdListener2 adListener2) {
        super(viewGroup, context, bannerConfig, adzConfig2, adListener2);
    }

    private void log(String msg) {
        msg = isBidding() ? adPlatConfig.platId + "------Bigo C2S Banner " + msg
                : adPlatConfig.platId + "------Bigo Banner " + msg;
        AdTestUtil.LogDByDebug(msg);
    }

    private BannerAd mBannerAd;

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (adLoadListener != null) {
            adLoadListener = null;
        }
        if (mBannerAd != null) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double price, String originId, Map<String, Object> winInfo) {
        super.receiveBidResult(isWin, price, originId, winInfo);
        if (isBidding()) {
            if (mBannerAd != null && mBannerAd.getBid() != null) {
                AdBid adBid = mBannerAd.getBid();
                if (isWin) {
                    adBid.notifyWin(0, "");
                } else {
                    adBid.notifyLoss(price * 1000, "", 101);
                }
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // Expects the appid first and the slot id second; fewer than two values fails the request.
        String[] pidArr = adPlatConfig.adIdVals.split(",");
        if (pidArr.length >= 2) {
            String appid = pidArr[0];
            String pid = pidArr[1];
            log("pid : " + pid);
            // The slot id is only checked for null, so an empty slot id still reaches the loader.
            if (TextUtils.isEmpty(appid) || pid == null) {
                return false;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return false;
            }
            // When the SDK is not initialized, init starts with the appid and the method falls
            // through to return false.
            if (BigoInitManager.getInstance().isInit()) {
                log("start request");
                // A new loader is built for each request, and all of them share the adLoadListener
                // field.
                BannerAdLoader adLoader = new BannerAdLoader.Builder()
                        .withAdLoadListener(adLoadListener)
                        .build();
                BannerAdRequest request = new BannerAdRequest.Builder()
                        .withSlotId(pid)
                        .withAdSizes(AdSize.BANNER)
                        .build();
                adLoader.loadAd(request);
                log("return true");
                return true;
            } else {
                BigoInitManager.getInstance().initSDK(ctx, appid, null);
            }
        }
        return false;
    }

    AdLoadListener<BannerAd> adLoadListener = new AdLoadListener<BannerAd>() {

        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // Errors that arrive after a timeout or while the activity is finishing are dropped.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull BannerAd bannerAd) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A load without a view is reported as a failure, and mBannerAd is left unchanged.
            if (bannerAd == null || bannerAd.adView() == null) {
                notifyRequestAdFail("adView null");
                return;
            }
            mBannerAd = bannerAd;
            mBannerAd.setAdInteractionListener(new AdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyShowAd();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                }
            });
            if (isBidding()) {
                //竞价
                if (mBannerAd.getBid() == null || mBannerAd.getBid().getPrice() <= 0) {
                    notifyRequestAdFail("bidding price null");
                    return;
                }
                // Divides the bid price by 1000, so 2.0 becomes 0.002.
                double price = mBannerAd.getBid().getPrice() / 1000.0;
                notifyRequestAdSuccess(price);
            } else {
                // Non-bidding loads are added to the layout right away.
                notifyRequestAdSuccess();
                showBannerView();
            }
        }
    };

    /**
     * Used in bidding mode after winning; the view work is posted to the UI thread.
     */
    @Override
    public void startShowAd() {
        log(" showAdView ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBannerView();
            }
        });
    }

    /**
     * Detaches the view from any earlier parent before addAdView, because an Android View can have
     * only one parent.
     */
    private void showBannerView() {
        if (mBannerAd != null && mBannerAd.adView() != null) {
            ViewGroup parent = (ViewGroup) mBannerAd.adView().getParent();
            if (parent != null) {
                parent.removeView(mBannerAd.adView());
            }
            addAdView(mBannerAd.adView());
        }
    }
}
