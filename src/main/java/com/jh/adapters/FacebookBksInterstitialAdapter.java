/*
 * Bids for a Facebook interstitial, then loads and shows the ad won by that bid. preLoadBid checks
 * the context, the configured ids, SDK initialisation and a bid token before building a
 * BidRequest. onBidResult keeps the returned payload, which startRequestAd passes to the SDK
 * together with the one shared listener. That listener turns SDK callbacks into the base class's
 * load, click and close notifications, while startShowAd shows the ad on the UI thread and reports
 * the show itself; mPlacementId and bidPayLoad must be set by bidding before startRequestAd.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import BidModels.BidRequest;
import BidModels.BidResult;
import com.common.common.utils.PriceFormatUtil;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import AdListeners.InterstitialListener;

import java.util.Map;

/**
 * @ClassName: com.jh.adapters.FacebookBksInterstitialAdapter
 * @Description: facebook插屏聚合
 */
public class FacebookBksInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_BKS_ID = 737;
    private String mPlacementId;
    /**
     * Empty until onBidResult stores the payload of a bid.
     */
    private String bidPayLoad = "";
    private BidResult resultBidder;

    public FacebookBksInterstitialAdapter(Context ctx, InterstitialConfig adsConfig, AdPlatConfig adzConfig,
                                          InterstitialListener InterstitialListener) {
        super(ctx, adsConfig, adzConfig, InterstitialListener);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Facebook BKS Interstitial ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        // A loaded ad counts only while the SDK has not invalidated it.
        return mFacebookInterstitialAd != null && mFacebookInterstitialAd.isAdLoaded()
                && !mFacebookInterstitialAd.isAdInvalidated();
    }
    private InterstitialAd mFacebookInterstitialAd;
    /**
     * Created once per adapter and attached to every load made by startRequestAd.
     */
    private InterstitialAdListener interstitialAdListener=new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
            // Only logged; the show is reported by startShowAd instead.
            log("onInterstitialDisplayed");
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            String error = "onError:" + adError.getErrorMessage();
            log(error);
            // Every SDK error is passed on as a request failure carrying the SDK's message.
            notifyRequestAdFail(adError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(Ad ad) {
            log("onAdLoaded");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdClicked(Ad ad) {
            log("onAdClicked");
            notifyClickAd();

        }

        @Override
        public void onLoggingImpression(Ad ad) {
            log("onLoggingImpression");
        }
    };
    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        resultBidder = bidResult;
        bidPayLoad = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mFacebookInterstitialAd != null) {
            mFacebookInterstitialAd.destroy();
            mFacebookInterstitialAd = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx == null) {
            return null;
        }
        String[] result = adPlatConfig.adIdVals.split(",");
        if (result.length < 2) {
            return null;
        }
        // When the SDK is not yet initialised, init is started and this round gets no bid; a later
        // call can bid once the manager reports init.
        if (!FacebookInitManager.getInstance().isInit()) {
            log(" sdk no Init");
            FacebookInitManager.getInstance().initSDK(ctx, "", null);
            return null;
        }
        mPlacementId = result[0];
        // The app id is the placement id up to its first underscore, so "123_456" gives "123";
        // without an underscore the whole id is used.
        String appId = mPlacementId.split("_")[0];

        String bidToken = FacebookInitManager.getInstance().getFaceBookToken(ctx);
        // No bid is made without a token from the init manager.
        if (TextUtils.isEmpty(bidToken)) {
            return null;
        }
        String bidName = "facebook_" + adPlatConfig.platId;
        BidRequest bidRequest = new BidRequest();
        bidRequest.setBidName(bidName)
                .setPlatId(PriceFormatUtil.intToString(adPlatConfig.platId))
                .setAppId(appId)
                .setPlacementId(mPlacementId)
                .setToken(bidToken)
                .setInstl(1)
                .setAdzType(adzConfig.adzType)
                .setImpressionId("FB Ad Impression");
        return bidRequest;

    }

    @Override
    public void receiveBidResult(boolean isWin, double losePrice, String adDspId,
                                 Map<String, Object> extra) {
        // Only passes the outcome to the base class; no win or loss URLs are sent here.
        super.receiveBidResult(isWin, losePrice, adDspId, extra);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // A new ad object is made for each request and loaded with the stored bid payload.
        mFacebookInterstitialAd = new InterstitialAd(ctx, mPlacementId);
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = mFacebookInterstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .withBid(bidPayLoad)
                .build();
        mFacebookInterstitialAd.loadAd(interstitialLoadAdConfig);
        return true;
    }


    @Override
    public void startShowAd() {
        log("startShowAd");
        // ctx must be an Activity; nothing is shown when it is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mFacebookInterstitialAd != null) {
                            mFacebookInterstitialAd.show();
                            // The show is reported right after show() is called, not from a
                            // display callback.
                            notifyShowAd();
                    }
                }
            });

        }
    }
}
