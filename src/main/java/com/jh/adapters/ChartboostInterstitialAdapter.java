package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.sdk.ads.Interstitial;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import AdListeners.InterstitialListener;
import com.jh.adapters.SdkInitManager.InitListener;

import static com.ads.utils.AdTestUtil.LogDByDebug;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

/**
 * Interstitial adapter over the Chartboost SDK; the SDK is started through HeliumSdkManager and
 * the ad is cached on init success.
 */
public class ChartboostInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_ID = 709;
    private Interstitial chartboostInterstitial;
    private String pid;
    private static String TAG = ADPLAT_ID + "------ChartBoost Inters ";
    /**
     * Guards so the close is reported once per show cycle and request success once per request;
     * both are reset in startRequestAd and onFinishClearCache.
     */
    private boolean isNotifyClose = false;
    private boolean isRequest = false;

    public ChartboostInterstitialAdapter(Context context, InterstitialConfig config,
                                         AdPlatConfig adzConfig, InterstitialListener listener) {
        super(context, config, adzConfig, listener);
    }

    private void log(String msg) {
        // TAG is static, so every instance rewrites it with its own platId before logging; the
        // last writer wins for all instances.
        TAG = adPlatConfig.platId + "------ChartBoost Inters ";
        LogDByDebug(TAG + msg);
    }

    @Override
    public boolean isLoaded() {
        if (chartboostInterstitial == null) return false;
        log("isLoad: " + chartboostInterstitial.isCached());
        return chartboostInterstitial.isCached();
    }

    @Override
    public void onFinishClearCache() {
        // ctx is cast to Activity, so a non-Activity context would throw here; a finishing
        // Activity leaves the flags untouched.
        if (this.ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log(" onFinishClearCache");
        isNotifyClose = false;
        isRequest = false;
    }

    @Override
    public void requestTimeOut() {
        log(" 请求超时");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // adIdVals is expected as "appid,appSignature,pid"; fewer than three comma parts means no
        // request. For example "a,b,c" gives pid "c".
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Reset before validation so a rejected config still clears state left by an earlier
        // request.
        isNotifyClose = false;
        isRequest = false;
        if (ids.length < 3) {
            return false;
        }

        String appid = ids[0];
        String appSignature = ids[1];
        pid = ids[2];

        log("appid : " + appid);
        log("appSignature : " + appSignature);
        log(" pid : " + pid);

        if (!TextUtils.isEmpty(appid)
                && !TextUtils.isEmpty(appSignature)
                && !TextUtils.isEmpty(pid)) {
            // The whole adIdVals string is passed to the init manager, not just the app id; the ad
            // object exists only once init succeeds.
            HeliumChartboostInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals,
                    new InitListener() {
                        @Override
                        public void onInitSucceed(Object o) {
                            chartboostInterstitial = new Interstitial(pid, interstitialCallback,
                                    null);
                            chartboostInterstitial.cache();
                        }

                        @Override
                        public void onInitFail(Object o) {

                        }
                    });
            // true means the request was started, not that an ad loaded; the outcome arrives
            // through interstitialCallback.
            return true;
        }
        return false;

    }

    @Override
    public void startShowAd() {
        log(" showAd");
        // show() is posted to the UI thread; if no init succeeded yet, chartboostInterstitial is
        // null and nothing is shown.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != chartboostInterstitial) {
                        chartboostInterstitial.show();
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {

    }

    private InterstitialCallback interstitialCallback = new InterstitialCallback() {
        @Override
        public void onAdLoaded(@NonNull CacheEvent cacheEvent, @Nullable CacheError cacheError) {
            log("onAdLoaded " + cacheEvent + " " + cacheError);
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                if (null == cacheError) {
                    // only the first successful load is reported
                    if (isRequest) {
                        log("请求成功 重复触发");
                    } else {
                        isRequest = true;
                        log("请求成功");
                        notifyRequestAdSuccess();
                    }
                } else {
                    if (ctx != null && !((Activity) ctx).isFinishing()) {
                        // The message stays empty when the error carries no exception, so the
                        // failure text is then just "location:0 ".
                        String msg = "";
                        if (null != cacheError.getException()) {
                            msg = cacheError.getException().getMessage();
                        }
                        log("请求失败 load error code:0 " + msg);
                        notifyRequestAdFail("location:0 " + msg);
                    }
                }
            }
        }
        @Override
        public void onAdDismiss(@NonNull DismissEvent dismissEvent) {
            // Dismiss may be delivered more than once; only the first notifies the close.
            if (isNotifyClose) {
                return;
            }
            log("关闭广告");
            isNotifyClose = true;
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull ClickEvent clickEvent, @Nullable ClickError clickError) {
            log("点击广告");
            notifyClickAd();
        }

        @Override
        public void onAdShown(@NonNull ShowEvent showEvent, @Nullable ShowError showError) {
            log("onAdShown :" + showEvent + " " + showError);
            // A non-null showError turns the show callback into a show failure with code 0.
            if (showError != null) {
                String msg = "";
                if (null != showError.getException()) {
                    msg = showError.getException().getMessage();
                }
                notifyShowAdError(0, msg);
            } else {
                notifyShowAd();
            }
        }

        @Override
        public void onAdRequestedToShow(@NonNull ShowEvent showEvent) {

        }


        @Override
        public void onImpressionRecorded(@NonNull ImpressionEvent impressionEvent) {
            log(" onImpressionRecorded");
        }
    };

}
