/*
 * Loads and shows an AdMob rewarded video for one ad slot, and turns the SDK callbacks into the
 * base adapter's notify and report calls. startRequestAd reads the placement id and waits for
 * AdmobInitManager, then loads on the UI thread with mRewardedAdLoadCallback. onAdLoaded stores
 * the ad, records which mediated network served it, and attaches the paid-event and full-screen
 * callbacks. The fields loaded, mVideoLoadedTime, canReportData and isClick are shared by the
 * load, show and callback paths. isLoaded should be true before startShowAd, which shows on the UI
 * thread and reports the reward through the user-earned listener.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.common.utils.PriceFormatUtil;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

/**
 * 描述：Admob的激励视频广告。
 */
public class AdmobVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 108;//平台id

    private String mPid;//admob的id
    private RewardedAd mVideoAd = null;//admob的激励视频广告对象
    private boolean loaded = false;//是否加载成功
    private RewardItem item;

    public AdmobVideoAdapter(Context ctx, VideoConfig config, AdPlatConfig adzConfig, AdListeners.AdPlatListener adListener) {
        super(ctx, config, adzConfig, adListener);
    }

    /**
     * Epoch seconds at which an ad served by AdMob itself finished loading; 0 means there is no
     * timestamp, which turns off the one-hour expiry in isReadyShow.
     */
    private long mVideoLoadedTime = 0;//缓存回来的时间 秒
    /**
     * Mediation adapter class name from the ad's response info, compared with
     * AdmobManager.ADMOB_ADAPTER_NAME to tell ads served by AdMob apart from ads served by other
     * networks.
     */
    private String mVideoLoadName = "";//视频缓存的渠道名字

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // The first comma entry is the placement id; a value made only of commas, such as ",,",
        // splits to an empty array because trailing empty strings are dropped.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        // Reset before each request, so that isLoaded and the one-time click notification start
        // fresh for the new ad.
        loaded = false;//加载了一次重置
        isClick = false;

        mPid = adIds[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // ctx is cast to Activity here and below, so the adapter must be built with an Activity.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Returns true once initialization has been requested; the load result arrives later
        // through mRewardedAdLoadCallback.
        AdmobInitManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {

                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        log("loadVideo");
                        // Checked again because the activity may have finished while the SDK was
                        // initializing.
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        RewardedAd.load(ctx, mPid, getRequest(), mRewardedAdLoadCallback);
                        setRotaRequestTime();
                    }
                });
            }

            @Override
            public void onInitFail(Object o) {

            }
        });
        return true;
    }

    @Override
    public boolean isLoaded() {
        // Ready only when a load succeeded, the ad has not opened yet (onAdShowedFullScreenContent
        // clears loaded), and isReadyShow does not treat it as expired.
        return loaded && isReadyShow();
    }

    @Override
    public void startShowAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        log("startShowAd");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mVideoAd != null) {
                    mVideoAd.show(((Activity) ctx), new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem item) {
                            log("onUserEarnedReward:" + item.getType() + item.getAmount());
                            // The reward is reported before completion each time AdMob grants it;
                            // the reward type and amount are only logged.
                            notifyVideoRewarded("");
                            notifyVideoCompleted();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (mVideoAd != null) {
            mVideoAd = null;
        }
        if (mRewardedAdLoadCallback != null) {
            mRewardedAdLoadCallback = null;
        }

    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    private static long ONE_HOUR_TIME = 1L * 60 * 60;//缓存过期时间
    /**
     * Set by the first click, so notifyClickAd fires once per request; startRequestAd resets it.
     */
    private boolean isClick = false;

    /**
     * 缓存回来的广告是否能当成准备完毕的对象进行使用
     */
    private boolean isReadyShow() {
        long currentTime = System.currentTimeMillis() / 1000;
        // Example: an ad loaded at 1000 s and checked at 4700 s gives a diff of 3700, which is
        // over 3600, so it counts as expired. Ads from other mediated networks have
        // mVideoLoadedTime 0 and never expire here.
        long diff = currentTime - mVideoLoadedTime;
        AdTestUtil.LogE("isLoaded time : " + diff);
        //记录了缓存时间且已超过一小时则视为过期
        if (mVideoLoadedTime != 0 && diff > ONE_HOUR_TIME) {
            AdTestUtil.LogE("isLoaded over time  ");
            return false;
        }
        return true;
    }

    private RewardedAdLoadCallback mRewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            loaded = false;
            reportRequestAd();

            log("RewardedVideoAdFailedToLoad = " + loadAdError.getCode());
            notifyRequestAdFail("RewardedVideoAdFailedToLoad = " + loadAdError.getCode());

            AdReportManager.ErrorInfo error = new AdReportManager.ErrorInfo(loadAdError.getCode(), loadAdError.getMessage());
            AdReportManager.getInstance().reportErrorMsg(error);
        }

        @Override
        public void onAdLoaded(RewardedAd ad) {
            log("RewardedVideoLoaded");
            loaded = true;
            mVideoAd = ad;
            if (mVideoAd.getResponseInfo() != null) {
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            log(" Loaded name : " + mVideoLoadName);
            // Only ads served by AdMob itself set canReportData, start the expiry clock and send
            // the request reports; for other networks both are cleared.
            if (TextUtils.equals(mVideoLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                canReportData = true;
                mVideoLoadedTime = System.currentTimeMillis() / 1000;
                reportRequestAd();
                reportRequest();
            } else {
                canReportData = false;
                mVideoLoadedTime = 0;
            }
            notifyRequestAdSuccess();
            AdReportManager.getInstance().reportAdSuccess();

            // Revenue arrives in micros: 25000 micros becomes 0.025 for the revenue tracker, and
            // values that are not positive are ignored.
            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(AdValue adValue) {
                    AdTestUtil.LogE(" onPaidEvent mVideoAd adValue.getValueMicros() : " + adValue.getValueMicros());
                    if (adValue.getValueMicros() > 0) {
                        AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(adValue.getValueMicros() / 1000000.0d,
                                adPlatConfig.platId, adzConfig.adzCode, mVideoLoadName);

                        purchaseInfo.setPrecisionType(adValue.getPrecisionType());

                        AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);

                        String price = PriceFormatUtil.formatMicros(adValue.getValueMicros());
                        // An ad served by AdMob reports its own price. For other networks, the
                        // price is reported together with a price already saved for this ad slot,
                        // or saved if none exists.
                        if (TextUtils.equals(mVideoLoadName, AdmobManager.ADMOB_ADAPTER_NAME)) {
                            reportAdvPrice(price, 1);
                        } else {
                            String existedPrice = ReportManager.getInstance().getShowIdValue(adzConfig.adzId);
                            if (!TextUtils.isEmpty(existedPrice)) {
                                ReportManager.getInstance().reportPrice(existedPrice, price);
                            } else {
                                ReportManager.getInstance().saveShowPrice(adzConfig.adzId, price);
                            }
                        }
                    }

                }
            });

            item = mVideoAd.getRewardItem();
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdClicked() {
                    log("onAdClicked");

                    if (!isClick) {
                        notifyClickAd();
                        isClick = true;
                    }

                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    log("onRewardedAdClosed");

                    // Close time is reported separately only for ads from other mediated networks,
                    // where canReportData is false.
                    if (!canReportData) {
                        AdTestUtil.LogDByDebug("Admob 子平台关闭时长上报");
                        ReportManager.getInstance().reportVideoCloseTime();
                    }

                    notifyCloseVideoAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    log("onRewardedAdFailedToShow:" + adError.getCode());

                    notifyCloseVideoAd();
                    notifyShowAdError(adError.getCode(), adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    log("onRewardedAdOpened");

                    // Cleared as soon as the ad opens, so isLoaded returns false and the same ad
                    // is not offered for a second show.
                    loaded = false;
                    notifyVideoStarted();

                }
            });
        }
    };

    private AdRequest getRequest() {
        return AdmobManager.getInstance()
                .getRequest(ctx, null);
    }

    private void log(String msg) {
        String tag =
                adPlatConfig.platId + "------Admob Video ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

}
