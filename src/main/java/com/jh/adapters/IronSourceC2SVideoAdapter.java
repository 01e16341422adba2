/*
 * Loads and shows a rewarded video through the IronSource SDK's manual LevelPlay listener, then
 * maps the network that filled back to configured virtual ids. startRequestAd validates the
 * comma-separated app key and instance id, the Activity and the manager's demand mode. Once the
 * manager reports init success, it sets the listener, asks IronSource to load and reports a bid
 * request for each configured virtual id. When an ad is ready, adPlatConfig is rewritten with the
 * matching virtual ids and the revenue decides success; isLoaded and startShowAd query
 * IronSource's own rewarded video state, not a field of this adapter.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.ads.utils.AdTestUtil;
import com.ads.utils.BiddingReportManager;
import app.ad.config.BidVirIds;
import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import AdListeners.AdPlatListener;

import gson.config.bean.local.VirIds;

import java.util.List;

/**
 * @ClassName: com.jh.adapters.IronSourceC2SVideoAdapter
 * @Description: ironsource 视频聚合
 */
public class IronSourceC2SVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_C2S_ID = 235;
    /**
     * Null until onAdReady finds virtual ids for the network and instance that filled; while null,
     * getParentId and getSubPlat both return 0.
     */
    private BidVirIds mVirIds = null;

    public IronSourceC2SVideoAdapter(Context ctx, VideoConfig adsConfig, AdPlatConfig adzConfig,
            AdPlatListener li) {
        super(ctx, adsConfig, adzConfig, li);
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Ironsource C2S Video ";
        AdTestUtil.LogDByDebug(tag + msg);
    }

    @Override
    public boolean isLoaded() {
        log(" isReady " + IronSource.isRewardedVideoAvailable());
        return IronSource.isRewardedVideoAvailable();
    }

    @Override
    protected int getParentId() {
        if (mVirIds == null) {
            return 0;
        }
        return IronSourceC2SVideoAdapter.ADPLAT_C2S_ID;
    }

    @Override
    public int getAdPlatId() {
        if (isBidding()) {
            return ADPLAT_C2S_ID;
        }
        return 0;
    }

    @Override
    protected int getSubPlat() {
        if (mVirIds == null) {
            return 0;
        }
        return 5;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {

    }

    /**
     * Sends one bid price request report per configured virtual id, each with sub-plat 5 and
     * parent 235; a null or empty list sends none.
     */
    protected void reportChildBidRequest() {
        List<VirIds> listVirIds = adPlatConfig.admobPlatVirIds;
        if (listVirIds != null && !listVirIds.isEmpty()) {
            for (VirIds virIds : listVirIds) {
                reportBidPriceRequest(virIds.getPlatformId(), virIds.getAdzPlat(), virIds.getVirId(),
                        5, ADPLAT_C2S_ID);
            }
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");

        // adIdVals is read as "appKey,instanceId"; fewer than two parts, or an empty one, returns
        // false without starting a load.
        String[] result = adPlatConfig.adIdVals.split(",");
        if (result.length < 2) {
            return false;
        }
        String appKey = result[0];
        String instanceId = result[1];

        log("appkey : " + appKey);
        log("instanceid : " + instanceId);

        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(instanceId)) {
            return false;
        }
        // ctx is cast to Activity, so it must be one; a finishing Activity stops the request.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // In the manager's demand mode this adapter does not load.
        if (IronSourceMediationManager.getInstance().isDemandMode()) {
            return false;
        }

        // The listener, the load and the reports happen only inside the init-success callback, so
        // nothing loads until init succeeds, although true is returned right away.
        IronSourceMediationManager.getInstance().initIronsourceJhSDK(ctx, appKey, new IronSourceMediationManager.InitSuccessListener() {
            @Override
            public void onInitSuccess() {
                IronSource.setLevelPlayRewardedVideoManualListener(new LevelPlayRewardedVideoManualListener() {

                    @Override
                    public void onAdReady(AdInfo adInfo) {
                        log(" onAdReady ");
                        // A ready callback without ad info is treated as a failed request.
                        if (adInfo == null) {
                            notifyRequestAdFail("");
                            return;
                        }
                        log("onVideoAdLoaded" + " network " + adInfo.getAdNetwork()
                                + " adUnit " + adInfo.getAdUnit() + " instanceName "
                                + adInfo.getInstanceName() + " instanceId " + adInfo.getInstanceId()
                                + " Revenue " + adInfo.getRevenue());

                        mVirIds = BiddingReportManager.getInstance().getVirIdsByUnitid(adzConfig,
                                adInfo.getAdNetwork(), adInfo.getInstanceId(), ADPLAT_C2S_ID);
                        // Runs before the success notice, so the load is reported under the mapped
                        // platId, adzPlat and adIdVals.
                        setBidPlatformId();
                        double revenue = adInfo.getRevenue();
                        // A revenue of 0.0 or below fails the request even though an ad is ready;
                        // a positive value such as 0.35 is passed on as the load price.
                        if (revenue > 0) {
                            notifyRequestAdSuccess(revenue);
                        } else {
                            notifyRequestAdFail("");
                        }
                    }

                    @Override
                    public void onAdRewarded(Placement placement, AdInfo adInfo) {
                        log(" onAdRewarded");
                        // A reward is reported as both rewarded and completed, in that order.
                        notifyVideoRewarded("");
                        notifyVideoCompleted();
                    }

                    @Override
                    public void onAdOpened(AdInfo adInfo) {
                        log(" onAdOpened");
                        notifyVideoStarted();
                    }

                    @Override
                    public void onAdLoadFailed(IronSourceError ironSourceError) {
                        log(" onAdLoadFailed " + ironSourceError.toString());
                        notifyRequestAdFail(" onAdLoadFailed");
                    }

                    @Override
                    public void onAdShowFailed(IronSourceError ironSourceError, AdInfo adInfo) {
                        log(" onAdShowFailed");
                        // A show failure is reported as a close of the video.
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onAdClosed(AdInfo adInfo) {
                        log(" onAdClosed");
                        notifyCloseVideoAd();
                    }

                    @Override
                    public void onAdClicked(Placement placement, AdInfo adInfo) {
                        log(" onAdClicked");
                        notifyClickAd();
                    }
                });
                IronSource.loadRewardedVideo();
                reportChildBidRequest();
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 是否有视频可以播放
                if (IronSource.isRewardedVideoAvailable()) {
                    IronSource.showRewardedVideo();
                }
            }
        });
    }

    /**
     * Overwrites the shared adPlatConfig with the matched ids, so the log tag and any later reader
     * of platId, adzPlat or adIdVals see the virtual values; with no match the config is left as
     * it was.
     */
    private void setBidPlatformId() {
        if (mVirIds != null) {
            adPlatConfig.platId = mVirIds.platformId;
            adPlatConfig.adzPlat = mVirIds.adzPlat;
            adPlatConfig.adIdVals = mVirIds.virId;
        }
    }
}
