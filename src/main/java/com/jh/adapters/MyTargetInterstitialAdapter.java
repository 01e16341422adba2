/*
 * Loads and shows myTarget interstitials for the base interstitial adapter. startRequestAd reads a
 * numeric slot id from the second comma-separated value and asks the shared init manager to start
 * the SDK. It creates and loads a new InterstitialAd only in the init success callback. One shared
 * listener turns load, failure, display, click and dismiss events into the base notify calls, and
 * startShowAd shows the ad on the UI thread when isLoaded reports true.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;
import com.my.target.ads.InterstitialAd;
import com.my.target.common.models.IAdLoadingError;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

public class MyTargetInterstitialAdapter extends BaseInterstitialAdapter {
    private InterstitialAd interstitialAd;
    public final static int ADPLAT_ID = 726;

    public MyTargetInterstitialAdapter(Context context, InterstitialConfig adPlatConfig, AdPlatConfig adzConfig, AdListeners.InterstitialListener adPlatListener) {
        super(context, adPlatConfig, adzConfig, adPlatListener);
    }

    @Override
    public boolean isLoaded() {
        // Load state comes from the SDK's isLoadCalled flag and is false while no ad object
        // exists.
        return interstitialAd != null && interstitialAd.isLoadCalled();
    }

    /**
     * 加载完成，优先展示的情况会调用，需要清除当前对象的资源引用，等待下次加载使用
     */
    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // 清除上一次的资源引用
        if(interstitialAd != null) {
            // Destroys the ad and drops the listener field; the next ad created in startRequestAd
            // is given this field as its listener.
            interstitialAd.destroy();
            interstitialAd = null;
        }

        if(interstitialListener != null) {
            interstitialListener = null;
        }
    }

    /**
     * 超时的情况会调用，需要清除当前对象的资源引用，等待下次加载使用
     */
    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Timeout cleanup is delegated to the base finish.
        finish();
    }

    /***
     * 广告开始请求
     * @return  true: 请求广告流程能够继续  false:请求广告流程被暂停
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String[] idGroup = adPlatConfig.adIdVals.split(",");
        // At least two values are needed. For "app,12345" the slot id is "12345", which parseInt
        // turns into the integer slot.
        if (idGroup.length < 2) {
            return false;
        }
        String mpid = idGroup[1];
        if(TextUtils.isEmpty(mpid)) {
            return false;
        }

        // True means the request continues asynchronously and the load result arrives through the
        // listener. A failed init produces no callback from this class.
        if(ctx != null && !((Activity)ctx).isFinishing()) {
            MyTargetInitManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
                @Override
                public void onInitSucceed(Object o) {
                    if(ctx != null && !((Activity)ctx).isFinishing()) {
                        // 清除上一次的资源引用
                        if(interstitialAd != null) {
                            interstitialAd.destroy();
                            interstitialAd = null;
                        }

                        log("mpid：" + mpid);
                        interstitialAd = new InterstitialAd(Integer.parseInt(mpid), ctx);
                        interstitialAd.setListener(interstitialListener);

                        interstitialAd.load();
                    }
                }

                @Override
                public void onInitFail(Object o) {

                }
            });
            return true;
        }
        return false;
    }

    /***
     * 展示广告，开始启动广告展示流程
     */
    @Override
    public void startShowAd() {
        //结果在回调接口中
        log("startShowAd");
        if(ctx != null && !((Activity)ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the ad may have been cleared between
                    // posting and running.
                    if(isLoaded()) {
                        interstitialAd.show();
                    }
                }
            });
        }
    }

    //回调接口
    InterstitialAd.InterstitialAdListener interstitialListener = new InterstitialAd.InterstitialAdListener() {
        @Override
        public void onLoad(@NonNull InterstitialAd interstitialAd) {
            log("onLoad");
            notifyRequestAdSuccess();
        }

        @Override
        public void onNoAd(@NonNull IAdLoadingError iAdLoadingError, @NonNull InterstitialAd interstitialAd) {
            log("onNoAd:" + iAdLoadingError.getMessage());
            // Only a fixed reason is passed on; the SDK's own message is just logged.
            notifyRequestAdFail("onNoAd:");
        }

        @Override
        public void onClick(@NonNull InterstitialAd interstitialAd) {
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onVideoCompleted(@NonNull InterstitialAd interstitialAd) {
            log("onVideoCompleted");
        }

        @Override
        public void onDisplay(@NonNull InterstitialAd interstitialAd) {
            log("onDisplay");
            notifyShowAd();
        }

        @Override
        public void onDismiss(@NonNull InterstitialAd interstitialAd) {
            log("onDismiss");
            notifyCloseAd();
        }
    };

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mytarget Inter ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

}
