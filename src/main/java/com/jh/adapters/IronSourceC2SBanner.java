/*
 * Loads an IronSource LevelPlay banner and maps the network that filled it to a virtual platform
 * for bid reporting. startRequestAd checks the app key and instance id and makes sure the SDK is
 * initialised; a first call only starts init and returns false. It destroys the previously saved
 * banner, then creates, saves and loads a new one. On load, the listener resolves mVirIds from the
 * network and instance id, rewrites adPlatConfig with those ids and reports success with the
 * revenue as price, or failure when the revenue is not positive. getParentId and getSubPlat stay 0
 * until mVirIds is set.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

import gson.config.bean.local.VirIds;

import com.ads.utils.AdTestUtil;
import com.ads.utils.BiddingReportManager;

import java.util.List;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;
import app.ad.config.BidVirIds;

/**
 * ironsource 媒介 banner 广告  实现类
 */
public class IronSourceC2SBanner extends BaseBannerAdapter {
    //广告id标识
    public static final int ADPLAT_C2S_ID = 235;


    private IronSourceBannerLayout banner;

    /**
     * Null until a load resolves a virtual id; its presence makes getParentId and getSubPlat
     * non-zero.
     */
    private BidVirIds mVirIds = null;

    public IronSourceC2SBanner(ViewGroup viewGroup, Context context, BannerConfig bannerConfig, AdPlatConfig adzConfig, AdListeners.AdListener2 baseAdListener) {
        super(viewGroup, context, bannerConfig, adzConfig, baseAdListener);
    }


    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Ironsource C2S Banner " + msg);
    }

    private void setBidPlatformId() {
        if (mVirIds != null) {
            // Overwrites platId, adzPlat and adIdVals of adPlatConfig in place, so later logs and
            // reports carry the virtual ids.
            adPlatConfig.platId = mVirIds.platformId;
            adPlatConfig.adzPlat = mVirIds.adzPlat;
            adPlatConfig.adIdVals = mVirIds.virId;
        }
    }

    private void showBannerView() {

        if (ctx != null && !((Activity) ctx).isFinishing()) {

            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log(" showBannerView");
                    if (banner != null) {
                        // An Android view may have only one parent, so the banner is detached from
                        // any earlier container before addAdView.
                        ViewParent rootParent = banner.getParent();
                        if (rootParent != null) {
                            ViewGroup rootParentView = (ViewGroup) rootParent;
                            rootParentView.removeView(banner);
                        }
                        addAdView(banner);
                        notifyShowAd();
                    }
                }
            });


        }
    }


    @Override
    public int getAdPlatId() {
        // isBidding comes from the base adapter; outside bidding the id is 0.
        return isBidding() ? ADPLAT_C2S_ID : 0;
    }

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
        // Same sub-platform value that reportChildBidRequest passes for each virtual id.
        return 5;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The banner reference is kept if rootView is null.
        if (rootView != null && banner != null) {
            rootView.removeView(banner);
            banner = null;
        }
    }

    protected void reportChildBidRequest() {
        // Sends one bid-request report per virtual id with sub-platform 5 and parent
        // ADPLAT_C2S_ID; a null or empty list sends nothing.
        List<VirIds> bidSubVirIds = adPlatConfig.admobPlatVirIds;
        if (bidSubVirIds != null && !bidSubVirIds.isEmpty()) {
            for (VirIds virIds : bidSubVirIds) {
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(), 5, ADPLAT_C2S_ID);
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String[] parameter = adPlatConfig.adIdVals.split(",");
        // Needs at least two values: the app key first, the instance id second.
        if (parameter.length < 2) {
            return false;
        }
        String appKey = parameter[0];
        String instanceId = parameter[1];
        log("appkey : " + appKey);
        log("instanceid : " + instanceId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(instanceId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Returning false after starting init means this request fails, and a later request is
        // needed once init completes.
        if (!IronSourceMediationManager.getInstance().isIronsourceJhInit()) {
            IronSourceMediationManager.getInstance().initIronsourceJhSDK(ctx, appKey, null);
            return false;
        }

        // The manager keeps the last created banner, so it is destroyed before a new one replaces
        // it.
        IronSourceBannerLayout lastBanner = IronSourceMediationManager.getInstance().getBannerInstance();
        if (lastBanner != null) {
            log(" destroyLastBanner");
            IronSource.destroyBanner(lastBanner);
        }
        // Re-checked after the destroy step, so a request that timed out meanwhile does not create
        // a banner.
        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // If createBanner returns null, no listener is set and nothing loads, but true is still
        // returned and child bids are reported.
        banner = IronSource.createBanner((Activity) ctx, ISBannerSize.BANNER);
        if (banner != null) {
            banner.setLevelPlayBannerListener(new LevelPlayBannerListener() {
                @Override
                public void onAdLoaded(AdInfo adInfo) {
                    // Late callbacks after a timeout or after the Activity finishes are dropped
                    // without notifying.
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    log(" onAdLoaded ");
                    if (adInfo == null) {
                        notifyRequestAdFail("");
                        return;
                    }
                    log("onBannerAdLoaded network " + adInfo.getAdNetwork() + " adUnit " + adInfo.getAdUnit() +
                            " instanceName " + adInfo.getInstanceName() + " instanceId " + adInfo.getInstanceId() + " Revenue " + adInfo.getRevenue());
                    // Resolves the virtual ids from the filling network and instance id;
                    // setBidPlatformId applies them only when the lookup is not null.
                    mVirIds = BiddingReportManager.getInstance().getVirIdsByUnitid(adzConfig,
                            adInfo.getAdNetwork(), adInfo.getInstanceId(),
                            ADPLAT_C2S_ID);
                    setBidPlatformId();
                    double ecpm = adInfo.getRevenue();
                    // Revenue is the price. Example: 0.35 reports success at 0.35, while 0.0
                    // reports a failure even though a banner loaded.
                    if (ecpm > 0.0) {
                        notifyRequestAdSuccess(ecpm);
                    } else {
                        notifyRequestAdFail("");
                    }

                }

                @Override
                public void onAdLoadFailed(IronSourceError ironSourceError) {
                    if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                        return;
                    }
                    String msgStr = " onAdLoadFailed 请求失败  msg:" + ironSourceError.toString();
                    log(msgStr);
                    notifyRequestAdFail(msgStr);
                }

                @Override
                public void onAdClicked(AdInfo adInfo) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdLeftApplication(AdInfo adInfo) {
                }

                @Override
                public void onAdScreenPresented(AdInfo adInfo) {
                }

                @Override
                public void onAdScreenDismissed(AdInfo adInfo) {
                }
            });

            // Saved so the next startRequestAd can destroy this banner before creating another.
            IronSourceMediationManager.getInstance().saveBannerInstance(banner);
            IronSource.loadBanner(banner, instanceId);
        }
        reportChildBidRequest();
        return true;
    }

    @Override
    public void startShowAd() {
        showBannerView();
    }
}
