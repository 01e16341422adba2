/*
 * Shows a Chartboost standard banner through the BaseBannerAdapter lifecycle. startRequestAd
 * validates the three-part config and requires the shared Chartboost init manager to be
 * initialized. It then builds the Banner on the UI thread, starts caching it and wraps it in a
 * horizontally centered FrameLayout. bannerCallback turns the cache result into a request success
 * or failure. On success the container is added as the ad view and the banner is shown straight
 * from the callback. isRequest keeps the same success from being reported twice.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.sdk.ads.Banner;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickError;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class ChartboostBannerAdapter extends BaseBannerAdapter {
    private Banner banner;
    public static final int ADPLAT_ID = 709;
    private FrameLayout mBannerContainer;
    private String pid;
    /**
     * Set once success is reported for the current request and reset at the start of each request.
     */
    private boolean isRequest = false;

    /**
     * Detaches the banner from its container and drops its cached ad. Setting banner to null also
     * makes any later onAdLoaded return early.
     */
    @Override
    public void onFinishClearCache() {
        if (bannerCallback != null) {
            bannerCallback = null;
        }

        if (banner != null) {
            banner.detach();
            banner.clearCache();
            banner = null;
        }
    }

    public ChartboostBannerAdapter(ViewGroup viewGroup,
                                  Context context,
                                  BannerConfig adsConfig,
                                  AdPlatConfig adzConfig2,
                                  AdListeners.AdListener2 adListener2) {
        super(viewGroup, context, adsConfig, adzConfig2, adListener2);
    }

    @Override
    public boolean startRequestAd() {
        // adIdVals needs at least three comma-separated parts: app id, app signature and placement
        // id, as in "A,S,P".
        String[] adIdStr = adPlatConfig.adIdVals.split(",");
        isRequest = false;
        if (adIdStr.length < 3) {
            return false;
        }

        final String appId = adIdStr[0];
        final String appSign = adIdStr[1];
        pid = adIdStr[2];
        log(" pid : " + pid);
        if (TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(appSign) ||
                TextUtils.isEmpty(pid) ||
                ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // If the SDK is not initialized yet, this starts initialization with the full config
        // string and returns false. Loading happens only on a call made while isInit() already
        // reports true.
        if (!HeliumChartboostInitManager.getInstance().isInit()) {
            HeliumChartboostInitManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is created with bannerCallback, so every event below refers to this
                // instance. cache() starts the load, and the container reaches the screen only
                // after a successful cache.
                banner = new Banner(ctx, pid, Banner.BannerSize.STANDARD, bannerCallback, null);
                banner.cache();
                mBannerContainer = new FrameLayout(ctx);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

                mBannerContainer.addView(banner, layoutParams);
            }
        });
        return true;
    }


    private void log(String msg) {
        String allMsg = adPlatConfig.platId + "------ChartBoost Banner " + msg;
        AdTestUtil.LogDByDebug(allMsg);
    }

    private BannerCallback bannerCallback = new BannerCallback() {
        @Override
        public void onAdLoaded(@NonNull CacheEvent cacheEvent, @Nullable CacheError cacheError) {
            log("onAdLoaded " + cacheEvent + " " + cacheError);
            // Results are ignored after a timeout, after the Activity finishes, or after the
            // banner has been cleared.
            if (isTimeOut ||
                    ctx == null || ((Activity) ctx).isFinishing() ||
                    banner == null) {
                return;
            }

            if (cacheError != null) {
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                // The failure text is "location:" followed by the error code and, when an
                // exception is attached, its message.
                String msg = "";
                if (cacheError.getException() != null) {
                    msg = cacheError.getException().getMessage();
                }

                log("请求失败 load error code:" + cacheError.getCode() + " " + msg);
                notifyRequestAdFail("location:" + cacheError.getCode() + " " + msg);
            } else {
                // A repeated success callback for the same request is logged and dropped. Success
                // is therefore notified, and the container attached, only once per request.
                if (isRequest) {
                    log("请求成功 重复触发");
                    return;
                }
                isRequest = true;
                notifyRequestAdSuccess();
                addAdView(mBannerContainer);
                if (banner != null) {
                    banner.show();
                }
            }
        }

        @Override
        public void onAdRequestedToShow(@NonNull ShowEvent showEvent) {

        }

        @Override
        public void onAdShown(@NonNull ShowEvent showEvent, @Nullable ShowError showError) {
            log("onAdShown :" + showEvent + " " + showError);
            // Without a code or an exception on the error, the report falls back to code 0 and an
            // empty message.
            if (showError != null) {
                int code = 0;
                String msg = "";
                if (showError.getCode() != null) {
                    code = showError.getCode().getErrorCode();
                }
                if (showError.getException() != null) {
                    msg = showError.getException().getMessage();
                }
                notifyShowAdError(code, msg);
            } else {
                notifyShowAd();
            }
        }

        // Reports a click whether or not clickError is set.
        @Override
        public void onAdClicked(@NonNull ClickEvent clickEvent, @Nullable ClickError clickError) {
            log("onAdClicked 点击广告");
            notifyClickAd();
        }

        @Override
        public void onImpressionRecorded(@NonNull ImpressionEvent impressionEvent) {
            log("onImpressionRecorded");
        }
    };
}
