/*
 * Loads and shows an interstitial through the IronSource LevelPlay mediation singleton as a
 * client-side bidding source. startRequestAd checks the app key and instance id and stops when the
 * mediation manager is in demand mode. After initialisation it registers a global listener, starts
 * the load and reports a bid request for each virtual id in the config. When an ad is ready, the
 * winning network and instance are mapped to a BidVirIds entry whose ids overwrite adPlatConfig,
 * and the revenue is reported as the price. mVirIds then drives getParentId and getSubPlat, while
 * showing and readiness go straight to the static IronSource API.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ads.utils.BiddingReportManager;
import com.ads.utils.AdTestUtil;

import gson.config.bean.local.VirIds;

import java.util.List;

import app.ad.config.BidVirIds;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;
import AdListeners.InterstitialListener;

public class IronSourceC2SInterstitialAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_C2S_ID = 235;
    /**
     * Mapping for the network and instance that won the last load; null until onAdReady finds one.
     */
    private BidVirIds mVirIds = null;

    public IronSourceC2SInterstitialAdapter(Context context, InterstitialConfig mInterstitialConfig, AdPlatConfig mVendor, InterstitialListener mAdListener) {
        super(context, mInterstitialConfig, mVendor, mAdListener);
    }

    /**
     * Returns true once initialisation and loading have been started, although the load result
     * arrives later through the listener. It returns false for fewer than two config values, an
     * empty key or id, a missing or finishing activity, or demand mode.
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adsId = adPlatConfig.adIdVals;
        String[] keys = adsId.split(",");
        if (keys.length < 2){
            return false;
        }
        String appKey = keys[0];
        String instanceID = keys[1];
        log("appkey : " + appKey);
        log("instanceid : " + instanceID);


        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(instanceID)) {
            return false;
        }

        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (IronSourceMediationManager.getInstance().isDemandMode()){
                return false;
            }
            IronSourceMediationManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceMediationManager.InitSuccessListener() {
                @Override
                public void onInitSuccess() {
                    // The listener is set on IronSource globally each time init succeeds,
                    // replacing any listener registered earlier.
                    IronSource.setLevelPlayInterstitialListener(new LevelPlayInterstitialListener() {
                        @Override
                        public void onAdReady(AdInfo adInfo) {
                            log(" onAdReady ");
                            if (adInfo == null) {
                                notifyRequestAdFail("");
                                return;
                            }

                            /** 网盟：adInfo.getAdNetwork()
                             * 广告单元名称：adInfo.getAdUnit()
                             * 广告实例名称：adInfo.getInstanceName()
                             * 广告实例的ID：adInfo.getInstanceId()
                             * 竞价价格：adInfo.getRevenue()
                             */
                            log("onInterAdLoaded network " + adInfo.getAdNetwork() + " adUnit "
                                    + adInfo.getAdUnit() + " instanceName " + adInfo.getInstanceName()
                                    + " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue());
                            // Looks up the virtual ids for the winning network and instance so the
                            // result can be attributed to that source.
                            mVirIds = BiddingReportManager.getInstance().getVirIdsByUnitid(adzConfig,
                                    adInfo.getAdNetwork(), adInfo.getInstanceId(), ADPLAT_C2S_ID);
                            // When a mapping exists, its platform id, adz plat and virtual id
                            // replace the values in adPlatConfig. This also changes the prefix
                            // that log() writes.
                            setBidPlatformId();
                            double price = adInfo.getRevenue();
                            // Zero or negative revenue counts as a failed request, so only a
                            // positive price is offered to bidding.
                            if (price > 0) {
                                notifyRequestAdSuccess(price);
                            }else {
                                notifyRequestAdFail("");
                            }

                        }

                        /** Invoked when the interstitial ad has opened. */
                        @Override
                        public void onAdOpened(AdInfo adInfo) {
                            log("onAdOpened");
                            notifyShowAd();

                        }
                        /** Invoked when the ad fails to show.
                         * @param ironSourceError - An object which represents the reason of showFailed
                         */
                        @Override
                        public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                            log("onAdShowFailed");
                            notifyShowAdError(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
                        }
                        /** Invoked when the interstitial ad closed. */
                        @Override
                        public void onAdClosed(AdInfo adInfo) {
                            log("onAdClosed");
                            notifyCloseAd();
                        }
                        /** Invoked when the interstitial ad was shown successfully. */
                        @Override
                        public void onAdShowSucceeded(AdInfo adInfo) {

                        }
                        /** Invoked when the ad failed to load.
                         * @param error - An object which represents the reason of loading failure.
                         */
                        @Override
                        public void onAdLoadFailed(IronSourceError error) {
                            log(" onAdLoadFailed "+ error.toString());
                            notifyRequestAdFail(" onAdLoadFailed");
                        }
                        /** Invoked when end user clicked on the interstitial ad  */
                        @Override
                        public void onAdClicked(AdInfo adInfo) {
                            log("onAdClicked");
                            notifyClickAd();
                        }
                    });
                    // The listener is registered before loadInterstitial, so the load result
                    // reaches it.
                    IronSource.loadInterstitial();
                    // Bid requests for the child virtual ids are reported right after the load
                    // starts.
                    reportChildBidRequest();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns ADPLAT_C2S_ID only after a winning mapping was found, 0 otherwise. getSubPlat
     * follows the same rule with 5.
     */
    @Override
    protected int getParentId() {
        if (mVirIds == null) {
            return 0;
        }
        return ADPLAT_C2S_ID;
    }

    @Override
    protected int getSubPlat() {
        if (mVirIds == null) {
            return 0;
        }
        return 5;
    }

    /**
     * Reports the C2S id only while the base class says this adapter is bidding, otherwise 0.
     */
    @Override
    public int getAdPlatId() {
        if (isBidding()){
            return ADPLAT_C2S_ID;
        }
        return 0;
    }

    /**
     * Each configured virtual id is reported with sub plat 5 and the C2S parent id, the same
     * values getSubPlat and getParentId return after a win.
     */
    protected void reportChildBidRequest() {
        List<VirIds> virIdsList = adPlatConfig.admobPlatVirIds;
        // C2S竞价adz下有可能有其他平台的投放virId，如果是的话，需要上报
        if (virIdsList != null && !virIdsList.isEmpty()) {
            for (VirIds virIds : virIdsList) {
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(),5, ADPLAT_C2S_ID);
            }
        }
    }

    private void setBidPlatformId() {
        if (mVirIds != null) {
            adPlatConfig.platId = mVirIds.platformId;
            adPlatConfig.adzPlat = mVirIds.adzPlat;
            adPlatConfig.adIdVals = mVirIds.virId;
        }
    }

    /**
     * Posts to the UI thread and shows only if IronSource reports an interstitial ready. Otherwise
     * nothing happens and no error is notified.
     */
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (IronSource.isInterstitialReady()){
                        log("IronSource showInterstitial ");
                        IronSource.showInterstitial();
                    }
                }
            });
        }
    }

    @Override
    public void requestTimeOut() {

    }

    /**
     * Readiness is read from the global IronSource state, not from anything this adapter keeps.
     */
    @Override
    public boolean isLoaded() {
        log("interstitialAd isReady "+ IronSource.isInterstitialReady());
        return IronSource.isInterstitialReady();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Ironsource C2S Inter " + msg);
    }
}
