/*
 * Loads a custom-layout banner. startRequestAd reads the app id and placement id from the config.
 * If the SDK is not initialized yet, it starts init and returns false, so a later request does the
 * loading. loadBanner creates a view 320dp wide and loads it asynchronously. On a successful load,
 * the view is wrapped in a centered 50dp-high layout, handed to addAdView, and given
 * mFiveAdViewEventListener, which turns click, impression, close and view errors into
 * notifications. onFinishClearCache drops the listener and detaches the views.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.five_corp.ad.FiveAdViewEventListener;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class LineBannerAdapter extends BaseBannerAdapter {

    public static final int ADPLAT_ID = 141;
    private static final String TAG = "------Line Banner ";
    /**
     * In dp; loadBanner converts it to pixels before creating the ad view.
     */
    private static final int BANNER_DEFAULT_WIDTH = 320;
    RelativeLayout bannerLayout;
    FiveAdCustomLayout adView;
    private String mPid;
    /**
     * Only click, close, impression and view error are forwarded; every other callback is empty.
     * The listener is attached only after a successful load.
     */
    private FiveAdViewEventListener mFiveAdViewEventListener = new FiveAdViewEventListener() {
        @Override
        public void onFiveAdClick(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClick");
            notifyClickAd();
        }

        @Override
        public void onFiveAdStart(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdStall(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdViewThrough(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdPause(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdResume(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdClose(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdClose");
            notifyCloseAd();
        }

        @Override
        public void onFiveAdImpression(@NonNull FiveAdInterface fiveAdInterface) {
            log("onFiveAdImpression");
            notifyShowAd();
        }

        @Override
        public void onFiveAdViewError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onFiveAdViewError: " + fiveAdErrorCode);
            // A view error is reported as a show error and then as a close.
            notifyShowAdError(fiveAdErrorCode.value, "展示错误");
            notifyCloseAd();
        }

        @Override
        public void onFiveAdReplay(@NonNull FiveAdInterface fiveAdInterface) {
        }

        @Override
        public void onFiveAdRecover(@NonNull FiveAdInterface fiveAdInterface) {
        }
    };

    public LineBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, AdPlatConfig adzConfig,
            AdListeners.AdListener2 adListener2) {
        super(viewGroup, context, bannerConfig, adzConfig, adListener2);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mFiveAdViewEventListener != null) {
            mFiveAdViewEventListener = null;
        }
        // The views are only removed when both exist; the ad view reference is always dropped.
        if (rootView != null) {
            if (bannerLayout != null && adView != null) {
                bannerLayout.removeView(adView);
                rootView.removeView(bannerLayout);
                adView = null;
                bannerLayout = null;
            }
        }
        adView = null;
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // String.split drops trailing empty pieces, so "app," yields one element and fails here,
        // while "app,pid" gives appId "app" and mPid "pid".
        String[] valueStr = adPlatConfig.adIdVals.split(",");
        if (valueStr.length < 2) {
            log("参数配置错误");
            return false;
        }
        String appId = valueStr[0];
        mPid = valueStr[1];
        log("appid : " + appId);
        log(" pid : " + mPid);
        // Catches a leading empty piece, for example ",pid", which passes the length check but
        // leaves appId empty.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // The first request made while the SDK is uninitialized only starts init and returns
        // false; the banner loads on a later request.
        if (!LineInitManager.getInstance().isInit()) {
            LineInitManager.getInstance().initSDK(ctx, appId, null);
            return false;
        }
        loadBanner();
        return true;
    }

    private void loadBanner() {
        int widthPx = CommonUtil.dip2px(ctx, BANNER_DEFAULT_WIDTH);
        adView = new FiveAdCustomLayout(ctx, mPid, widthPx);
        adView.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // Once the base has set isTimeOut, load results are ignored and nothing is
                // reported.
                if (!isTimeOut) {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    // A null adView means onFinishClearCache ran while the load was in flight.
                    if (adView == null) {
                        return;
                    }
                    log("onFiveAdLoad");
                    // Success is reported before the view is wrapped and added.
                    notifyRequestAdSuccess();
                    adView.setViewEventListener(mFiveAdViewEventListener);
                    bannerLayout = new RelativeLayout(ctx);
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            CommonUtil.dip2px(ctx, 50));
                    // -1 is RelativeLayout.TRUE, so the rule centers the ad in bannerLayout.
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    bannerLayout.addView(adView, lp);
                    addAdView(bannerLayout);
                }
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                log("onFiveAdLoadError: " + fiveAdErrorCode);
                if (!isTimeOut) {
                    if (ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    // A failure is reported only before timeout and while the activity is alive.
                    notifyRequestAdFail(fiveAdErrorCode.toString());
                }
            }
        });
        adView.loadAdAsync();
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
