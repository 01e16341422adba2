/*
 * Wraps a HyBid interstitial for BaseInterstitialAdapter. startRequestAd validates the app and
 * zone ids and asks HybidInitManager to initialize. Once that succeeds, any previous interstitial
 * is destroyed and a new one is created and loaded with interstitialListener. The listener turns
 * SDK events into the base notifications and, in bidding mode, reports a price scaled down from
 * bid points. isLoaded and startShowAd both depend on the held ad reporting isReady, and
 * onFinishClearCache destroys and clears it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;

import java.util.Map;

import net.pubnative.lite.sdk.interstitial.HyBidInterstitialAd;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class HybidInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 814;
    private HyBidInterstitialAd interstitialAd;
    //拓展字段
    //C2S bidding的id
    public static final int ADPLAT_C2S_ID = 851;

    public HybidInterstitialAdapter(Context context, InterstitialConfig mediaSetting, AdPlatConfig adzConfig2, AdListeners.InterstitialListener adListener) {
        super(context, mediaSetting, adzConfig2, adListener);
    }

    /**
     * Ready only while an ad is held and the SDK reports it ready. The result is logged on every
     * call.
     */
    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady " + (interstitialAd != null && interstitialAd.isReady()));
        return interstitialAd != null && interstitialAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null){
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    /**
     * Only the base class handles the auction result; nothing is passed on to the HyBid SDK.
     */
    @Override
    public void receiveBidResult(boolean isWinBid, double myPrice, String winId, Map<String, Object> extra) {
        super.receiveBidResult(isWinBid, myPrice, winId, extra);

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        // adIdVals needs at least two parts, app id then zone id. If either is empty, the request
        // fails at once.
        String[] adIdStr = adPlatConfig.adIdVals.split(",");
        if (adIdStr.length < 2) {
            return false;
        }

        final String appId = adIdStr[0];
        final String zoneId = adIdStr[1];
        log("zoneId : " + zoneId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(zoneId) ) {
            return false;
        }

        // Returns true as soon as initialization is requested. The load runs in onInitSucceed, and
        // its outcome arrives through interstitialListener.
        HybidInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (ctx == null || ((Activity)ctx).isFinishing()) {
                    return;
                }
                log("start request");
                // The previous interstitial is destroyed first so that only one instance is held
                // at a time.
                if (interstitialAd != null){
                    interstitialAd.destroy();
                    interstitialAd = null;
                }

                // 创建和加载广告
                interstitialAd = new HyBidInterstitialAd(ctx, zoneId, interstitialListener);
                interstitialAd.load();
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
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isReady()){
                    interstitialAd.show();
                }

            }
        });
    }


    private void log(String msg) {
        String allMsg = isBidding() ? adPlatConfig.platId + "------Hybid C2S Interstitial " + msg : adPlatConfig.platId + "------Hybid Interstitial " + msg;
        AdTestUtil.LogDByDebug(allMsg);
    }

    HyBidInterstitialAd.Listener interstitialListener = new HyBidInterstitialAd.Listener() {
        @Override
        public void onInterstitialLoaded() {
            log("onInterstitialLoaded");
            //广告加载完成
            if (isBidding()) {
                Integer  bidPoints = interstitialAd.getBidPoints();
                // Bid points are divided by one million, so 2000000 points report a price of 2.0.
                double price = bidPoints / 1000000.0;
                notifyRequestAdSuccess(price);
            }else {
                //广告加载成功
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onInterstitialImpression()  {
            //广告展示
            log("onInterstitialImpression");
            notifyShowAd();
        }

        @Override
        public void onInterstitialDismissed() {
            //广告关闭
            log("onInterstitialDismissed");
            notifyCloseAd();
        }

        @Override
        public void onInterstitialClick() {
            //广告点击
            log("onInterstitialClick");
            notifyClickAd();
        }

        @Override
        public void onInterstitialLoadFailed(Throwable throwable) {
            //广告加载失败
            log("onInterstitialLoadFailed error: "+throwable.getMessage());
            // The throwable's message is only logged; the failure itself is reported with a fixed
            // text.
            notifyRequestAdFail(" onInterstitialLoadFailed");
        }
    };
}
