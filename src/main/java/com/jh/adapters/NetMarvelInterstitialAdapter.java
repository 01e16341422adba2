/*
 * Adapts a NetMarvel interstitial to the BaseInterstitialAdapter flow, in normal or bidding mode.
 * startRequestAd first checks that NetMarvel may be used, then reads the app and placement ids
 * from the config. On SDK init success, loadInter creates a NetInterstitialAd wired to the shared
 * listener. The listener reports load results, converting the ad's eCPM when bidding, and forwards
 * show, close and click events. startShowAd shows a ready ad on the UI thread, and
 * onFinishClearCache destroys it.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.net.api.NetAdError;
import com.net.api.NetInterstitialAd;
import com.net.api.NetInterstitialAdListener;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class NetMarvelInterstitialAdapter extends BaseInterstitialAdapter {
    public static final int ADPLAT_ID = 207;
    /**
     * A second platform id for this adapter; log switches to a C2S tag whenever isBidding() is
     * true.
     */
    public static final int ADPLAT_C2S_ID = 228;
    private static final String TAG = "------NetMarvel Interstitial ";
    private NetInterstitialAd mNetInterstitialAd;

    public NetMarvelInterstitialAdapter(Context context, InterstitialConfig interstitialConfig, AdPlatConfig adPlatConfig, AdListeners.InterstitialListener interstitialListener) {
        super(context, interstitialConfig, adPlatConfig, interstitialListener);
    }

    @Override
    public boolean isLoaded() {
        // Readiness comes from the SDK's isReady rather than from a flag kept by the adapter.
        return mNetInterstitialAd != null && mNetInterstitialAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mNetInterstitialAdListener = null;
        if (mNetInterstitialAd != null){
            // The ad is destroyed before its reference is dropped, so isLoaded reads false
            // afterwards.
            mNetInterstitialAd.destroy();
            mNetInterstitialAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing())
            return false;

        // This gate from NetMarvelInitManager runs before any config parsing; when it fails, the
        // request is refused.
        if (!NetMarvelInitManager.getInstance().canUseNetMarvel())
            return false;

        log("startRequestAd ");
        String mAppId;//appid
        String mPid;

        String adIdVals = adPlatConfig.adIdVals;//参数配置的id
        // Three comma-separated values are required, but only the first and third are used: for
        // "app,x,pl" the app id is "app" and the placement id is "pl", while "x" is ignored.
        String[] adIdVal = adIdVals.split(",");
        if (adIdVal.length < 3) {//必须3个值才行
            log("参数配置错误 ");
            return false;
        }
        mAppId = adIdVal[0];
        mPid = adIdVal[2];

        if (TextUtils.isEmpty(mAppId) || TextUtils.isEmpty(mPid))
            return false;

            //初始化
        String pid = mPid;
        NetMarvelInitManager.getInstance().initSDK(ctx, mAppId, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadInter(pid);
            }

            @Override
            public void onInitFail(Object o) {
            }
        });

        // true only means the request started; the result comes through the listener.
        return  true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLoaded()) {
                        mNetInterstitialAd.showAd((Activity) ctx);
                    }
                }
            });
        }
    }

    private void loadInter(String placementId){
        mNetInterstitialAd = new NetInterstitialAd(ctx, placementId);
        // The shared listener is set before load() so the load callbacks reach it.
        mNetInterstitialAd.setNMInterstitialAdListener(mNetInterstitialAdListener);
        mNetInterstitialAd.load();
    }
    private NetInterstitialAdListener mNetInterstitialAdListener = new NetInterstitialAdListener() {
        @Override
        public void onInterstitialAdLoaded() {
            // Results that arrive after the base class has marked the request as timed out are
            // ignored.
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing())
                    return;
                log("onInterstitialAdLoaded ");
                if (isBidding()) {
                    if (mNetInterstitialAd != null) {
                        double ecpm = mNetInterstitialAd.getEcpm();
                        // The SDK's eCPM is divided by 1000 before it is reported, so 2500 becomes
                        // 2.5.
                        ecpm = ecpm/1000;
                        log("ecpm： " + ecpm);
                        notifyRequestAdSuccess(ecpm);
                    }else {
                        // In bidding mode, a missing ad object is reported as a failure rather
                        // than as a success without a price.
                        notifyRequestAdFail("bidding price null");
                    }
                } else {
                    notifyRequestAdSuccess();
                }
            }
        }

        @Override
        public void onInterstitialAdLoadFail(NetAdError adError) {
            if (!isTimeOut) {
                if (ctx == null || ((Activity) ctx).isFinishing())
                    return;
                log("onError code: " + adError.getErrorCode() + " msg: " + adError.getErrorMsg());
                notifyRequestAdFail(adError.getErrorMsg());
            }
        }

        @Override
        public void onInterstitialAdVideoStart() {

        }

        @Override
        public void onInterstitialAdVideoEnd() {

        }

        @Override
        public void onInterstitialAdVideoError(NetAdError adError) {

        }

        @Override
        public void onInterstitialAdShow() {
            log("onInterstitialAdShow");
            notifyShowAd();
        }

        @Override
        public void onInterstitialAdClose() {
            log("onInterstitialAdClose");
            notifyCloseAd();
        }

        @Override
        public void onInterstitialAdClicked() {
            log("onInterstitialAdClicked");
            notifyClickAd();
        }
    };

    private void log(String msg) {
        // Bidding requests log under a separate C2S tag so their output can be told apart from
        // normal requests.
        if (isBidding()) {
            AdTestUtil.LogDByDebug(adPlatConfig.platId + "------NetMarvel C2S Interstitial " + msg);
        } else {
            AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
        }
    }
}
