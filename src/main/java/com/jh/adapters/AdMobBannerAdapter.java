/*
 * Loads and shows a Google Mobile Ads banner for the banner base adapter. startRequestAd checks
 * the configured ids and makes sure the Admob SDK is initialised, then on the UI thread builds an
 * AdView sized to the screen and starts a load. The shared bannerListener reports the outcome
 * through the base class notify methods and, on success, adds the view to the layout with
 * parameters chosen by orientation. mRequestBack lets only the first load result of each request
 * count, and mHasBannerClick lets one click be reported per loaded ad. onPause, onResume and
 * onFinishClearCache pass lifecycle calls to the AdView and tear it down.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;

import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class AdMobBannerAdapter extends BaseBannerAdapter {
    /**
     * Ad unit id built in startRequestAd from the first two comma-separated config values, joined
     * again with a comma.
     */
    private String mPid;
    public final static int ADPLAT_ID = 807;
    public final static int ADPLAT_ID2 = 881;
    /**
     * Pixel height of the chosen adaptive size. It is computed on the UI thread when the request
     * starts and reused for the layout params in onAdLoaded.
     */
    private int mBannerHeight;

    private AdView mBanner = null;

    public AdMobBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig,
                              AdPlatConfig config, AdListeners.AdListener2 listener) {
        super(viewGroup, context, bannerConfig, config, listener);
    }

    /**
     * Drops the listener field first, then detaches the view and clears its listener before
     * destroy, so no later callback reaches this adapter. Repeated calls do nothing further
     * because each step checks for null.
     */
    @Override
    public void onFinishClearCache() {
        if (bannerListener != null) {
            bannerListener = null;
        }
        if (rootView != null && mBanner != null) {
            rootView.removeView(mBanner);
        }

        if (mBanner != null) {
            mBanner.setAdListener(null);
            mBanner.destroy();
            mBanner = null;
        }
    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    /**
     * Returns true only once the load has been posted to the UI thread. It returns false when
     * fewer than two ids are configured or the activity is gone. It also returns false when the
     * SDK is not yet initialised; initialisation is started and the caller must request again
     * later. For adIdVals "a,b,c" the unit id becomes "a,b".
     */
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        String adsId = adPlatConfig.adIdVals;
        String[] keys = adsId.split(",");
        if (keys.length >= 2) {
            mPid = keys[0]+","+keys[1];
            log("pid : " + mPid);
        }


        if (keys.length < 2 || TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!AdmobInitManager.getInstance().isInit()) {
                AdmobInitManager.getInstance().initSDK(ctx, "", null);
                return false;
            }
            // Reset so the listener accepts only the first success or failure of this new request.
            mRequestBack = false;
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBanner = new AdView(ctx);
                    mBanner.setAdUnitId(mPid);
                    AdSize adSize;
                    // Portrait derives the width from the screen; landscape asks for an adaptive
                    // size at a fixed width of 360 dp.
                    if (ctx.getResources().getConfiguration().orientation
                            == Configuration.ORIENTATION_PORTRAIT) {
                        int width = CommonUtil.getScreenWidth(ctx);
                        adSize = getAdSize(width);
                    } else {
                        int width = 360;
                        adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, width);
                    }
                    mBanner.setAdSize(adSize);
                    mBanner.setAdListener(bannerListener);
                    mBanner.loadAd(getRequest(ctx));

                    // Stored for onAdLoaded, which sizes the layout params with it.
                    mBannerHeight = adSize.getHeightInPixels(ctx);
                    AdTestUtil.LogDByDebug("initBanner mBannerHeight ： " + mBannerHeight);
                }
            });

            return true;
        } else {
            return false;
        }
    }

    /**
     * Converts a pixel width to dp for the adaptive size API, capping the pixels at 1536 first. A
     * 1080 px screen at density 2.75 gives 1080 / 2.75 = 392 dp after truncation. A 2000 px width
     * at density 2.0 is cut to 1536 and gives 768 dp.
     */
    private AdSize getAdSize(int outsideWidth) {
        Context context = ctx;
        Display display = ((WindowManager)context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        int adWidthPixels = outsideWidth;

        if (adWidthPixels > 1536) {
            adWidthPixels = 1536;
        }

        int adWidth = (int)((float) adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ctx, adWidth);
    }

    private AdRequest getRequest(Context context) {
        return AdmobManager.getInstance().getRequest(context, null);
    }

    /**
     * The load callbacks ignore a result that arrives after the base class timed out or while the
     * activity is finishing.
     */
    private AdListener bannerListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // Only the first result after a request is reported; later duplicates return here.
            if (mRequestBack) {
                return;
            }
            mRequestBack = true;
            log("FailedToLoad = " + adError.getCode() + " " + adError.getMessage());
            notifyRequestAdFail("FailedToLoad = " + adError.getCode());
            AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(adError.getCode(), adError.getMessage()));
        }

        @Override
        public void onAdOpened() {
            log("Opened");
            // Opened and clicked both report a click, guarded by one flag so one loaded ad
            // produces at most one click report.
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdLoaded() {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing() || mBanner == null) {
                return;
            }
            if (mRequestBack) {
                return;
            }

            mRequestBack = true;
            log("Loaded");
            // A fresh load re-arms click reporting for the new ad.
            mHasBannerClick = false;
            AdReportManager.getInstance().reportAdSuccess();
            notifyRequestAdSuccess();
            RelativeLayout.LayoutParams rl = null;
            // Portrait stretches to full width; landscape uses a 360 dp box centred in the parent.
            // Both use the stored adaptive height.
            if (ctx.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                // 填充整行宽
                rl = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, mBannerHeight);
            } else {
                int bannerWidth = 360;
                // 居中
                rl = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, bannerWidth), mBannerHeight);
                rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            }
            addAdView(mBanner, rl);
        }

        @Override
        public void onAdClosed() {
            log("Closed");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked() {
            log("onAdClicked");
            if (!mHasBannerClick) {
                mHasBannerClick = true;
                notifyClickAd();
            }
        }

        @Override
        public void onAdImpression() {
            log("onAdImpression ");
            notifyShowAd();
        }
    };

    /**
     * Set by the first click or open callback, cleared on each successful load.
     */
    private boolean mHasBannerClick = false;
    /**
     * True once a load result has been handled; cleared in startRequestAd.
     */
    private boolean mRequestBack = false;
    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------A4g Banner " + msg);
    }

}
