/*
 * Loads and shows an AppLovin MAX app-open ad as a splash, either as a plain placement or as a
 * client-side bidding (C2S) entry. startRequestAd takes the unit id and, when bidding, reports
 * child bid requests; it then calls loadAd, whose listener decides which platform id the load is
 * attributed to. When bidding, the listener passes the revenue on as a price. When not bidding, it
 * reports the request and shows the ad at once. The platId captured on the first request is kept
 * so that adPlatConfig.platId can be restored after the listeners overwrite it. mVirIds, found at
 * load time, drives getParentId, getSubPlat and the bidding attribution.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.common.common.utils.PriceFormatUtil;
import com.google.ads.MaxReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import com.ads.utils.BiddingReportManager;

import app.ad.config.BidVirIds;
import app.ad.config.AdPlatConfig;
import app.ad.config.SplashConfig;
import gson.config.bean.local.VirIds;
import AdListeners.SplashListener;

import java.util.List;

public class MaxSplashAdapter extends BiddingAdAdapter {

    private final static String TAG = "------Max Splash ";
    /**
     * Replaced by each loadAd call; isLoaded and startShowAd act on the latest instance.
     */
    private MaxAppOpenAd mMaxAppOpenAd;
    private String mPid;
    private static final String NETWORK_NAME = "AppLovin";
    /**
     * Network name of the loaded ad, with null turned into an empty string so the switch
     * statements never get a null.
     */
    private String mSplashLoadName;

    private final static String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    public static final int ADPLAT_ID = 760;
    public static final int ADPLAT_C2S_ID = 859;
    /**
     * 0 means not yet captured. It holds the configured platId from before any listener rewrites
     * adPlatConfig.platId.
     */
    private int platId = 0;
    /**
     * Mapping of the winning network to a virtual id, looked up on each load; it stays null when
     * no mapping exists.
     */
    private BidVirIds mVirIds = null;

    public MaxSplashAdapter(ViewGroup parentView, Context context, SplashConfig platConfig, AdPlatConfig adPlatConfig,
                            SplashListener adListener) {
        super(parentView,context, platConfig, adPlatConfig, adListener);

    }

    /**
     * Returns the C2S id only for a bidding load whose network mapped to a VirIds; otherwise 0.
     */
    @Override
    public int getParentId(){
        if(!isBidding()){
            return 0;
        }else {
            if(mVirIds == null){
                return 0;
            }else {
                return ADPLAT_C2S_ID;
            }
        }
    }

    /**
     * Returns sub-platform 3, the same value reportChildBidRequest reports, under the same
     * conditions as getParentId.
     */
    @Override
    public int getSubPlat() {
        if(!isBidding()){
           return 0;
        }else {
            if(mVirIds == null){
                return 0;
            }else {
                return 3;
            }
        }
    }

    @Override
    public int getAdPlatId() {
        if(isBidding()){
            return ADPLAT_C2S_ID;
        }else {
            return ADPLAT_ID;
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
    }


    private void log(String msg) {
        if(isBidding()) {
            AdTestUtil.LogDByDebug(adPlatConfig.platId+"------Max C2S Splash " + msg);
        }else {
            AdTestUtil.LogDByDebug(adPlatConfig.platId+"------Max Splash " + msg);
        }

    }

    /**
     * Returning false means the ad is not requested ahead of time for a cache.
     */
    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        String allId = adPlatConfig.adIdVals;
        String[] strArray = allId.split(",");
        if (strArray.length < 1) {
            return false;
        }

        mPid = strArray[0];
        // Captured only once, because onAdLoaded can later set adPlatConfig.platId to 805, 871 or
        // a VirIds platform. Reading it again would pick up that overwritten value.
        if(platId == 0){
            platId = adPlatConfig.platId;
        }
        log("广告开始 pid : " + mPid +" platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // Child bid requests are reported before loading, so that each bidding child is counted
        // even if the load fails.
        if (isBidding()) {
            reportChildBidRequest();
        }
        loadAd();
        return true;
    }

    protected void reportChildBidRequest() {
        List<VirIds> bids = adPlatConfig.admobPlatVirIds;
        if(bids == null || bids.isEmpty()){
            return;
        }
        // Only entries with bidding == 1 are reported, each under sub-platform 3 and parent
        // C2S_ID.
        for (VirIds virIds: bids) {
            if(virIds.getBidding() == 1){
                reportBidPriceRequest(virIds.getPlatformId(),virIds.getAdzPlat(),virIds.getVirId(),3,ADPLAT_C2S_ID);
            }
        }
    }
    private void loadAd() {
        // The listener and the revenue listener are attached before loadAd(), so that no callback
        // is missed.
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        mMaxAppOpenAd.loadAd();
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            // A load that completes after the request timed out, or after the Activity finished,
            // is ignored.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }

            log("onAdLoaded ");

            if(ad.getNetworkName() != null) {
                mSplashLoadName = ad.getNetworkName();
            }else {
                mSplashLoadName = "";
            }
            log("mSplashLoadName: " + mSplashLoadName);

            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(adzConfig,mSplashLoadName,ad.getNetworkPlacement(),ADPLAT_C2S_ID);
            // When bidding, the revenue of the loaded ad is passed on as the bid price, and
            // showing is left to the caller.
            if(isBidding()){
                setBidPlatformId(mSplashLoadName);
                double revenue = ad.getRevenue();
                notifyPriceSuccess(revenue);
            }else {
                switch (mSplashLoadName){
                    // AppLovin's own network restores the captured platId. The exchange network is
                    // attributed to 805, and any other network turns data reporting off.
                    case NETWORK_NAME:
                        canReportData = true;
                        adPlatConfig.platId = platId;
                        reportRequestAd();
                        reportRequest();
                        break;
                    case NETWORK_NAME_EXCHANGE:
                        canReportData = true;
                        adPlatConfig.platId = 805;
                        reportRequestAd();
                        reportRequest();
                        break;
                    default:
                        canReportData = false;
                        break;
                }
                notifyRequestAdSuccess();
                // A splash is shown as soon as it loads, without waiting for a separate show call.
                startShowAd();
           }
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: " +mSplashLoadName+ " errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            // Only plain (non-bidding) requests restore the original platId and report the request
            // on failure.
            if(!isBidding()){
                adPlatConfig.platId = platId;
                reportRequestAd();
            }
            notifyRequestAdFail(error.getMessage());

        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            log("onAdDisplayed: " + mSplashLoadName);
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            log("onAdLoadFailed: " + mSplashLoadName + " errorCode: " + error.getCode() + " errorMsg: " + error.getMessage());
            notifyShowAdError(error.getCode(), error.getMessage());
            // A display failure is also reported as a close, so the splash flow still ends.
            notifyCloseAd();
        }

        @Override
        public void onAdHidden(MaxAd ad) {
            log("onAdHidden: " + mSplashLoadName);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            log("onAdClicked: " + mSplashLoadName);
            notifyClickAd();
        }
    };
    /**
     * Rewrites adPlatConfig to attribute a bidding load. The exchange network goes to 871 and
     * AppLovin to C2S_ID. Other networks copy their VirIds ids into adPlatConfig, and bidding is
     * reported only when that entry has bidding == 1. Without a mapping, bidding reporting is
     * turned off.
     */
    private void setBidPlatformId(String name){
        switch (name){
            case NETWORK_NAME_EXCHANGE:
                canReportData = true;
                adPlatConfig.platId = 871;
                break;
            case NETWORK_NAME:
                canReportData = true;
                adPlatConfig.platId = ADPLAT_C2S_ID;
                break;
            default:
                canReportData = false;
                if(mVirIds == null){
                    canReportBidding = false;
                    return;
                }
                adPlatConfig.platId = mVirIds.platformId;
                adPlatConfig.adzPlat = mVirIds.adzPlat;
                adPlatConfig.adIdVals = mVirIds.virId;
                canReportBidding = mVirIds.bidding == 1 ? true : false;
                break;
        }
    }

    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            log("onAdRevenuePaid ");
            // Only positive revenue is reported. The purchase always carries ADPLAT_ID, even for a
            // bidding load.
            if (null != ad && ad.getRevenue() > 0) {
                //Max 和 applovin自渲染发送eCPM
                AdsRevenueTracker.PurchaseInfo reportData = new AdsRevenueTracker.PurchaseInfo(
                        ad.getRevenue(),
                        ADPLAT_ID,
                        adzConfig.adzCode,
                        mSplashLoadName
                );
                reportData.setPrecisionTypeStr(ad.getRevenuePrecision());
                AdsRevenueTracker.getInstance().reportMaxAppPurchase(reportData);

                // The revenue is scaled by 1,000,000 before formatting; for example, a revenue of
                // 0.002 becomes 2000.
                String adPriceString = PriceFormatUtil.valueToString(ad.getRevenue() * 1000000);
                // AppLovin and its exchange report the price directly. Other networks report it
                // under a pid resolved by MaxRevenueHelper.
                if (TextUtils.equals(mSplashLoadName, NETWORK_NAME) || TextUtils.equals(mSplashLoadName, NETWORK_NAME_EXCHANGE)) {
                    reportAdvPrice(adPriceString, 1);
                }else {
                    String reportPid = MaxRevenueHelper.getReportPid(ad, adzConfig,isBidding());
                    MaxReportManager.getInstance().reportPrice(reportPid,adPriceString);
                }
            }
        }
    };

    @Override
    public void startShowAd() {
        log("startShowAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLoaded is checked again on the UI thread, so showAd runs only on an ad that is
                // still ready.
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }

}
