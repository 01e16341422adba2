/*
 * Connects a bidding flow to a native banner ad from the Facebook Audience Network SDK and shows
 * it inside the host's banner container. preLoadBid builds a bid request from the first configured
 * id and an SDK token, and onBidResult stores the returned payload and reports the price.
 * startRequestAd then loads a NativeBannerAd with that payload on the UI thread. The shared
 * listener renders a NativeBannerView once the load succeeds and places it in rootView.
 * mPlacementId and bidPayLoad are set by the earlier steps, so preLoadBid and onBidResult must run
 * before startRequestAd. onFinishClearCache removes the view and destroys the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.ads.utils.AdTestUtil;
import com.jh.view.NativeBannerView;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class FacebookBannerBidAdapter extends BaseBannerAdapter {
    private String mPlacementId;
    private NativeBannerAd nativeBannerAd;
    private NativeBannerView bannerView;
    private NativeAdLayout bannerContainer;
    public static final int ADPLAT_BKS_ID = 854;
    private String bidPayLoad = "";
    private BidModels.BidResult resultBidder;

    /**
     * startRequestAd attaches this listener to each ad it creates. It maps SDK errors to request
     * failure, clicks to notifyClickAd, and impression logging to notifyShowAd.
     */
    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
            log(" onMediaDownloaded ");
        }

        @Override
        public void onError(Ad ad, AdError error) {
            log(" onError " + error.getErrorMessage());
            notifyRequestAdFail(error.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad loadedAd) {
            log(" onAdLoaded ");
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Rendering happens only if the ad that loaded is still the current instance.
                    // A callback from an ad that a later startRequestAd replaced, or that
                    // onFinishClearCache set to null, reports failure instead.
                    if (nativeBannerAd != null && nativeBannerAd == loadedAd && nativeBannerAd.isAdLoaded()) {
                        initBannerView();
                    } else {
                        notifyRequestAdFail("load null");
                    }
                }
            });
        }

        @Override
        public void onAdClicked(Ad ad) {
            log(" onAdClick ");
            notifyClickAd();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log(" onLoggingImpression");
            notifyShowAd();
        }
    };

    public FacebookBannerBidAdapter(ViewGroup viewGroup, Context context
            , BannerConfig adsConfig, AdPlatConfig adzConfig, AdListeners.AdListener2 adListener) {
        super(viewGroup, context, adsConfig, adzConfig, adListener);
    }

    private void initBannerView() {
        // Clears any earlier view registration before a new layout is built; the ad registers
        // again once rendering succeeds.
        nativeBannerAd.unregisterView();
        bannerContainer = new NativeAdLayout(ctx);
        MediaView mediaView = new MediaView(ctx);
        //*************
        //ADOPTIONS
        //*************

        AdOptionsView adOptionsView = new AdOptionsView(ctx, nativeBannerAd, bannerContainer);
        // Builds the banner with render type 1 and media layout type 1 and a square media view of
        // 30 dp. Its text comes from the ad's advertiser name, social context and call to action.
        NativeBannerView.NativeBannerViewBuilder nativeBannerViewBuilder = new NativeBannerView.NativeBannerViewBuilder();
        nativeBannerViewBuilder.setRenderType(1)
                .setNativeAdLayout(bannerContainer)
                .setMediaView(mediaView)
                .setTitle(nativeBannerAd.getAdvertiserName())
                .setDesc(nativeBannerAd.getAdSocialContext())
                .setCtaText(nativeBannerAd.getAdCallToAction())
                .setAdOptionsView(adOptionsView)
                .setMediaLayoutType(1)
                .setMediaW(CommonUtil.dip2px(ctx, 30f))
                .setMediaH(CommonUtil.dip2px(ctx, 30f))
                .build(ctx)
                .render(new NativeBannerView.NativeBannerRenderCallback() {
                    @Override
                    public void onRenderFail(String message) {
                        notifyRequestAdFail("render fail");
                    }

                    @Override
                    public void onRenderSuccess(NativeBannerView nativeBannerView) {
                        log(" onRenderSuccess");
                        // The container and media view are registered with the SDK only after a
                        // successful render, so clicks and impressions are tracked on the view
                        // that is actually shown.
                        nativeBannerAd.registerViewForInteraction(bannerContainer, mediaView);
                        bannerView = nativeBannerView;
                        // Success is reported before the view is attached. It is attached only
                        // when rootView exists, and it replaces every earlier child at full width
                        // and wrapped height.
                        notifyRequestAdSuccess();
                        log(" rootView:" + rootView + " bannerView:" + bannerView);
                        if (rootView != null && bannerView != null) {
                            rootView.removeAllViews();
                            RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            // -1 is the value RelativeLayout uses for TRUE, so the banner is
                            // centred in the parent.
                            adParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                            rootView.addView(bannerView, adParams);
                        }
                    }
                });
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Facebook BKS Native Banner ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onBidResult(BidModels.BidResult bidResult) {
        log(" onBidResult");
        // The payload is kept for withBid in startRequestAd, and only the price goes up to the
        // base class.
        this.resultBidder = bidResult;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rootView != null) {
                    rootView.removeView(bannerView);
                }
                if (nativeBannerAd != null) {
                    nativeBannerAd.destroy();
                    nativeBannerAd = null;
                }
            }
        });
    }


    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" preLoadBid");
        // A null return means no bid is placed this round.
        if (ctx == null) {
            return null;
        }
        String adIdVal = adPlatConfig.adIdVals;
        // At least two comma-separated values are required, but only the first is used. For
        // example, "111_222,x" gives mPlacementId "111_222" and appid "111", the part before the
        // first underscore.
        String[] adIdsVals = adIdVal.split(",");
        if (adIdsVals.length < 2) {
            return null;
        }
        FacebookInitManager facebookSdkManager = FacebookInitManager.getInstance();
        // If the SDK is not ready, this starts initialisation and skips the current bid, so a
        // later preLoadBid can go ahead once init has finished.
        if (!facebookSdkManager.isInit()) {
            log(" sdk no Init");
            facebookSdkManager.initSDK(ctx, "", null);
            return null;
        }
        mPlacementId = adIdsVals[0];
        String[] placeIds = mPlacementId.split("_");
        String appid = placeIds[0];
        String faceBookToken = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        // An empty bidder token ends the attempt with no request.
        if (TextUtils.isEmpty(faceBookToken)) {
            return null;
        }
        // The bid name joins a fixed prefix with the config's platId; a platId of 854 gives
        // "facebook_854".
        String bidName = "facebook_" + adPlatConfig.platId;
        return new BidModels.BidRequest().setBidName(bidName)
                .setPlatId(PriceFormatUtil.formatId(adPlatConfig.platId))
                .setAppId(appid)
                .setPlacementId(mPlacementId)
                .setToken(faceBookToken)
                .setInstl(0)
                .setAdzType(3)
                .setImpressionId("FB Ad Impression");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Returns true as soon as the load is posted; the outcome arrives later through
        // nativeAdListener.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the field with a fresh ad, which is why the listener compares
                // the loaded ad against the current one.
                nativeBannerAd = new NativeBannerAd(ctx, mPlacementId);
                NativeAdBase.NativeLoadAdConfig loadAdConfig = nativeBannerAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .withBid(bidPayLoad)
                        .build();
                nativeBannerAd.loadAd(loadAdConfig);
            }
        });

        return true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
