/*
 * Loads and shows HyBid rewarded video ads in plain or bidding (C2S) mode, as chosen by
 * isBidding(). startRequestAd parses the ids, triggers SDK init when needed, and otherwise creates
 * and loads a HyBidRewardedAd. A single listener turns the SDK's events into the base class's
 * notify calls. Show and teardown run on the UI thread of the Activity held as ctx. mRewarded is
 * the state shared by isLoaded, show and cleanup.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ads.utils.AdTestUtil;

import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd;
import app.ad.config.AdPlatConfig;
import app.ad.config.VideoConfig;

public class HyBidRewardedAdapter extends BaseVideoAdapter {

    public final static int ADPLAT_ID = 814;
    public final static int ADPLAT_C2S_ID = 851;

    private HyBidRewardedAd mRewarded;

    public HyBidRewardedAdapter(Context ctx, VideoConfig config, AdPlatConfig pPlatConfig, AdListeners.AdPlatListener vendorListener) {
        super(ctx, config, pPlatConfig, vendorListener);

    }

    private void log(String message) {
        // The prefix combines the platform id with the mode, so plain and bidding log lines can be
        // told apart.
        String mode = isBidding() ? adPlatConfig.platId + "------Hybid C2S video " : adPlatConfig.platId + "------Hybid video ";
        AdTestUtil.LogDByDebug(mode + message);
    }

    @Override
    public boolean isLoaded() {
        // Ready only after a load succeeded and before destroy clears the reference.
        return mRewarded != null && mRewarded.isReady();
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // adIdVals must be "appToken,zoneId", so "T,Z" gives token T and zone Z. Fewer than two
        // parts, or either part empty, rejects the request.
        String[] arr = adPlatConfig.adIdVals.split(",");
        if (arr.length < 2) {
            return false;
        }

        String appToken = arr[0];
        String zoneId = arr[1];

        if (TextUtils.isEmpty(appToken)) {
            return false;
        }

        if(TextUtils.isEmpty(zoneId)){
            return false;
        }

        log("zoneId : " + zoneId);

        if (!HybidInitManager.getInstance().isInit()) {
            // When the SDK is not yet initialized, this call only starts init and reports failure,
            // so a later request is needed to actually load.
            HybidInitManager.getInstance().initSDK(ctx, appToken, null);
            // 初始化中
            return false;
        }


        // 开始请求
        log("start request");

        // Each request replaces mRewarded with a new ad bound to the shared listener below.
        mRewarded = new HyBidRewardedAd(ctx, zoneId, rewardedListener);
        mRewarded.load();

        return true;
    }

    @Override
    public void startShowAd() {
        log(" showAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is checked again on the UI thread, since the ad may have been
                // destroyed or cleared before the runnable runs.
                if (mRewarded != null && mRewarded.isReady()) {
                    mRewarded.show();
                }
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // ctx is cast to Activity, and cleanup is skipped once that Activity is finishing.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mRewarded != null) {
                        mRewarded.destroy();
                        mRewarded = null;
                    }
                }
            });


        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public double ecpm = 0.0;

    /**
     * Maps SDK callbacks onto the base adapter's lifecycle notifications.
     */
    HyBidRewardedAd.Listener rewardedListener = new HyBidRewardedAd.Listener() {

        @Override
        public void onRewardedLoaded() {
            log(" onRewardedLoaded");
            if (isBidding()) {
                // Bid points are divided by 1,000,000, so 2,500,000 gives a price of 2.5. Zero or
                // fewer points leave the price at 0.
                Integer bidPoints = mRewarded.getBidPoints();
                double price = 0;
                if (bidPoints > 0) {
                    price = bidPoints / 1000000.0;
                    log("hybid auction success price " + price);
                }

                notifyRequestAdSuccess(price);
            } else {
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onReward() {
            // The reward is reported before completion.
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }

        @Override
        public void onRewardedClick() {
            log(" onRewardedClick");
            notifyClickAd();
        }

        @Override
        public void onRewardedClosed() {
            log(" onRewardedClosed");
            notifyCloseVideoAd();
        }

        @Override
        public void onRewardedLoadFailed(Throwable throwable) {
            log(" onRewardedLoadFailed" + throwable.getMessage());
            // Only a fixed message goes to the base class; the throwable's text is logged.
            notifyRequestAdFail(" onRewardedLoadFailed");
        }

        @Override
        public void onRewardedOpened() {
            log(" onRewardedOpened");
            notifyVideoStarted();
        }

    };


}
