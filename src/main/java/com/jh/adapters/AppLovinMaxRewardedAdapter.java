/*
 * Loads and shows an AppLovin MAX rewarded video, either as a plain waterfall entry or as a
 * client-side bidder, and turns MAX callbacks into the base adapter's notify and report calls.
 * startRequestAd takes the ad unit id from the config, initializes the AppLovin SDK and then calls
 * loadAd. loadAd creates one MaxRewardedAd, attaches Amazon bid data when Amazon init answers, and
 * installs the load and revenue listeners. When an ad loads, the network that filled it decides
 * which platform id is written into adPlatConfig and whether data reporting is on, while platId
 * keeps the value seen before those writes. onFinishClearCache drops the instance, so the next
 * load builds a new one.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.PriceFormatUtil;
import com.google.ads.MaxReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import com.ads.utils.BiddingReportManager;

import app.ad.config.BidVirIds;
import app.ad.config.VideoConfig;
import app.ad.config.AdPlatConfig;
import gson.config.bean.local.VirIds;
import AdListeners.AdPlatListener;

import java.util.List;

public class AppLovinMaxRewardedAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_ID = 760;
    public static final int ADPLAT_C2S_ID = 859;
    private static final String NETWORKNAME = "AppLovin";
    /**
     * Original platform id, copied from adPlatConfig.platId on the first startRequestAd only.
     * Later branches overwrite adPlatConfig.platId with 805, 871, the C2S id or a mediated
     * network's id, so this field is what gets written back before non-bidding reports and what
     * log prints.
     */
    private int platId = 0;
    private static final String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";
    private String mPid;
    private MaxRewardedAd rewardedAd;


    /**
     * Name of the network that filled the last loaded ad, from MaxAd.getNetworkName. It is
     * compared with NETWORKNAME and NETWORKNAME_EXCHANGE to pick the reporting and price paths,
     * and it is passed to the revenue tracker.
     */
    private String mVideoLoadName;

    /**
     * Bidding mapping that BiddingReportManager finds in onAdLoaded for the filling network and
     * placement. When it is null, getSubPlat and getParentId return 0 and setBidPlatformId turns
     * bidding reports off.
     */
    private BidVirIds mVirIds = null;

    /**
     * Called after each bidding load. For every entry in admobPlatVirIds whose bidding flag is 1,
     * it sends a bid-price request report tagged with 3 and the C2S id, the same pair that
     * getSubPlat and getParentId return once a mapping is found. A null or empty list sends
     * nothing.
     */
    protected void reportChildBidRequest() {
        List<VirIds> virIds = adPlatConfig.admobPlatVirIds;
        if (virIds == null || virIds.isEmpty()) {
            return;
        }
        for (VirIds virIdsInfo : virIds) {
            if (virIdsInfo.getBidding() == 1) {
                reportBidPriceRequest(virIdsInfo.getPlatformId(), virIdsInfo.getAdzPlat(), virIdsInfo.getVirId(), 3, ADPLAT_C2S_ID);
            }
        }
    }

    public AppLovinMaxRewardedAdapter(Context context, VideoConfig adsConfig, AdPlatConfig adzConfig,
                                      AdPlatListener listener) {
        super(context, adsConfig, adzConfig, listener);
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean startRequestAd() {
        // The first comma-separated value is the MAX ad unit id, so "unitA,extra" gives mPid
        // "unitA". A value made only of commas splits to zero parts and is rejected here; an empty
        // string yields one empty part, which the isEmpty check below rejects.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if(ids.length<1){
            return false;
        }
        mPid = ids[0];
        // Only the first call captures the configured id, because successful loads rewrite
        // adPlatConfig.platId.
        if(platId==0){
            platId = adPlatConfig.platId;
        }
        log("广告开始 pid : " + mPid);
        log("广告开始 platId : " + platId);

        if (TextUtils.isEmpty(mPid)) {
            return false;
        }
        // ctx is cast to Activity for the MAX instance and for UI-thread work, so a finishing
        // Activity stops the request before SDK init.
        if(ctx==null||((Activity)ctx).isFinishing()){
            return false;
        }
        // The mediation provider is set before init. The load starts only from the init success
        // callback, which checks the Activity again because init may finish later; init failure is
        // ignored here.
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
        // True means the request was started, not that an ad is ready. The result arrives later
        // through notifyRequestAdSuccess or notifyRequestAdFail.
        return true;
    }

    /**
     * Runs after SDK init. The MaxRewardedAd and the Amazon init are created only when no instance
     * exists, so repeated loads reuse the same ad object. The listeners are replaced on every
     * call, then the load starts, the rotation request time is stamped and, for bidding, child bid
     * requests are reported.
     */
    private void loadAd() {
        if (rewardedAd == null) {
            rewardedAd = MaxRewardedAd.getInstance(mPid, (Activity) ctx);
            AmazonManager.getInstance(ctx).initMax(adzConfig, isBidding(), new AmazonManager.AmazonInitListener(){
                @Override
                public void onInitComplete(String Slotid, DTBAdResponse dtbAdResponse, AdError adError) {
                    // Amazon can answer after onFinishClearCache has dropped the ad, hence the
                    // null check. Each Amazon result that is present is stored on the MAX ad as a
                    // local extra parameter under its own key.
                    if(rewardedAd == null){
                        return;
                    }
                    if(adError != null){
                        rewardedAd.setLocalExtraParameter( "amazon_ad_error", adError );
                    }
                    if(dtbAdResponse != null){
                        rewardedAd.setLocalExtraParameter( "amazon_ad_response", dtbAdResponse );
                    }
                    if(!TextUtils.isEmpty(Slotid)){
                        rewardedAd.setLocalExtraParameter( "amazon_ad_video_slotid", Slotid );
                    }
                }

                @Override
                public void onInitFail(String s) {

                }
            });
        }
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                log(" onAdLoaded");
                // Handling waits 200 ms on the main thread. The guards run after that delay, so a
                // timeout or a finishing Activity during the wait drops the result.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        // A null network name keeps the previous value rather than overwriting it.
                        if (ad.getNetworkName() != null) {
                            mVideoLoadName = ad.getNetworkName();
                        }
                        log(" Video Loaded name : " + mVideoLoadName + " pid "+ad.getNetworkPlacement());

                        mVirIds = BiddingReportManager.getInstance().getMaxVirIdsByUnitid(adzConfig, mVideoLoadName,
                                ad.getNetworkPlacement(), ADPLAT_C2S_ID);

                        // In bidding mode, setBidPlatformId first picks the platform id, then the
                        // ad's revenue is passed on as the bid price. Otherwise only AppLovin
                        // fills (original platId) and exchange fills (805) turn on data reporting
                        // and send request reports. Any other network turns canReportData off, and
                        // success is notified in every case.
                        if (isBidding()) {
                            setBidPlatformId(mVideoLoadName);
                            double revenueDouble = ad.getRevenue( );
                            notifyRequestAdSuccess( revenueDouble );
                        } else{
                            switch (mVideoLoadName) {
                                case NETWORKNAME:
                                    canReportData = true;
                                    adPlatConfig.platId = platId;
                                    reportRequestAd();
                                    reportRequest();
                                    break;
                                case NETWORKNAME_EXCHANGE:
                                    canReportData = true;
                                    int exchangePlatId = 805;
                                    adPlatConfig.platId = exchangePlatId;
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
                }, 200);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                log("onAdLoadFailed: " + error.getMessage());
                if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()){
                    return;
                }
                // Non-bidding failures restore the original platform id before reporting, since an
                // earlier load may have rewritten it.
                if (!isBidding()) {
                    adPlatConfig.platId = platId;
                    reportRequestAd();
                }
                notifyRequestAdFail(error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log("  onAdDisplayFailed : ");
                // A display failure is passed on as a close, so the caller leaves the show state.
                notifyCloseVideoAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log( " onAdDisplayed");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log( "  onAdClicked : ");
                notifyClickAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log( " onAdHidden");
                // canReportData is false when a network other than AppLovin or its exchange filled
                // the ad; in that case the close time goes to MaxReportManager.
                if( !canReportData ){
                    MaxReportManager.getInstance().reportVideoCloseTime();
                }
                notifyCloseVideoAd();
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                log( " onUserRewarded");
                // A reward marks the video as completed and then as rewarded, with an empty reward
                // string. onRewardedVideoCompleted below only logs.
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                log( "onRewardedVideoStarted");
                notifyVideoStarted();
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                log( " onRewardedVideoCompleted");
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                // Only positive revenue is tracked. The per-impression revenue is multiplied by
                // 1,000,000 before formatting, so 0.0025 becomes 2500. AppLovin and exchange fills
                // report that price through reportAdvPrice. Other networks report it through
                // MaxReportManager, under the pid that MaxRevenueHelper picks for the ad and mode.
                if(ad != null && ad.getRevenue() > 0.0){
                    AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(ad.getRevenue(), ADPLAT_ID, adzConfig.adzCode, mVideoLoadName);
                    purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);
                    String cpm = PriceFormatUtil.format(ad.getRevenue() * 1000000);
                    if(TextUtils.equals(mVideoLoadName, NETWORKNAME)||TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)){
                        reportAdvPrice(cpm, 1);
                    }else{
                        String reportPid = MaxRevenueHelper.getReportPid(ad, adzConfig, isBidding());
                        MaxReportManager.getInstance().reportPrice(reportPid, cpm);
                    }
                }
            }
        });
        rewardedAd.loadAd();
        setRotaRequestTime();
        if (isBidding()) {
            reportChildBidRequest();
        }
    }

    private void log(String msg){
        // The prefix carries the original platId and marks C2S mode, so logs from both modes can
        // be told apart.
        String str = platId + "------Max Video ";
        if(isBidding()){
            str = platId + "------Max C2S Video ";
        }
        AdTestUtil.LogDByDebug(str+msg);
    }

    @Override
    public void startShowAd() {
        log( "startShowAd");
        if(ctx==null||((Activity)ctx).isFinishing()){
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd();
                }
            }
        });
    }

    @Override
    public boolean isLoaded() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log( " isLoad true : ");
            return true;
        }
        return false;
    }

    @Override
    public int getAdPlatId() {
        // Bidding instances report the C2S id and waterfall instances report 760, independent of
        // the id written into adPlatConfig after a load.
        if(isBidding()){
            return ADPLAT_C2S_ID;
        }
        return ADPLAT_ID;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Detaching the listener keeps late callbacks away from this adapter. With the field null,
        // the next loadAd builds a new instance and runs Amazon init again.
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        // A timeout ends the adapter through finish(). The load callbacks also check isTimeOut, so
        // results that arrive late are dropped.
        finish();
    }

    /**
     * Picks the platform id reported for a bidding fill: the C2S id for AppLovin, 871 for the
     * exchange, and for any other network the platformId, adzPlat and virId taken from mVirIds.
     * canReportData is true only in the first two cases. canReportBidding follows the mapping's
     * bidding flag and is false when no mapping was found.
     */
    private void setBidPlatformId(String name) {

        switch (name) {
            case NETWORKNAME:
                adPlatConfig.platId = ADPLAT_C2S_ID;
                canReportData = true;
                break;
            case NETWORKNAME_EXCHANGE:
                int exchangePlatId = 871;
                adPlatConfig.platId = exchangePlatId;
                canReportData = true;
                break;
            default:
                canReportData = false;
                if(mVirIds==null){
                    canReportBidding = false;
                }else{
                    adPlatConfig.platId = mVirIds.platformId;
                    adPlatConfig.adzPlat = mVirIds.adzPlat;
                    adPlatConfig.adIdVals = mVirIds.virId;
                    if (mVirIds.bidding == 1) {
                        canReportBidding = true;
                    } else {
                        canReportBidding = false;
                    }
                }

                break;
        }
    }

    @Override
    public int getSubPlat() {
        // Returns 3 only for a bidding instance that has a mapping; otherwise 0, matching the tag
        // used in reportChildBidRequest.
        if (!isBidding()) {
            return 0;
        }
        if (mVirIds == null) {
            return 0;
        }
        return 3;
    }

    @Override
    public int getParentId() {
        // Returns the C2S id as parent only under the same condition as getSubPlat.
        if (!isBidding()) {
            return 0;
        }
        if (mVirIds == null) {
            return 0;
        }
        return ADPLAT_C2S_ID;
    }
}
