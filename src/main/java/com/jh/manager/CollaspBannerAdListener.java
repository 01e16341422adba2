/*
 * Handles the Google Mobile Ads callbacks for the collapsible banner. It mirrors the main-banner
 * listener but works on the manager's separate mCollaspBannerLoaded, mHasCollaspBannerClick,
 * mCollaspBannerLoadName and collaspBannerStartTime fields. A failed load posts a
 * CollaspBannerReloadTask 15 seconds later. A successful load records the serving adapter's name,
 * and only ads served through ADMOB_ADAPTER_NAME send the click, show and request-success reports.
 */
package com.jh.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import app.ad.config.BannerConfig;

class CollaspBannerAdListener extends AdListener {
    final AdmobAdsManager manager;
    final BannerConfig config2;
    final listeners.BannerListener bannerListener2;
    final Context mContext2;
    CollaspBannerAdListener(AdmobAdsManager manager, BannerConfig config2, listeners.BannerListener bannerListener2, Context c){
        this.manager = manager;
        this.config2 = config2;
        this.bannerListener2 = bannerListener2;
        this.mContext2 = c;
    }
    @Override
    public void onAdClicked() {
        AdTestUtil.LogDByDebug("Admob CollaspBanner onAdClicked mHasCollaspBannerClick : " + manager.mHasCollaspBannerClick);
        // Here only onAdClicked counts clicks, and onAdOpened just logs. The flag is cleared on
        // every impression, so one click counts per impression.
        if (!manager.mHasCollaspBannerClick) {
            manager.mHasCollaspBannerClick = true;
            if (TextUtils.equals(manager.mCollaspBannerLoadName, AdmobAdsManager.ADMOB_ADAPTER_NAME)) manager.reportClickAd(config2);
            bannerListener2.onClickAd();
        }
    }
    @Override
    public void onAdClosed() {
        AdTestUtil.LogDByDebug("Admob CollaspBanner Closed");
        bannerListener2.onCloseAd();
    }
    @Override
    public void onAdFailedToLoad(LoadAdError i) {
        manager.mCollaspBannerLoaded = false;
        AdTestUtil.LogDByDebug("Admob CollaspBanner FailedToLoad = " + i.getCode());
        // retry loading the collapsible banner after a delay
        int time = 15 * 1000;
        // Every failure posts another retry after 15 000 ms. The task skips the request if
        // mCollaspBanner is null when it runs.
        manager.mHandler.postDelayed(new CollaspBannerReloadTask(this), time);
        manager.reportRequestAd(config2);
        manager.reportRotaRequestAd(config2);
        manager.reportRotaRequestAdFail(config2, manager.collaspBannerStartTime);
        manager.reportRequestAdError(config2, i.getCode(), i.getMessage(), manager.collaspBannerStartTime);
        bannerListener2.onReceiveAdFailed("Admob CollaspBanner FailedToLoad = " + i.getCode());
        AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(i.getCode(), i.getMessage()));
    }
    @Override
    public void onAdImpression() {
        AdTestUtil.LogDByDebug("Admob CollaspBanner onAdImpression");
        if(TextUtils.equals(manager.mCollaspBannerLoadName, AdmobAdsManager.ADMOB_ADAPTER_NAME)) manager.reportShowAd(config2);
        manager.mHasCollaspBannerClick = false;
        bannerListener2.onShowAd();
    }
    @Override
    public void onAdLoaded() {
        manager.mCollaspBannerLoaded = true;
        // mGameShowBanner is the same flag the main banner uses, and showBanner gets the same
        // mAdPos.
        if (manager.mGameShowBanner) {
            AdTestUtil.LogDByDebug("admob loaded\u663e\u793aCollaspBanner");
            manager.showBanner(AdmobAdsManager.mAdPos);
        }
        // The empty default keeps the adapter check below false when no ResponseInfo is present.
        manager.mCollaspBannerLoadName = "";
        if (manager.mCollaspBanner.getResponseInfo() != null) manager.mCollaspBannerLoadName = manager.mCollaspBanner.getResponseInfo().getMediationAdapterClassName();
        AdTestUtil.LogDByDebug("Admob CollaspBanner Loaded name : " + manager.mCollaspBannerLoadName);
        if (TextUtils.equals(manager.mCollaspBannerLoadName, AdmobAdsManager.ADMOB_ADAPTER_NAME)) {
            manager.reportRequestAd(config2);
            manager.reportRequestAdScucess(config2, manager.collaspBannerStartTime);
        }
        manager.reportRotaRequestAd(config2);
        bannerListener2.onReceiveAdSuccess();
        // Unlike the main banner, collaspBannerStartTime is not reset here. Later reports keep
        // measuring from the last request start, such as the one CollaspBannerReloadTask sets.
        manager.reportRotaRequestAdSuccess(config2, manager.collaspBannerStartTime);
        AdReportManager.getInstance().reportAdSuccess();
    }
    @Override
    public void onAdOpened() {
        AdTestUtil.LogDByDebug("Admob CollaspBanner onAdOpened");
    }
}
