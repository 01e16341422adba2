/*
 * Adapts an AppLovin MAX interstitial unit to the base interstitial adapter's lifecycle.
 * startRequestAd takes the unit id from adIdVals and initialises the SDK; on success loadAd builds
 * one MaxInterstitialAd, attaches Amazon bid parameters, a load listener and a revenue listener,
 * then loads. Load results are handled 200 ms later on the main thread and mapped to a reporting
 * platform id, chosen by the network that filled the ad and by whether the adapter runs in bidding
 * mode. The interstitialAd field is shared by the callbacks, isLoaded and startShowAd, and
 * onFinishClearCache drops it so the next loadAd creates a fresh one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import com.ads.utils.BiddingReportManager;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.common.common.utils.PriceFormatUtil;
import com.google.ads.MaxReportManager;

import gson.config.bean.local.VirIds;

import java.util.List;
import app.ad.config.AdPlatConfig;
import app.ad.config.BidVirIds;
import app.ad.config.InterstitialConfig;

public class MaxInterstitialAdapter extends BaseInterstitialAdapter {
    private static final String NETWORKNAME = "AppLovin";
    public final static int ADPLAT_ID = 760;
    public final static int ADPLAT_C2S_ID = 859;
    /**
     * Created by loadAd only when null and reused for later loads; set back to null by
     * onFinishClearCache.
     */
    private MaxInterstitialAd interstitialAd;
    private String mPid;
    /**
     * Network that filled the last load; it picks the reporting path in onAdLoaded and
     * onAdRevenuePaid, and keeps its previous value when the ad has no network name.
     */
    private String mIntersLoadName;
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    /**
     * Copied from adPlatConfig on the first request only, because the load callbacks overwrite
     * adPlatConfig.platId and need the configured value to restore it.
     */
    private int platId = 0;
    /**
     * Virtual ids looked up on each load for the filling network; while null, getSubPlat and
     * getParentId return 0 and setBidPlatformId turns bid reporting off for other networks.
     */
    private BidVirIds mVirIds = null;

    public MaxInterstitialAdapter(Context context, InterstitialConfig baseInterstitialConfig,
                                  AdPlatConfig adzConfig2, AdListeners.InterstitialListener interstitialListener) {
        super(context, baseInterstitialConfig, adzConfig2, interstitialListener);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean isLoaded() {
        if (interstitialAd == null) {
            return false;
        } else if (interstitialAd.isReady()) {
            log(" isInterstitialReady true : ");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (interstitialAd != null) {
            // Detaching the listener stops the dropped ad's callbacks from calling into this
            // adapter.
            interstitialAd.setListener(null);
            interstitialAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // Only the first comma-separated entry is used as the unit id; an input of "," splits to
        // zero entries and is rejected here, and an empty first entry is rejected by the isEmpty
        // check below.
        String[] strings = adPlatConfig.adIdVals.split(",");
        if (strings.length < 1) {
            return false;
        } else {
            mPid = strings[0];
            // Captured only once, so a repeat request keeps the configured id even after callbacks
            // changed adPlatConfig.platId.
            if (platId == 0) {
                platId = adPlatConfig.platId;
            }
            log("广告开始 pid : " + mPid);
            log("广告开始 platId : " + platId);

            if (TextUtils.isEmpty(mPid)) {
                return false;
            } else if (ctx != null && !((Activity) ctx).isFinishing()) {
                ApplovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
                ApplovinSdkManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
                    @Override
                    public void onInitSucceed(Object o) {
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        log("onInitSucceed");
                        loadAd();
                    }

                    @Override
                    public void onInitFail(Object o) {
                    }
                });

                // true only means the request started; the result arrives later through the notify
                // methods.
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs after SDK init: creates the ad only once, registers fresh listeners on every call,
     * starts the load and records the request time.
     */
    private void loadAd() {
        if (interstitialAd == null) {
            interstitialAd = new MaxInterstitialAd(mPid, (Activity) ctx);

            // Amazon results are stored on the ad as local extra parameters; the null check covers
            // the ad having been cleared before Amazon answers.
            AmazonManager.getInstance(ctx).initMax(adzConfig,isBidding(),
                    new AmazonManager.AmazonInitListener() {
                @Override
                public void onInitComplete(String s, DTBAdResponse dtbAdResponse,
                                           AdError error) {
                    if (interstitialAd == null) {
                        return;
                    }
                    if (error != null) {
                        interstitialAd.setLocalExtraParameter("amazon_ad_error", error);
                    }
                    if (dtbAdResponse != null) {
                        interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                    }

                    if (!TextUtils.isEmpty(s)) {
                        interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid",s);
                    }
                }

                @Override
                public void onInitFail(String msg) {

                }
            });
        }

        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" onAdLoaded");
                // Handling is posted 200 ms later on the main thread and dropped if the request
                // has timed out or the Activity is finishing by then.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }

                        if (ad.getNetworkName() != null) {
                            mIntersLoadName = ad.getNetworkName();
                        }
                        log(" Inter Loaded name : " + mIntersLoadName + " pid " + ad.getNetworkPlacement());
                        // Looked up on every load so mVirIds matches the network and placement
                        // that filled this ad.
                        mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(
                                adzConfig,mIntersLoadName,ad.getNetworkPlacement(),ADPLAT_C2S_ID);
                        //判断是否是聚合，转成相应的ID
                        if(isBidding()){
                            setBidPlatformId(mIntersLoadName);
                            double maxBidPrice = ad.getRevenue();
                            notifyRequestAdSuccess(maxBidPrice);
                        } else {
                            // Only the two AppLovin network names report request data, restoring
                            // platId or substituting 805; any other network turns data reporting
                            // off, but the load still counts as a success.
                            switch (mIntersLoadName) {
                                case NETWORKNAME:
                                    canReportData = true;
                                    adPlatConfig.platId = platId;
                                    reportRequestAd();//网络请求数准确上报
                                    reportRequest();
                                    break;
                                case NETWORKNAME_EXCHANGE:
                                    canReportData = true;
                                    adPlatConfig.platId = 805;
                                    reportRequestAd();//网络请求数准确上报
                                    reportRequest();
                                    break;
                                default:
                                    canReportData = false;
                                    break;
                            }

                            notifyRequestAdSuccess();
                        }
                    }
                }, 200);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log(" onAdLoadFailed : " + error.getMessage());
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }

                // Only non-bidding mode reports the failed request, after restoring the captured
                // platId.
                if (!isBidding()) {
                    adPlatConfig.platId = platId;
                    reportRequestAd();
                }

                notifyRequestAdFail(error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log(" onAdHidden ");
                notifyCloseAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log(" onAdDisplayFailed :" + error.getMessage());
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                // Zero or negative revenue is not reported at all.
                if (ad != null && ad.getRevenue() > 0) {
                    AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(
                            ad.getRevenue(), ADPLAT_ID, adzConfig.adzCode, mIntersLoadName);
                    purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);
                    // Revenue is multiplied by 1,000,000 before formatting, so 0.0025 reaches
                    // formatDouble as 2500.0.
                    String revenue = PriceFormatUtil.formatDouble(ad.getRevenue() * 1000000);
                    // AppLovin's own networks report through reportAdvPrice; any other network
                    // reports through MaxReportManager with a pid resolved by MaxRevenueHelper.
                    if (TextUtils.equals(mIntersLoadName, NETWORKNAME)
                            || TextUtils.equals(mIntersLoadName, NETWORKNAME_EXCHANGE)) {
                        reportAdvPrice(revenue, 1);
                    } else {
                        String pid = MaxRevenueHelper.getReportPid(ad, adzConfig, isBidding());
                        MaxReportManager.getInstance().reportPrice(pid, revenue);
                    }
                }
            }
        });
        interstitialAd.loadAd();
        setRotaRequestTime();

        // Bidding mode also reports a bid request for each configured sub-platform whose bidding
        // flag is 1.
        if (isBidding()) {
            reportChildBidRequest();
        }
    }

    /**
     * 判断c2s
     */
    private void setBidPlatformId(String networkName){
        // AppLovin's own networks get the C2S id or 871; any other network has platId, adzPlat and
        // adIdVals rewritten from mVirIds, with bid reporting following its bidding flag, or
        // switched off when no mapping was found.
        switch (networkName){
            case NETWORKNAME:
                adPlatConfig.platId = ADPLAT_C2S_ID;
                canReportData = true;
                break;
            case NETWORKNAME_EXCHANGE:
                adPlatConfig.platId = 871;
                canReportData = true;
                break;
            default:
                canReportData = false;
                if(mVirIds== null){
                    canReportBidding = false;
                    return;
                }
                adPlatConfig.platId = mVirIds.platformId;
                adPlatConfig.adzPlat = mVirIds.adzPlat;
                adPlatConfig.adIdVals = mVirIds.virId;

                if(mVirIds.bidding == 1){
                    canReportBidding = true;
                }else {
                    canReportBidding = false;
                }
        }
    }

    /**
     * 直采上报比价
     */
    protected void reportChildBidRequest() {
        // A null or empty admobPlatVirIds reports nothing; each entry with bidding 1 is reported
        // with its own ids plus 3 and ADPLAT_C2S_ID.
        List<VirIds> allPlat = null;
        allPlat = adPlatConfig.admobPlatVirIds;
        if(allPlat != null && !allPlat.isEmpty()){
            for (VirIds v: allPlat) {
                if(v.getBidding() == 1){
                    reportBidPriceRequest(v.getPlatformId(),v.getAdzPlat(),v.getVirId(),3,ADPLAT_C2S_ID);
                }
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void log(String msg) {
        String prlog = "";
        // The prefix uses the captured platId, which stays 0 until the first startRequestAd.
        if(isBidding()){
            prlog = platId + "------Max C2S Interstitial ";
        }else {
            prlog = platId + "------Max Interstitial ";
        }
        AdTestUtil.LogDByDebug(prlog + msg);
    }

    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread because onFinishClearCache may have
                // dropped the ad after isLoaded returned true.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                }
            }
        });
    }

    @Override
    public void onShowDelay() {
        log(" onShowDelay");
    }

    @Override
    public int getAdPlatId() {
        // Bidding adapters identify as ADPLAT_C2S_ID, all others as ADPLAT_ID.
        if (isBidding()) {
            return ADPLAT_C2S_ID;
        }
        return ADPLAT_ID;
    }

    @Override
    public int getSubPlat() {
        // Returns 3 only in bidding mode with a virtual-id mapping from the last load; otherwise
        // 0.
        if(!isBidding()){
            return 0;
        }

        if(mVirIds == null){
            return 0;
        }

        return 3;
    }

    @Override
    public int getParentId() {
        // Follows the same conditions as getSubPlat, returning ADPLAT_C2S_ID as parent only when
        // bidding and mVirIds is set.
        if(!isBidding()){
            return 0;
        }
        if(mVirIds == null){
            return 0;
        }
        return ADPLAT_C2S_ID;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }
}
