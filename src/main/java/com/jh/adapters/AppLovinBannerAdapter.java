/*
 * Shows an AppLovin MAX adaptive banner in waterfall or bidding mode, as the base class isBidding
 * reports. startRequestAd makes sure the MAX SDK is initialized, then builds a MaxAdView with
 * load, revenue and Amazon hooks and starts loading. On the first load result, the winning network
 * name decides which platform id and reporting flags adPlatConfig carries. Waterfall banners are
 * shown at once and auto-refresh; bidding banners stop refreshing, report their revenue as the
 * bid, and wait for startShowAd. onPause, onResume and onFinishClearCache handle visibility,
 * refresh and teardown of the single bannerAdView.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.google.ads.MaxReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import com.ads.utils.BiddingReportManager;

import app.ad.config.BidVirIds;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;
import gson.config.bean.local.VirIds;

import java.util.List;

public class AppLovinBannerAdapter extends BaseBannerAdapter {

    public static final int ADPLAT_ID = 760;
    /**
     * Platform id reported in bidding mode; it is also the parent id for child bid requests.
     */
    public static final int ADPLAT_C2S_ID = 859;

    /**
     * Network names that mark AppLovin's own demand; any other name from MaxAd.getNetworkName is
     * treated as mediated third-party demand.
     */
    private static final String NETWORKNAME = "AppLovin";
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";

    private String mPid;
    /**
     * Original platform id from the config, captured on the first request. Loads rewrite
     * adPlatConfig.platId to other ids, and the waterfall paths restore it from here.
     */
    private int platId = 0;

    /**
     * Network name of the last loaded ad; it drives platform selection and revenue routing, and
     * keeps its old value when MAX gives no name.
     */
    private String mBannerLoadName;

    /**
     * Set by the first load or failure callback of a request so later callbacks for the same view
     * are not reported again.
     */
    private boolean isLoadBack;
    /**
     * Banner height in pixels, computed per request and reused by showBannerView.
     */
    private int mBannerHeight;
    private MaxAdView bannerAdView;

    /**
     * Virtual id mapping found for the network of the last load; null when no mapping exists.
     */
    private BidVirIds mVirIds = null;

    public AppLovinBannerAdapter(ViewGroup rootView, Context ctx, BannerConfig adPlatConfig, AdPlatConfig adzConfig2,
                                 AdListeners.AdListener2 adListener2) {
        super(rootView, ctx, adPlatConfig, adzConfig2, adListener2);
    }

    private void log(String msg) {
        String isCAx = "";
        if(isBidding()){
            isCAx = platId + "------" +"Max C2S Banner ";
        }else{
            isCAx = platId + "------" +"Max Banner ";
        }
        AdTestUtil.LogDByDebug(isCAx + msg);
    }
    @Override
    public int getAdPlatId() {
        if (isBidding()) {
            return ADPLAT_C2S_ID;
        }
        return ADPLAT_ID;
    }

    @Override
    public int getParentId() {
        // Parent and sub-platform ids are reported only for bidding loads that matched a virtual
        // mapping; everything else reports 0.
        if (!isBidding()) {
            return 0;
        }
        if(mVirIds == null){
            return 0;
        }
        return ADPLAT_C2S_ID;
    }

    @Override
    public int getSubPlat() {
        if (!isBidding()) {
            return 0;
        }
        if(mVirIds == null){
            return 0;
        }
        return 3;
    }

    @Override
    public int getCostomSkipOutTime() {
        return 10000;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }


    /**
     * Rewrites adPlatConfig for a bidding win: AppLovin demand reports as 859 and exchange demand
     * as 871, both with data reporting on. Other networks turn data reporting off. With a mapping
     * they take its platform, adzPlat and virtual id, and bid reporting is on only if its bidding
     * flag is 1; with no mapping, bid reporting is off.
     */
    private void setBidPlatformId(String loadName){
        switch (loadName){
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
                if(mVirIds == null){
                    canReportBidding = false;
                }else{
                    adPlatConfig.platId = mVirIds.platformId;
                    adPlatConfig.adzPlat = mVirIds.adzPlat;
                    adPlatConfig.adIdVals = mVirIds.virId;
                    if(mVirIds.bidding == 1){
                        canReportBidding = true;
                    }else{
                        canReportBidding = false;
                    }
                }
            break;
        }
    }

    @Override
    public boolean startRequestAd() {
        String adIdsStr = adPlatConfig.adIdVals;
        // Only the first comma-separated id is used as the MAX ad unit, e.g. "unitA,extra" gives
        // "unitA"; a value of only commas splits to an empty array and fails.
        String[] adIds = adIdsStr.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        // Captured only once because later loads overwrite adPlatConfig.platId.
        if (platId == 0) {
            platId = adPlatConfig.platId;
        }
        log("广告开始 pid : " + mPid);
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {

            // If MAX is not initialized yet, this request starts initialization with the "max"
            // mediation provider and fails, so a later request finds the SDK ready.
            if(!ApplovinSdkManager.getInstance().isInit()){
                AppLovinSdk appLovinSdk = ApplovinSdkManager.getInstance().getApplovinSdk(ctx);
                appLovinSdk.setMediationProvider("max");
                ApplovinSdkManager.getInstance().initSDK(ctx, "", null);
                return false;
            }

            // Each request gets a fresh MaxAdView and a cleared callback guard.
            isLoadBack = false;
            bannerAdView = new MaxAdView(mPid, (Activity) ctx);
            bannerAdView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdExpanded(MaxAd ad) {
                    log(" Banner onAdExpanded : ");
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                    log(" Banner onAdCollapsed : ");
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    log(" Banner onAdLoaded : ");
                    // Loads that arrive after a timeout, after the activity finishes, or after
                    // teardown are ignored.
                    if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing() || null == bannerAdView) {
                        return;
                    }
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    if(ad.getNetworkName() != null){
                        mBannerLoadName = ad.getNetworkName();
                    }

                    log(" Banner Loaded name : " + mBannerLoadName + " pid " + ad.getNetworkPlacement());

                    // The virtual mapping is looked up on every load, then read by getParentId,
                    // getSubPlat and setBidPlatformId.
                    mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(adzConfig, mBannerLoadName, ad.getNetworkPlacement(), ADPLAT_C2S_ID);
                    if (isBidding()) {
                        // A bidding banner must stay on the ad whose revenue was offered as the
                        // bid, so refresh stops before success is reported with that revenue.
                        stopBannerRefresh();
                        setBidPlatformId(mBannerLoadName);

                        double price = ad.getRevenue();// 预估的美元收入 金额
                        notifyRequestAdSuccess(price);
                    } else {
                        // Waterfall loads pick the reporting platform id from the network: the
                        // captured id for AppLovin, 805 for the exchange. For any other network,
                        // data reporting is switched off and no request reports are sent.
                        switch (mBannerLoadName) {
                            case NETWORKNAME:
                                canReportData = true;
                                adPlatConfig.platId = platId;
                                reportRequestAd();
                                reportRequest();
                                break;
                            case NETWORKNAME_EXCHANGE:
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
                        showBannerView();
                    }
                    setRotaRequestTime();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    log(" Banner onAdLoadFailed code: " + error.getCode() + " msg: " + error.getMessage());
                    if (isTimeOut || null == ctx || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    if (isLoadBack) {
                        return;
                    }
                    isLoadBack = true;
                    // In waterfall mode the original platform id is restored before the failure is
                    // reported, since an earlier load may have overwritten it.
                    if (!isBidding()) {
                        adPlatConfig.platId = platId;
                        reportRequestAd();
                    }
                    // The MAX error code becomes the failure message, e.g. code 204 gives "204".
                    notifyRequestAdFail("" + error.getCode());
                    setRotaRequestTime();
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    log(" Banner onAdDisplayed : ");
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    log(" Banner onAdDisplayFailed : ");
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    log(" Banner onAdHidden : ");
                    notifyCloseAd();
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    log(" Banner onAdClicked : ");
                    notifyClickAd();
                }
            });
            bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd maxAd) {
                    // Only positive revenue is reported.
                    if(maxAd != null && maxAd.getRevenue() > 0){
                        // The purchase record uses 760 in both modes, together with the winning
                        // network name.
                        AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(
                                                    maxAd.getRevenue(),
                                                    760,
                                                    adzConfig.adzCode,
                                                    mBannerLoadName);
                        purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                        AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);

                        // Dollar revenue is scaled to micros before formatting, e.g. 0.0025
                        // becomes 2500.0.
                        String price = PriceFormatUtil.formatPrice(maxAd.getRevenue() * 1000000);
                        // AppLovin's own demand reports the price through the base class; other
                        // networks report through MaxReportManager under the pid MaxRevenueHelper
                        // picks.
                        if (TextUtils.equals(mBannerLoadName, "AppLovin") || TextUtils.equals(mBannerLoadName, "APPLOVIN_EXCHANGE")) {
                            reportAdvPrice(price, 1);
                        } else {
                            String reportPid = MaxRevenueHelper.getReportPid(maxAd,adzConfig,isBidding());
                            MaxReportManager.getInstance().reportPrice(reportPid, price);
                        }
                    }
                }
            });
            int height;
            // Portrait uses the adaptive height for the activity's width. Landscape uses the
            // height for a 360 dp width, matching the 360 dp width showBannerView gives the
            // banner.
            if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                height = MaxAdFormat.BANNER.getAdaptiveSize((Activity) ctx).getHeight();
            }else{
                height = MaxAdFormat.BANNER.getAdaptiveSize(360, ctx).getHeight();
            }
            // MAX gives the height in dp, e.g. 50 dp at density 3 becomes 150 px.
            mBannerHeight = AppLovinSdkUtils.dpToPx(ctx, height);
            // Asks MAX for an adaptive banner so the served size fits the height computed above.
            bannerAdView.setExtraParameter("adaptive_banner", "true");

            // Amazon results are attached to the view as local extra parameters. Each one is set
            // only when present, and none are set if the view has already been torn down.
            AmazonManager.getInstance(ctx).initMax(adzConfig, isBidding(), new AmazonManager.AmazonInitListener() {
                @Override
                public void onInitComplete(String s, DTBAdResponse response, AdError error) {
                    if(bannerAdView == null){
                        return;
                    }
                    if(error != null){
                        bannerAdView.setLocalExtraParameter( "amazon_ad_error", error );
                    }
                    if(response != null){
                        bannerAdView.setLocalExtraParameter( "amazon_ad_response", response );
                    }
                    if(!TextUtils.isEmpty(s)){
                        bannerAdView.setLocalExtraParameter( "amazon_ad_banner_slotid", s );
                    }
                }

                @Override
                public void onInitFail(String msg) {
                }
            });
            // Bidding requests turn off refresh before loading and report a bid request for each
            // child network flagged for bidding.
            if (isBidding()) {
                stopBannerRefresh();
                reportChildBidRequest();
            }
            bannerAdView.loadAd();
            setRotaRequestTime();
            return true;
        }
        return false;
    }

    /**
     * Each child VirIds with bidding 1 gets a bid price request under sub-platform 3 and parent
     * 859; a null or empty list sends nothing.
     */
    protected void reportChildBidRequest() {//上报子竞价广告请求
        List<VirIds> childVirIds = adPlatConfig.admobPlatVirIds;
        if (childVirIds != null && !childVirIds.isEmpty()){
            for (VirIds adPlatVirIds : childVirIds){
                if(adPlatVirIds.getBidding() == 1 ){
                    reportBidPriceRequest(adPlatVirIds.getPlatformId(), adPlatVirIds.getAdzPlat(), adPlatVirIds.getVirId(), 3, ADPLAT_C2S_ID);
                }
            }
        }
    }

    private void showBannerView(){
        // Portrait banners span the parent and landscape banners are 360 dp wide, both centered,
        // with the height from the last request.
        RelativeLayout.LayoutParams layoutParams;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mBannerHeight);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 360), mBannerHeight);
        }
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addAdView(bannerAdView, layoutParams);
        notifyShowAd();

        // Refresh is stopped again once a bidding banner is on screen, so the shown ad stays the
        // one that was bid.
        if (isBidding()) {
            stopBannerRefresh();
        }
    }

    /**
     * Needs a non-null bannerAdView; the extra parameter is set before stopAutoRefresh so the
     * pause applies immediately.
     */
    private void stopBannerRefresh() {
        bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        bannerAdView.stopAutoRefresh();
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showBannerView();
                }
            });
        }
    }

    @Override
    public void onFinishClearCache() {
        // The view is detached, its listener cleared and the SDK view destroyed; nulling the field
        // makes later Amazon callbacks skip it.
        if (rootView != null && bannerAdView != null) {
            rootView.removeView(bannerAdView);
        }
        if (bannerAdView != null) {
            bannerAdView.setListener(null);
            bannerAdView.destroy();
            bannerAdView.removeAllViews();
            bannerAdView = null;
        }
    }

    @Override
    public void onPause() {
        if (bannerAdView != null) {
            // A paused banner is hidden and stops refreshing.
            bannerAdView.setVisibility(View.GONE);
            stopBannerRefresh();
        }
    }

    @Override
    public void onResume() {
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.VISIBLE);
            // Only waterfall banners resume refreshing; bidding banners stay on their bid ad.
            if (!isBidding()) {
                bannerAdView.startAutoRefresh();
            }
        }
    }

}
