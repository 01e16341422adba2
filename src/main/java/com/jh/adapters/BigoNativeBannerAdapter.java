/*
 * Loads a Bigo native ad, renders it into a NativeBannerView and places it in the banner root
 * view, either as a plain waterfall request or as a bidding (C2S) request. startRequestAd starts
 * the load. adLoadListener checks the result and, when bidding, the price, then posts a
 * NativeBannerRenderTask to the UI thread. That task and BannerRenderCallback fill mNativeAd and
 * mNativeBannerView and call log, the notify methods and showBannerView directly. receiveBidResult
 * reports the auction outcome back to the loaded ad's bid.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import java.util.Map;

import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;
import com.jh.view.NativeBannerView;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class BigoNativeBannerAdapter extends BaseBannerAdapter {

    /**
     * Ids for the waterfall and the bidding variant of this adapter.
     */
    public static final int ADPLAT_ID = 238;//平台id
    public static final int ADPLAT_C2S_ID = 239;//平台id

    /**
     * Package-private so the render task and its callbacks can read the loaded ad and store the
     * built view.
     */
    NativeAd mNativeAd;
    NativeBannerView mNativeBannerView;
    public BigoNativeBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig AdsConfig, AdPlatConfig AdzConfig2, AdListeners.AdListener2 AdPlatListener) {
        super(rootView, ctx, AdsConfig, AdzConfig2, AdPlatListener);
    }

    @Override
    public boolean startRequestAd() {

        log(" startRequestAd 广告开始");

        // The first value is the app id used for SDK init and the second is the slot id. Fewer
        // than two values, or an empty app id, end the request with false.
        String[] adIds = adPlatConfig.adIdVals.split(",");

        if (adIds.length < 2) {
            return false;
        }

        String appId = adIds[0];
        String mUnitId = adIds[1];

        log("pid : " + mUnitId);

        if (TextUtils.isEmpty(appId) || mUnitId == null) {
            return false;
        }


        if (ctx == null || ((Activity) ctx).isFinishing()) {

            return false;
        }

        // If the SDK is not yet initialized, this call only starts init and returns false; a later
        // request does the load.
        if (!BigoInitManager.getInstance().isInit()) {
            BigoInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }
        log("start request");
        NativeAdRequest bannerAdRequest = new NativeAdRequest.Builder().withSlotId(mUnitId).build();
        NativeAdLoader adLoader = new NativeAdLoader.Builder().withAdLoadListener(adLoadListener).build();
        adLoader.loadAd(bannerAdRequest);

        log("return true");
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        showBannerView();
    }



    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");

        if (adLoadListener != null) {
            adLoadListener = null;
        }

        if (rootView != null && mNativeBannerView != null) {
            rootView.removeView(mNativeBannerView);
        }

        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }


    final void log(String msg) {
        // The tag tells bidding logs and waterfall logs apart.
        String tag = isBidding() ? adPlatConfig.platId + "------Bigo C2S NativeBanner " : adPlatConfig.platId + "------Bigo NativeBanner ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    AdLoadListener<NativeAd> adLoadListener = new AdLoadListener<NativeAd>() {

        @Override
        public void onError(@NonNull AdError adError) {
            // Ad Request Error found
            log("onError : " + adError.getMessage());
            // Results that arrive after isTimeOut is set, or after the Activity finishes, are
            // dropped without any notification.
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {

                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull NativeAd nativeAd) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {

                return;
            }
            // Ad Loaded Successfully

            if (nativeAd == null) {
                notifyRequestAdFail("nativeAd null");
                return;
            }

            log("onAdLoaded");

            mNativeAd = nativeAd;


            if (isBidding()) {
                //竞价
                if (mNativeAd.getBid() == null || mNativeAd.getBid().getPrice() <= 0) {
                    notifyRequestAdFail("bidding price null");
                    return;
                }

                // The price is divided by 1000 before it is passed on; for example 1500 becomes
                // 1.5.
                double price = mNativeAd.getBid().getPrice() / 1000;
                renderBannerView(true, price);
            } else {
                renderBannerView(false, 0);
            }
        }
    };

    @Override
    public void receiveBidResult(boolean win, double price, String loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, price, loseReason, extra);
        if (isBidding()) {
            if (mNativeAd != null && mNativeAd.getBid() != null) {
                AdBid bid = mNativeAd.getBid();

                if (win) {
                    bid.notifyWin(0, "");
                } else {

                    // The loss price is multiplied back by 1000 to match the scale getPrice
                    // returned; for example 1.5 becomes 1500.
                    bid.notifyLoss(price * 1000, "", 101);
                }
            }
        }
    }

    private void renderBannerView(boolean b, double price) {
        if (isTimeOut) {
            return;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {

            return;
        }

        ((Activity) ctx).runOnUiThread(new NativeBannerRenderTask(BigoNativeBannerAdapter.this, b, price));
    }

    final void showBannerView() {
        log(" showBannerView ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mNativeBannerView != null) {
                    // An Android view can have only one parent, so the banner is detached from any
                    // earlier container before addAdView adds it again.
                    ViewParent viewGroup = mNativeBannerView.getParent();
                    if (viewGroup != null) {
                        ((ViewGroup) viewGroup).removeView(mNativeBannerView);
                    }
                    // Full width, height fitted to the content, centered in the parent.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    addAdView(mNativeBannerView, params);
                }
            }
        });

    }

}
