/*
 * A rewarded-video adapter that drives a HeliumRewardedAd and turns its callbacks into
 * BaseVideoAdapter notify calls. startRequestAd reads "appid,signature,placement" from
 * adPlatConfig.adIdVals and starts the Helium SDK on first use, failing that one request. It then
 * reports a bid request for each child virtual id and loads. When an ad is cached, the winning
 * partner's price becomes an ecpm, and its virtual ids overwrite adPlatConfig. Those ids also
 * switch getParentId and getSubPlat from 0 to their fixed values.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chartboost.heliumsdk.ad.HeliumFullscreenAdListener;
import com.chartboost.heliumsdk.ad.HeliumRewardedAd;
import com.chartboost.heliumsdk.domain.ChartboostMediationAdException;
import com.common.common.utils.PriceFormatUtil;
import com.ads.utils.AdTestUtil;
import com.ads.utils.BiddingReportManager;

import app.ad.config.BidVirIds;
import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import gson.config.bean.local.VirIds;
import AdListeners.AdPlatListener;

import java.util.List;
import java.util.Map;

/**
 * @Description: Helium  C2S激励 Video
 */
public class HeliumRewardedAdapter extends BaseVideoAdapter {

    /**
     * The parent id returned by getParentId and sent with each child bid report.
     */
    public static final int ADPLAT_C2S_ID = 128;
    //是否加载完成
    private boolean isLoad = false;

    private HeliumRewardedAd mHeliumRewardedAd; //Heliun C2S激励视频广告实例
    private String mPartnerName = "";
    /**
     * Stays null until a successful cache finds ids for the winning partner.
     */
    private BidVirIds mVirIds = null;

    public HeliumRewardedAdapter(Context ctx, VideoConfig adsConfig, AdPlatConfig adPlatConfig, AdPlatListener adPlatListener) {
        super(ctx, adsConfig, adPlatConfig, adPlatListener);
    }

    @Override
    protected int getParentId() {
        // Returns 0 until a winning partner's ids are known.
        if (mVirIds == null) {
            return 0;
        }
        return ADPLAT_C2S_ID;
    }

    @Override
    protected int getSubPlat() {
        // Same null rule; 73 is the same sub-platform value sent in reportChildBidRequest.
        if (mVirIds == null) {
            return 0;
        }
        return 73;
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Helium C2S Video " + msg);
    }

    @Override
    public boolean isLoaded() {
        return isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mHeliumRewardedAd != null) {
                    mHeliumRewardedAd.destroy();
                    mHeliumRewardedAd = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        log(" onPause");
    }

    @Override
    public void onResume() {
        log(" onResume");
    }

    protected void reportChildBidRequest() {
        List<VirIds> platVirIds = adPlatConfig.admobPlatVirIds;
        // Sends one bid-request report for each child entry, and nothing when the list is null or
        // empty.
        if (platVirIds == null || platVirIds.isEmpty()) {
            return;
        }
        for (VirIds virIds : platVirIds) {
            reportBidPriceRequest(virIds.getPlatformId(),virIds.getAdzPlat(),virIds.getVirId(),73,ADPLAT_C2S_ID);
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // Reset so isLoaded() is false until this request caches an ad.
        isLoad = false;
        String[] adIdValsTemp = adPlatConfig.adIdVals.split(",");
        // String.split drops trailing empty parts, so "a,b," yields 2 parts and fails here.
        // "a,b,c,d" passes, and the fourth part is ignored.
        if (adIdValsTemp.length < 3) {
            return false;
        }
        String appid = adIdValsTemp[0];
        String appSignature = adIdValsTemp[1];
        String mPid  = adIdValsTemp[2]; // 填写广告位id

        log("appid : " + appid);
        // 不输出签名内容
        log("appSignature : " + (TextUtils.isEmpty(appSignature) ? "empty" : "set"));
        log(" pid : " + mPid);

        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(appSignature) || TextUtils.isEmpty(mPid)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // The first request only starts the SDK and returns false; a later request loads once
        // isHeliumInit() is true.
        if (!HeliumChartboostInitManager.getInstance().isHeliumInit()) {
            HeliumChartboostInitManager.getInstance().initHeliumSDK(ctx, appid, appSignature);
            return false;
        }
        // A new ad object is made on each request.
        mHeliumRewardedAd = new HeliumRewardedAd(ctx, mPid, new HeliumFullscreenAdListener() {
            @Override
            public void onAdCached(@NonNull String s, @NonNull String s1, @NonNull Map<String, String> map, @Nullable ChartboostMediationAdException e) {
                log("onAdCache placementName: " + s + " heliumAdError: " + e);
                // On error, isLoad stays false and the request is reported as failed.
                if (e != null) {
                    notifyRequestAdFail(e.getMessage());
                    return;
                }
                // Example: a price of "2500" gives an ecpm of 2500 / 1000 = 2.5.
                double price = PriceFormatUtil.getDouble(map.get("price"));
                double ecpm = price / 1000d;
                log("didReceiveWinningBid ecpm: " + ecpm);

                // 胜出的渠道名称
                String mWinningBidderName = PriceFormatUtil.getString(map.get("partner_id"), "");
                mPartnerName = mWinningBidderName;
                // May return null, in which case setBidPlatformId leaves adPlatConfig unchanged.
                mVirIds = BiddingReportManager.getInstance().getVirIdsByName(adzConfig, mPartnerName, ADPLAT_C2S_ID);
                log("mPartnerName " + mPartnerName);
                log("mVirIds" + mVirIds);
                // Set before the success notification, so isLoaded() is already true while it is
                // handled.
                isLoad = true;
                setBidPlatformId();
                notifyRequestAdSuccess(ecpm);// 上报价格
            }

            @Override
            public void onAdClicked(@NonNull String placementName) {
                log("onAdClick placementName: " + placementName);
                notifyClickAd();
            }

            @Override
            public void onAdClosed(@NonNull String placementName, @Nullable ChartboostMediationAdException e) {
                log("onAdClose placementName: " + placementName + " heliumAdError: " + e);
                notifyCloseVideoAd();
            }

            @Override
            public void onAdImpressionRecorded(@NonNull String placementName) {
                log(" onImpressionRecorded");
            }

            @Override
            public void onAdRewarded(@NonNull String placementName) {
                log("onAdReward placementName: " + placementName);
                // The reward is reported before completion.
                notifyVideoRewarded("");
                notifyVideoCompleted();//播放完毕回调
            }

            @Override
            public void onAdShown(@NonNull String placementName, @Nullable ChartboostMediationAdException e) {
                log(" onAdShown");
                notifyVideoStarted();
            }
        });

        // Bid requests are reported before the load starts.
        reportChildBidRequest();
        mHeliumRewardedAd.load();
        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shown on the UI thread with no isLoad check; nothing happens when no ad object
                // exists.
                if (null != mHeliumRewardedAd) {
                    mHeliumRewardedAd.show();
                }
            }
        });
    }

    /**
     * 按竞价胜出的渠道设置平台id
     */
    private void setBidPlatformId() {
        if (null != mVirIds) {
            // Overwrites the shared config, so the log prefix and later reports use the winning
            // partner's platform, zone and id values.
            adPlatConfig.platId = mVirIds.platformId;
            adPlatConfig.adzPlat = mVirIds.adzPlat;
            adPlatConfig.adIdVals = mVirIds.virId;
        }
    }

}
