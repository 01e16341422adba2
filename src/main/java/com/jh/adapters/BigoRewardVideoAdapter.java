/*
 * Adapts the Bigo rewarded-video SDK to the BaseVideoAdapter lifecycle. startRequestAd parses the
 * config, initializes the SDK and loads an ad, and the result arrives in loadListener. startShowAd
 * plays the ad, and receiveBidResult reports auction outcomes back to the SDK. The loaded
 * RewardVideoAd in mRewardVideoAd is the state these methods share: it is set only on a successful
 * load, checked for expiry before reporting readiness or showing, and destroyed and cleared by
 * onFinishClearCache. In bidding mode a load counts as successful only with a positive bid price,
 * which is passed on divided by 1000.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;

import java.util.Map;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class BigoRewardVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 154;
    //拓展字段
    //C2S bidding的id
    public static final int ADPLAT_C2S_ID = 224;

    private RewardVideoAd mRewardVideoAd;


    public BigoRewardVideoAdapter(Context context, VideoConfig Config, AdPlatConfig adzConfig, AdListeners.AdPlatListener adListener) {
        super(context, Config, adzConfig, adListener);
    }

    /**
     * Passes the auction result to the Bigo bid object only in bidding mode, and only when a
     * loaded ad carries a bid. A loss is reported in the SDK's scale, the reverse of the division
     * in onAdLoaded: a myPrice of 2.5 becomes 2500.
     */
    @Override
    public void receiveBidResult(boolean isWinBid, double myPrice, String winId, Map<String, Object> extra) {
        super.receiveBidResult(isWinBid, myPrice, winId, extra);
        if (isBidding()) {
            if (mRewardVideoAd != null &&
                    mRewardVideoAd.getBid() != null){
                AdBid adBid = mRewardVideoAd.getBid();
                if (isWinBid) {
                    adBid.notifyWin(0.0, "");
                } else {
                    adBid.notifyLoss(myPrice * 1000, "", 101);
                }
            }
        }
    }

    /**
     * Ready only while an ad is held and the SDK has not marked it expired; after
     * onFinishClearCache this returns false.
     */
    @Override
    public boolean isLoaded() {
        if (mRewardVideoAd != null && !mRewardVideoAd.isExpired()){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public void onFinishClearCache() {
        if (mRewardVideoAd != null){
            mRewardVideoAd.destroy();
            mRewardVideoAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals needs at least two comma-separated parts, server id first and slot id second:
        // "A,B" gives serverid A and pid B. Fewer parts fail the request at once.
        String[] adIdStr = adPlatConfig.adIdVals.split(",");
        if (adIdStr.length < 2) {
            return false;
        }
        final String serverid = adIdStr[0];
        final String pid = adIdStr[1];
        log("pid : " + pid);
        // Precondition: ctx must be an Activity, because it is cast to one here and in the
        // callbacks.
        if (TextUtils.isEmpty(serverid) || pid == null || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Returns true as soon as initialization is requested. The load starts only after
        // initialization succeeds, and its outcome is reported later through loadListener.
        BigoInitManager.getInstance().initSDK(ctx, serverid, new SdkInitManager.InitListener() {

            @Override
            public void onInitSucceed(Object result) {
                RewardVideoAdRequest mRewardVideoAdRequest = new RewardVideoAdRequest.Builder()
                        .withSlotId(pid)
                        .build();

                RewardVideoAdLoader mRewardVideoAdLoader = new RewardVideoAdLoader.Builder()
                        .withAdLoadListener(loadListener)
                        .build();
                mRewardVideoAdLoader.loadAd(mRewardVideoAdRequest);
            }

            @Override
            public void onInitFail(Object result) {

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
                if (mRewardVideoAd != null && !mRewardVideoAd.isExpired()){
                    mRewardVideoAd.show();
                }
            }
        });
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    private void log(String msg) {
        String allMsg = isBidding() ? adPlatConfig.platId + "------Bigo C2S Video " + msg : adPlatConfig.platId + "------Bigo Video " + msg;
        AdTestUtil.LogDByDebug(allMsg);
    }

    AdLoadListener loadListener = new AdLoadListener<RewardVideoAd>() {

        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // Errors that arrive after a timeout, or while the Activity is finishing, are logged
            // but not reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            notifyRequestAdFail("onError");
        }

        @Override
        public void onAdLoaded(@NonNull RewardVideoAd ad) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (ad == null) {
                notifyRequestAdFail("RewardVideoAd null");
                return;
            }
            // The ad is stored before success is reported below, so isLoaded and startShowAd can
            // use it immediately.
            mRewardVideoAd = ad;
            // Playback events map onto the base notifications. An impression counts as the video
            // starting, and a reward is reported as completion followed by the reward, in that
            // order. onAdError and onAdOpened only log.
            mRewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener(){

                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                }

                @Override
                public void onAdRewarded() {
                    log("onAdRewarded");
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    notifyVideoStarted();
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }
            });

            if (isBidding()){
                // A bid price of 2500 reports 2.5. A missing bid, or a price of 0 or less, fails
                // the request even though an ad was loaded.
                if (mRewardVideoAd.getBid() != null && mRewardVideoAd.getBid().getPrice() > 0){
                    double price = mRewardVideoAd.getBid().getPrice() / 1000.0;
                    notifyRequestAdSuccess(price);
                }else {
                    notifyRequestAdFail("bidding price null");
                }
            }else {
                notifyRequestAdSuccess();
            }
        }
    };
}
