/*
 * Requests and shows a Line interstitial through the Five SDK. startRequestAd checks the
 * "appId,pid" config, resets mSuccessLoaded and asks LineInitManager to initialize; on success,
 * loadInter builds a new FiveAdInterstitial and loads it asynchronously. The load listener sets
 * mSuccessLoaded and attaches mFiveAdViewEventListener, which maps clicks, impressions, closes and
 * view errors to the base adapter's notifications. isLoaded gates startShowAd, and
 * onFinishClearCache clears the load flag, the listener and the ad.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdInterstitial;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdViewEventListener;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

/**
 * 描述：Line的插屏广告。
 */
public class LineInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_ID = 141;//平台id

    private static final String TAG = "------Line Interstitial ";

    private String mPid;
    private boolean mSuccessLoaded;
    FiveAdInterstitial mInterstitialAd;


    public LineInterstitialAdapter(Context context, InterstitialConfig config, AdPlatConfig adzConfig, AdListeners.InterstitialListener listener) {
        super(context, config, adzConfig, listener);
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity throughout, so the adapter needs an Activity context.
        if( ctx==null || ((Activity) ctx).isFinishing()){
            return false;
        }

        log(" 广告开始");

        String[] adIds = adPlatConfig.adIdVals.split(",");
        // Needs two comma entries, the app id and then the placement id: "app1,slot9" gives appId
        // app1 and mPid slot9. Any further entries are ignored.
        if (adIds.length < 2) {
            log("参数配置错误");
            return false;
        }

        String appId = adIds[0];
        mPid = adIds[1];

        log("appid : " + appId);
        log(" pid : " + mPid);

        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }

        // Cleared before init, so isLoaded stays false until this request's load succeeds.
        mSuccessLoaded = false;
        LineInitManager.getInstance().initSDK(ctx, appId, new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                loadInter();
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        // true only means the request has started; the result comes through the load listener.
        return true;
    }

    private void loadInter() {
        log("loadInter");
        // Every load creates a new interstitial that replaces the previous one.
        mInterstitialAd = new FiveAdInterstitial((Activity) ctx, mPid);

        mInterstitialAd.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // Results that arrive after requestTimeOut, or after the activity has finished,
                // are dropped, so no late success or failure is notified.
                if (isTimeOut || ctx==null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = true;
                log("onFiveAdLoad");
                // View events are wired only after a successful load, so clicks and impressions
                // come from a loaded ad.
                mInterstitialAd.setViewEventListener(mFiveAdViewEventListener);
                notifyRequestAdSuccess();
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                if (isTimeOut || ctx==null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                mSuccessLoaded = false;
                log("onFiveAdLoadError: " + fiveAdErrorCode);
                notifyRequestAdFail(fiveAdErrorCode.toString());

            }
        });

        mInterstitialAd.loadAdAsync();
    }

    @Override
    public boolean isLoaded() {
        // Both checks are needed: mInterstitialAd exists from the moment loadInter runs, but only
        // onFiveAdLoad sets mSuccessLoaded.
        return mInterstitialAd != null && mSuccessLoaded;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if( ctx==null || ((Activity) ctx).isFinishing()){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because onFinishClearCache may run between
                // posting and running.
                if(isLoaded()){
                    mInterstitialAd.show();
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        mSuccessLoaded = false;
        mFiveAdViewEventListener=null;
        mInterstitialAd=null;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    private FiveAdViewEventListener mFiveAdViewEventListener = new FiveAdViewEventListener() {
        @Override
        public void onFiveAdStart(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdReplay(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdClick(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClick");
            notifyClickAd();
        }

        @Override
        public void onFiveAdImpression(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdImpression");
            // The ad counts as shown on impression, not on onFiveAdStart.
            notifyShowAd();
        }

        @Override
        public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdClose(@NonNull FiveAdInterface fiveAdInterface) {
            log( "onFiveAdClose");
            notifyCloseAd();
        }

        @Override
        public void onFiveAdStall(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdResume(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdPause(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdRecover(@NonNull FiveAdInterface fiveAdInterface) {

        }

        @Override
        public void onFiveAdViewError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onFiveAdViewError: " + fiveAdErrorCode);
            // A view error is reported with the SDK's numeric code, and then the ad is closed, as
            // after a user close.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseAd();

        }
    };

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Line Interstitial " + msg);
    }
}
