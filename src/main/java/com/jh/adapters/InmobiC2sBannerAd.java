/*
 * Bids for and shows an InMobi banner in two phases. preLoadBid reads the SDK id and the placement
 * from the config. If the SDK is not ready it starts initialization and returns null. Otherwise it
 * builds a 320x50 dp banner on the UI thread, attaches a listener and preloads it, and the fetch
 * callbacks report the bid price. startRequestAd then loads the preloaded banner. On load success
 * the container replaces whatever rootView held, and pause, resume and cache clearing are
 * forwarded to the banner.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.ads.utils.AdTestUtil;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class InmobiC2sBannerAd extends BaseBannerAdapter {

    public static final int ADPLAT_C2S_ID = 850;
    /**
     * A new banner replaces this one on each preLoadBid and is written only from the UI-thread
     * runnable.
     */
    private InMobiBanner bannerAd;
    private RelativeLayout adContainer;

    public InmobiC2sBannerAd(ViewGroup viewGroup, Context context, BannerConfig ballConfig, AdPlatConfig mAdzConfig, AdListeners.AdListener2 baseListener) {
        super(viewGroup, context, ballConfig, mAdzConfig, baseListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Inmobi C2S Banner " + msg);

    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (null != bannerAd) {
            bannerAd.destroy();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (null != bannerAd) {
            bannerAd.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (null != bannerAd) {
            bannerAd.resume();
        }
    }

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log( " preLoadBid");
        // The cast requires ctx to be an Activity; a finishing Activity produces no bid request.
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return null;
        }
        String adIdVal = adPlatConfig.adIdVals;
        // Example: "123,456" gives sdkId "123" and bannerId 456L, while "123" alone returns null.
        // A non-numeric second part makes Long.parseLong throw NumberFormatException out of this
        // method.
        String[] adIdVals = adIdVal.split(",");
        if (adIdVals.length < 2) {
            return null;
        }
        String sdkId = adIdVals[0];
        Long bannerId = Long.parseLong(adIdVals[1]);//占位id

        // When the SDK is not yet ready, this round gives no bid and only starts initialization; a
        // later preLoadBid call goes on to build the banner.
        if (!InmobiInitManager.getInstance().isInit()) {
            InmobiInitManager.getInstance().initSDK(ctx, sdkId, null);
            return null;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adContainer = null;
                bannerAd = new InMobiBanner(ctx, bannerId);
                // With auto refresh off, the banner only changes when load is called again through
                // startRequestAd.
                bannerAd.setEnableAutoRefresh(false);
                bannerAd.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);

                // The banner is centered in its own 320x50 dp container, and that container is
                // what gets placed in rootView on load.
                adContainer = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                        CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
                rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                adContainer.addView(bannerAd, rlParams);

                bannerAd.setListener(new BannerAdEventListener() {


                    @Override
                    public void onAdDisplayed(InMobiBanner inMobiBanner) {
                        log(" onAdDisplayed ");
                    }

                    @Override
                    public void onAdDismissed(InMobiBanner inMobiBanner) {
                        log(" onAdDismissed ");
                        notifyCloseAd();
                    }

                    @Override
                    public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
                        log(" onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdLoadSucceeded(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdLoadSucceeded ");

                        notifyRequestAdSuccess();

                        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(
                                CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
                        // -1 is RelativeLayout.TRUE, so this matches the one-argument addRule used
                        // when the container was built.
                        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                        // Clearing rootView first leaves only this banner in it; if either view is
                        // null, the success is still reported but nothing is attached.
                        if (null != rootView && null != adContainer) {
                            rootView.removeAllViews();
                            rootView.addView(adContainer, rlParams);
                        }

                    }

                    @Override
                    public void onAdLoadFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdLoadFailed ");
                        notifyRequestAdFail("");
                    }

                    @Override
                    public void onAdFetchSuccessful(@NonNull InMobiBanner inMobiBanner, @NonNull AdMetaInfo adMetaInfo) {
                        log(" onAdFetchSuccessful ");
                        // bid is reported per thousand impressions
                        double ecpm = adMetaInfo.getBid() / 1000f;
                        log("inmobi auction success price " + ecpm);
                        // Example: a bid of 1.2 is reported as 0.0012.
                        notifyBidPrice(ecpm);
                    }

                    @Override
                    public void onAdFetchFailed(@NonNull InMobiBanner inMobiBanner, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                        log(" onAdFetchFailed inMobiAdRequestStatus " + inMobiAdRequestStatus.getMessage());
                        // A failed fetch is reported as price 0 rather than left without a bid.
                        notifyBidPrice(0);
                    }

                    @Override
                    public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
                        log(" onAdImpression ");
                        notifyShowAd();
                    }

                });
                log("banner preload ");
                if (null != bannerAd) {
                    // preload leads to onAdFetchSuccessful or onAdFetchFailed above, while the
                    // later load leads to onAdLoadSucceeded or onAdLoadFailed.
                    bannerAd.getPreloadManager().preload();
                }
            }
        });
        // This empty request is returned at once, before the runnable has necessarily run, so the
        // price reaches the caller later through notifyBidPrice.
        BidModels.BidRequest bidRequest = new BidModels.BidRequest();
        return bidRequest;
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if (null == ctx || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Requires that an earlier preLoadBid has created bannerAd; this only loads the ad
                // that was already preloaded.
                bannerAd.getPreloadManager().load();
            }
        });
        return true;
    }

}
