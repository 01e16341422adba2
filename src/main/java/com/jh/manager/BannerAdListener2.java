/*
 * Receives the Google Mobile Ads lifecycle callbacks for the main banner and turns them into state
 * changes on the shared AdmobAdsManager, report calls and calls on the game's BannerListener. It
 * reads and writes the manager's mBannerLoaded, mHasBannerClick, mBannerLoadName and
 * bannerStartTime, so the manager and BannerReloadTask share those fields. A failed load schedules
 * a BannerReloadTask 15 seconds later to issue a new request. A successful load records which
 * mediation adapter served the ad and may show it straight away.
 */
package com.jh.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import app.ad.config.BannerConfig;

class BannerAdListener2 extends AdListener {
    final AdmobAdsManager manager;
    final BannerConfig config2;
    final listeners.BannerListener bannerListener2;
    /**
     * Kept so BannerReloadTask can build its retry request from the same context.
     */
    final Context mContext2;
    BannerAdListener2(AdmobAdsManager manager, BannerConfig config2, listeners.BannerListener bannerListener2, Context c){
        this.manager = manager;
        this.config2 = config2;
        this.bannerListener2 = bannerListener2;
        this.mContext2 = c;
    }
    @Override
    public void onAdClicked() {
        AdTestUtil.LogDByDebug("Admob Banner onAdClicked mHasBannerClick : " + manager.mHasBannerClick);
        // onAdClicked and onAdOpened share mHasBannerClick, so one tap that raises both callbacks
        // is reported and forwarded once. The flag is cleared only in onAdLoaded, so at most one
        // click counts per loaded ad.
        if (!manager.mHasBannerClick) {
            manager.mHasBannerClick = true;
            // The click, show and request-success reports go out only when the serving adapter
            // name equals ADMOB_ADAPTER_NAME. Ads from other adapters still reach the listener but
            // skip these reports.
            if (TextUtils.equals(manager.mBannerLoadName, AdmobAdsManager.ADMOB_ADAPTER_NAME)) manager.reportClickAd(config2);
            bannerListener2.onClickAd();
        }
    }
    @Override
    public void onAdClosed() {
        AdTestUtil.LogDByDebug("Admob Banner Closed");
        bannerListener2.onCloseAd();
    }
    @Override
    public void onAdFailedToLoad(LoadAdError i) {
        manager.mBannerLoaded = false;
        AdTestUtil.LogDByDebug("Admob Banner FailedToLoad = " + i.getCode());
        // retry loading the banner after a delay
        int time = 15 * 1000;
        // Each failure posts a new task, so repeated failures keep retrying every 15 000 ms. The
        // task reads mBanner when it runs and does nothing if it is null by then.
        manager.mHandler.postDelayed(new BannerReloadTask(this), time);
        manager.reportRequestAd(config2);
        manager.reportRotaRequestAd(config2);
        // bannerStartTime was set when the failed request was issued, so these reports measure
        // that request.
        manager.reportRotaRequestAdFail(config2, manager.bannerStartTime);
        manager.reportRequestAdError(config2, i.getCode(), i.getMessage(), manager.bannerStartTime);
        bannerListener2.onReceiveAdFailed("Admob Banner FailedToLoad = " + i.getCode());
        AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(i.getCode(), i.getMessage()));
    }
    @Override
    public void onAdImpression() {
        AdTestUtil.LogDByDebug("Admob Banner onAdImpression");
        if(TextUtils.equals(manager.mBannerLoadName, AdmobAdsManager.ADMOB_ADAPTER_NAME)) manager.reportShowAd(config2);
        bannerListener2.onShowAd();
    }
    @Override
    public void onAdLoaded() {
        AdTestUtil.LogDByDebug("Admob Banner Loaded");
        manager.mBannerLoaded = true;
        // While mGameShowBanner is set, a banner that finishes loading is shown at once at the
        // stored mAdPos.
        if (manager.mGameShowBanner) {
            AdTestUtil.LogDByDebug("admob loaded\u663e\u793aBanner");
            manager.showBanner(AdmobAdsManager.mAdPos);
        }
        // Cleared first so a missing ResponseInfo leaves an empty name, which fails the adapter
        // check below.
        manager.mBannerLoadName = "";
        if (manager.mBanner.getResponseInfo() != null) manager.mBannerLoadName = manager.mBanner.getResponseInfo().getMediationAdapterClassName();
        AdTestUtil.LogDByDebug("Admob Banner Loaded name : " + manager.mBannerLoadName);
        if (TextUtils.equals(manager.mBannerLoadName, AdmobAdsManager.ADMOB_ADAPTER_NAME)) {
            manager.reportRequestAd(config2);
            manager.reportRequestAdScucess(config2, manager.bannerStartTime);
        }
        manager.reportRotaRequestAd(config2);
        bannerListener2.onReceiveAdSuccess();
        manager.reportRotaRequestAdSuccess(config2, manager.bannerStartTime);
        // Reset after the success reports so the next refresh is timed from this load. The click
        // flag is cleared so the new ad can count one click.
        manager.bannerStartTime = System.currentTimeMillis();
        manager.mHasBannerClick = false;
        AdReportManager.getInstance().reportAdSuccess();
    }
    @Override
    public void onAdOpened() {
        AdTestUtil.LogDByDebug("Admob Banner onAdOpened  mHasBannerClick : " + manager.mHasBannerClick);
        if (!manager.mHasBannerClick) {
            manager.mHasBannerClick = true;
            if (TextUtils.equals(manager.mBannerLoadName, AdmobAdsManager.ADMOB_ADAPTER_NAME)) manager.reportClickAd(config2);
            bannerListener2.onClickAd();
        }
    }
}
