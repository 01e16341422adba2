/*
 * Loads and shows an AppLovin MAX app-open ad as a splash ad, turning MAX callbacks into the base
 * splash adapter's notify and report calls. startRequestAd reads the unit id and starts the
 * AppLovin SDK; once init succeeds, loadAd builds a fresh MaxAppOpenAd wired to the two listener
 * fields. On a load, the listener stores the serving network's name and resolves virtual ids, then
 * rewrites adPlatConfig's platform id before notifying success. Display, hide, click and revenue
 * callbacks reuse that stored name. isBidding() splits nearly every step between the bidding (C2S)
 * path and the plain path.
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
import AdListeners.AdCoreListener;

import java.util.List;

public class MaxAppOpenSplashAdapter extends BaseSplashAdapter {

    /**
     * Platform id reported when not bidding; the revenue tracker in onAdRevenuePaid passes it in
     * both modes.
     */
    public static final int ADPLAT_ID = 760;
    /**
     * Platform id for bidding; also handed to the virtual-id lookup and to each child bid request
     * report.
     */
    public static final int ADPLAT_C2S_ID = 859;

    /**
     * Network that served the last loaded ad, or empty if MAX gave no name; stays null until the
     * first load, which TextUtils.equals in the revenue listener tolerates.
     */
    private String mSplashLoadName;

    private static final String NETWORK_NAME = "AppLovin";

    private static final String NETWORK_NAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private MaxAppOpenAd mMaxAppOpenAd;

    private static final String TAG = "------Max HotSplash ";

    private String mPid;

    /**
     * Copy of the configured platform id, taken on the first request only, because load callbacks
     * overwrite adPlatConfig.platId (for example with 805 or 871) and the plain path needs the
     * original back.
     */
    private int platId = 0;

    /**
     * Virtual-id mapping found for the last loaded ad; null when none matched, which makes
     * getParentId and getSubPlat return 0.
     */
    private BidVirIds mVirIds = null;

    public MaxAppOpenSplashAdapter(ViewGroup rootView, Context ctx, SplashConfig splashConfig, AdPlatConfig adPlatConfig, AdCoreListener adCoreListener) {
        super(rootView, ctx, splashConfig, adPlatConfig, adCoreListener);
    }

    @Override
    public int getAdPlatId() {
        if (isBidding()){
            return  ADPLAT_C2S_ID;
        }
        return ADPLAT_ID;
    }

    /**
     * Gives 859 only when bidding and the last load found a virtual-id mapping; any other case
     * gives 0.
     */
    @Override
    public int getParentId() {
        if (!isBidding()){
            return 0;
        }
        if(mVirIds == null){
            return 0;
        }
        return 859;
    }

    /**
     * Gives 3 under the same two conditions as getParentId, otherwise 0.
     */
    @Override
    public int getSubPlat() {
        if (!isBidding()){
            return 0;
        }
        if(mVirIds == null){
            return 0;
        }
        return 3;
    }

    @Override
    public boolean startRequestAd() {

        // ctx is cast to Activity, so it must be one; a finishing activity aborts the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Only the first comma-separated entry is used: "abc,def" gives pid "abc". An empty config
        // yields one empty entry, which the isEmpty check below rejects.
        String mMaxPid[] = adPlatConfig.adIdVals.split(",");
        if (mMaxPid.length < 1) {
            return false;
        }

        mPid = mMaxPid[0];

        if(platId == 0){
            platId = adPlatConfig.platId;
        }

        log("广告开始 pid : " + mPid);
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }

        // The mediation provider is set on the SDK instance before init is started.
        ApplovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");

        // Loading waits for SDK init. Returning true only means the request started; the outcome
        // arrives through maxAdListener.
        ApplovinSdkManager.getInstance().initSDK(ctx, "", new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                // Init completes asynchronously, so the activity is checked again before loading.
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

        return true;
    }

    @Override
    public boolean isLoaded() {
        return mMaxAppOpenAd != null && mMaxAppOpenAd.isReady();
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mMaxAppOpenAd.showAd();
                }
            }
        });
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void requestTimeOut() {
        // Only logs; late load callbacks are dropped by the listener's isTimeOut checks.
        log("requestTimeOut");
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    /**
     * Any earlier ad is destroyed first, so only one instance holds the listeners. In bidding
     * mode, child bid requests are reported before the load starts.
     */
    private void loadAd() {
        if (mMaxAppOpenAd != null){
            mMaxAppOpenAd.destroy();
            mMaxAppOpenAd = null;
        }
        mMaxAppOpenAd = new MaxAppOpenAd(mPid, ctx);
        mMaxAppOpenAd.setListener(maxAdListener);
        mMaxAppOpenAd.setRevenueListener(maxAdRevenueListener);
        if (isBidding()){
            reportChildBidRequest();
        }
        mMaxAppOpenAd.loadAd();
        setRotaRequestTime();
    }

    private MaxAdListener maxAdListener = new MaxAdListener() {

        @Override
        public void onAdLoaded(final MaxAd maxAd) {

            // Results that arrive after a timeout or while the activity is closing are ignored, so
            // nothing is reported after the request was given up.
            if(isTimeOut||ctx == null ||((Activity) ctx).isFinishing()){
                return;
            }

            log("onAdLoaded ");

            System.currentTimeMillis();


            if (maxAd.getNetworkName() != null) {
                mSplashLoadName = maxAd.getNetworkName();
            } else {
                mSplashLoadName = "";
            }

            log("mSplashLoadName: " + mSplashLoadName);

            // Resolved before the mode branch so that setBidPlatformId and getParentId see the
            // mapping for this ad.
            mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(adzConfig, mSplashLoadName, maxAd.getNetworkPlacement(), ADPLAT_C2S_ID);

            // Bidding: the platform ids are set from the network name, then success is reported
            // with the ad's revenue as its price.
            if (isBidding()){
                setBidPlatformId(mSplashLoadName);
                double revenue = maxAd.getRevenue();
                notifyRequestAdSuccess(revenue);
            }else{

                // Plain path: "AppLovin" restores the saved platId and "APPLOVIN_EXCHANGE" uses
                // 805, both with data reporting on. Any other network turns data reporting off,
                // yet success is still notified.
                switch (mSplashLoadName) {
                    case NETWORK_NAME :
                        canReportData = true;
                        adPlatConfig.platId = platId;
                        reportRequestAd();
                        reportRequest();
                            break;
                    case NETWORK_NAME_EXCHANGE :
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
            }
        }

        @Override
        public void onAdLoadFailed(String s, MaxError maxError) {

            if(isTimeOut||ctx == null ||((Activity) ctx).isFinishing()){
                return;
            }

            log("onAdLoadFailed: "+mSplashLoadName+" errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());

            // On the plain path the saved platId is restored before the request is reported,
            // undoing an 805 left by an earlier exchange load.
            if (!isBidding()){
                adPlatConfig.platId = platId;
                reportRequestAd();
            }

            notifyRequestAdFail(maxError.getMessage());
        }

        @Override
        public void onAdDisplayed(MaxAd maxAd) {
            log("onAdDisplayed: "+mSplashLoadName);
            notifyShowAd();
        }

        @Override
        public void onAdHidden(MaxAd maxAd) {
            log("onAdHidden: "+mSplashLoadName);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MaxAd maxAd) {
            log("onAdClicked: "+mSplashLoadName);
            notifyClickAd();
        }

        @Override
        public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            log("onAdLoadFailed: "+mSplashLoadName+" errorCode: " + maxError.getCode() + " errorMsg: " + maxError.getMessage());
            notifyShowAdError(maxError.getCode(),maxError.getMessage());
        }
    };

    /**
     * Revenue callbacks feed both the purchase tracker and the price report.
     */
    private MaxAdRevenueListener maxAdRevenueListener = new MaxAdRevenueListener() {
        @Override
        public void onAdRevenuePaid(MaxAd maxAd) {

            log("onAdRevenuePaid ");

            // Ads with no revenue, or with zero revenue, report nothing.
            if (maxAd != null  && maxAd.getRevenue() > 0){

                AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(maxAd.getRevenue(),ADPLAT_ID,adzConfig.adzCode,mSplashLoadName);
                purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);
                // Revenue is scaled by one million before formatting, so 0.0025 becomes 2500.
                String format = PriceFormatUtil.formatDouble(maxAd.getRevenue() * 1000000);

                // AppLovin and exchange ads report through reportAdvPrice; other networks report
                // under a pid worked out by MaxRevenueHelper.
                if (TextUtils.equals(mSplashLoadName,NETWORK_NAME) || TextUtils.equals(mSplashLoadName,NETWORK_NAME_EXCHANGE)){
                    reportAdvPrice(format,1);
                }else {
                    String s = MaxRevenueHelper.getReportPid(maxAd, adzConfig,isBidding());
                    MaxReportManager.getInstance().reportPrice(s, format);//上报max ecpm
                }
            }

        }
    };


    /**
     * Each line is prefixed with platId and marked C2S when bidding.
     */
    private void log(String text) {

        if (isBidding()){
            AdTestUtil.LogDByDebug(platId + "------Max C2S HotSplash " + text);
        }else{
            AdTestUtil.LogDByDebug(platId + "------Max HotSplash " + text);
        }
    }

    /**
     * Sends a bid price request for each configured virtual id flagged bidding 1; a null or empty
     * list sends nothing.
     */
    protected void reportChildBidRequest(){
        List<VirIds> virIds = adPlatConfig.admobPlatVirIds;
        if (virIds == null || virIds.isEmpty()){
            return;
        }
        for (VirIds virId : virIds) {
            if (virId.getBidding() == 1) {
                reportBidPriceRequest(virId.getPlatformId(), virId.getAdzPlat(), virId.getVirId(), 3, ADPLAT_C2S_ID);
            }
        }
    }

    /**
     * Sets 859 for "AppLovin" and 871 for the exchange. Any other network turns data reporting
     * off; with no mapping it only disables bid reporting. With a mapping it replaces platId,
     * adzPlat and adIdVals, so a later startRequestAd takes its pid from the mapped virId.
     */
    private void setBidPlatformId(String splashLoadName){
        switch (splashLoadName){
            case NETWORK_NAME :
                adPlatConfig.platId = ADPLAT_C2S_ID;
                canReportData = true;
                    break;
            case NETWORK_NAME_EXCHANGE :
                adPlatConfig.platId = 871;
                canReportData = true;
                break;
            default:
                canReportData = false;
                if (mVirIds == null){
                    canReportBidding = false;
                    return;
                }
                adPlatConfig.platId = mVirIds.platformId;
                adPlatConfig.adzPlat = mVirIds.adzPlat;
                adPlatConfig.adIdVals = mVirIds.virId;
                if (mVirIds.bidding == 1){
                    canReportBidding = true;
                }else{
                    canReportBidding = false;
                }
                    break;
        }
    }
}
