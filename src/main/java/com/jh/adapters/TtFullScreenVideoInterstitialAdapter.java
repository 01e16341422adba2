/*
 * Loads and shows a Pangle (PAG) interstitial, with an optional bidding mode. startRequestAd
 * resets isloaded, reads appid and pid, and asks PangleInitManager to initialize. On success,
 * PAGInterstitialAd.loadAd reports to adLoadListener, which stores the ad in mTTFullVideoAd,
 * reports success (with a price when bidding) and sets isloaded. startShowAd attaches
 * interactionListener just before showing on the UI thread. receiveBidResult forwards the auction
 * outcome to the stored ad, and onFinishClearCache clears the flag and the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdLoadListener;
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class TtFullScreenVideoInterstitialAdapter extends AbstractAdsAdapter {

    /*****渠道ID*****/
    public final static int ADPLAT_ID =716;
    public final static int ADPLAT_C2S_ID =818;
    /**
     * Static and rewritten by every log call with the current instance's platId and mode.
     */
    private static String TAG = ADPLAT_ID+"------TTAd Express Full Screen Video Inters ";
    private boolean isloaded = false;

    public TtFullScreenVideoInterstitialAdapter(Context context,
                                                InterstitialConfig adConfig,
                                                AdPlatConfig adzConfig,
                                                AdListeners.InterstitialListener adsListener) {
        super(context, adConfig, adzConfig, adsListener);
    }
    private void log(String log) {
        if (isBidding()) {
            TAG = adPlatConfig.platId + "------TTAd Express C2S Full Screen Video Inters ";
        }else {
            TAG = adPlatConfig.platId + "------TTAd Express Full Screen Video Inters ";
        }
        AdTestUtil.LogDByDebug( TAG + log);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        // Reset first, so isLoaded stays false until this request's ad arrives, even if the
        // request is rejected below.
        isloaded = false;
        // Expects "appid,pid"; fewer than two parts, or either part empty, fails the request.
        String[] ids = adPlatConfig.adIdVals.split(",");
        log( "ids.length : " + ids.length);
        if(ids.length<2){
            return false;
        }
        //加载视频广告
        final String appid = ids[0];
        final String pid = ids[1];
        log( "appid : " + appid);
        log( "pid : " + pid);
        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(pid)) {
            return false;
        }
        // Unlike the banner adapter, the load is chained to the init callback, so the first
        // request works even before the SDK is ready.
        PangleInitManager.getInstance().initSDK(ctx, appid, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object data) {
                PAGInterstitialAd.loadAd(pid, new PAGInterstitialRequest(), adLoadListener);
            }

            @Override
            public void onInitFail(Object data) {
            }
        });
        // true only means initialization and loading were started; the outcome arrives through
        // adLoadListener.
        return true;
    }

    @Override
    public boolean isLoaded() {
        return isloaded;
    }
    @Override
    public void startShowAd() {
        log(" ==startShowAd==");
        if (ctx == null || ((Activity) ctx).isFinishing() ) {
            return ;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTTFullVideoAd != null) {
                    // The interaction listener is attached at show time, not load time. Show,
                    // click and dismiss events are forwarded only for ads shown through this
                    // method.
                    mTTFullVideoAd.setAdInteractionListener(interactionListener);
                    mTTFullVideoAd.show((Activity)ctx);
                }
            }
        });

    }
    @Override
    public void onFinishClearCache() {
        isloaded = false;
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log( " requestTimeOut");
        finish();
    }

    @Override
    public void receiveBidResult(boolean isWin, double losePrice, String adnId, Map<String, Object> extra) {
        super.receiveBidResult(isWin, losePrice, adnId, extra);
        if(isBidding()){
            if (mTTFullVideoAd != null) {
                if (isWin) {
                    mTTFullVideoAd.win(0.0);
                } else {
                    mTTFullVideoAd.loss(losePrice*1000, "The bid lost the auction because the bid price was not high enough.", "");
                }
            }
        }
    }
    private PAGInterstitialAd mTTFullVideoAd;

    //插屏广告加载监听
    PAGInterstitialAdLoadListener adLoadListener = new PAGInterstitialAdLoadListener() {

        @Override
        public void onError(int paramInt, String paramString) {
            if (isTimeOut)
                return;
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            String msg = "paramInt : " + paramInt + " paramString : " + paramString;
            log(" 请求失败 msg : " + msg);
            notifyRequestAdFail(msg);//请求失败
        }

        @Override
        public void onAdLoaded(PAGInterstitialAd ad) {
            // Results arriving after a timeout, or after the Activity has gone, are ignored.
            if (isTimeOut)
                return;
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A null ad is reported as a failure rather than ignored, so the request still ends.
            if (ad == null) {
                log(" ad is null request failed");
                notifyRequestAdFail(" request failed");//请求失败
                return;
            }
            log(" ==onAdLoaded==  ");
            mTTFullVideoAd = ad;
            if (isBidding()) {
                // The "price" entry is divided by 1000: a value parsing to 3000 is reported as
                // 3.0.
                final double price = PriceFormatUtil.parseDouble(mTTFullVideoAd.getMediaExtraInfo().get("price")) / 1000;
                //通知bidding广告价格
                notifyRequestAdSuccess(price);
            } else {
                notifyRequestAdSuccess();
            }
            // isloaded is set only after the success notification.
            isloaded = true;
        }
    };
    PAGInterstitialAdInteractionListener  interactionListener = new PAGInterstitialAdInteractionListener(){

        @Override
        public void onAdShowed() {
            log( " onAdShowed 展示广告");
            notifyShowAd();//展示广告
        }

        @Override
        public void onAdClicked() {
            log( " onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed() {
            log( " onAdDismissed 关闭广告");
            notifyCloseAd();
        }

    };
}
