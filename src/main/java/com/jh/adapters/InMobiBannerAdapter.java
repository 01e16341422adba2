/*
 * Requests an InMobi banner and hands it to the banner base adapter. startRequestAd reads an
 * account id and a numeric placement id from the config and starts SDK initialisation if needed.
 * Otherwise it creates the banner on the UI thread with auto refresh and animation off, wraps it
 * in a centred 320 by 50 dp RelativeLayout and triggers load from an async task. bannerAdListener
 * maps SDK events onto the base notify methods and adds the container to the layout once the load
 * succeeds. Lifecycle calls go to the banner, and onFinishClearCache empties and releases the
 * container and the banner.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.ads.utils.AdManager;
import com.ads.utils.AdTestUtil;

import java.util.Map;

import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class InMobiBannerAdapter extends BaseBannerAdapter {

    public final static int ADPLAT_ID = 106;
    /**
     * Wrapper created per request. It is what addAdView receives, not the banner itself.
     */
    private RelativeLayout adContainer;
    private InMobiBanner mBanner;
    /**
     * Placement id parsed as a long from the second config value.
     */
    private Long mPid;

    public InMobiBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig,
                               AdPlatConfig config, AdListeners.AdListener2 listener) {
        super(viewGroup, context, bannerConfig, config, listener);
    }


    /**
     * Nulls the listener field, then empties and drops the container before destroying the banner.
     */
    @Override
    public void onFinishClearCache() {
        if (bannerAdListener != null) {
            bannerAdListener = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        }

    }

    @Override
    public void onPause() {
        if (mBanner != null) {
            mBanner.pause();
        }
    }

    @Override
    public void onResume() {
        if (mBanner != null) {
            mBanner.resume();
        }
    }

    /**
     * With adIdVals "123,456" the account id is "123" and the placement is 456L. A non-numeric
     * second value makes Long.parseLong throw NumberFormatException out of this method. When the
     * SDK is not ready it starts init and returns false, so the caller has to request again. It
     * returns true once creation is posted to the UI thread.
     */
    @Override
    public boolean startRequestAd() {
        String adsId = adPlatConfig.adIdVals;
        String[] keys = adsId.split(",");
        String account_id = null;
        if (keys.length >= 2) {
            account_id = keys[0];
            mPid = Long.parseLong(keys[1]);
            log("pid : " + mPid);
        }


        if (TextUtils.isEmpty(account_id) || mPid == null) {
            return false;
        }
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            if (!InmobiInitManager.getInstance().isInit()) {
                InmobiInitManager.getInstance().initSDK(ctx, account_id, null);
                return false;
            }
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBanner = new InMobiBanner(ctx, mPid);
                    mBanner.setEnableAutoRefresh(false);
                    mBanner.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
                    mBanner.setListener(bannerAdListener);
                    adContainer = new RelativeLayout(ctx);
                    // The same params serve both the container and the banner inside it.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            dp2px(320),
                            dp2px(50));
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    adContainer.setLayoutParams(layoutParams);
                    if (mBanner != null) {
                        adContainer.addView(mBanner, layoutParams);
                        // load runs through AdManager's async task runner. The null check covers a
                        // banner destroyed by onFinishClearCache before the task runs.
                        AdManager.getInstance().startAsyncTask(new Runnable() {
                            @Override
                            public void run() {
                                if (mBanner != null) {
                                    mBanner.load();
                                }
                            }
                        });
                    }

                }
            });

            return true;
        } else {
            return false;
        }
    }


    /**
     * Rounds dp to pixels: 320 dp at density 2.625 gives 320 * 2.625 + 0.5 = 840.5, truncated to
     * 840.
     */
    private int dp2px(int dimen) {
        final float scale = ctx.getResources().getDisplayMetrics().density;
        return (int) (dimen * scale + 0.5f);
    }

    /**
     * Dismiss, click and impression events are reported without timeout or activity checks, and
     * every click is forwarded.
     */
    private BannerAdEventListener bannerAdListener = new BannerAdEventListener() {


        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            log("onAdDismissed");
            notifyCloseAd();
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
            log("onAdDisplayed");
        }

        @Override
        public void onUserLeftApplication(InMobiBanner banner) {
            log("onUserLeftApplication");
        }

        @Override
        public void onAdClicked(@NonNull InMobiBanner inMobiBanner, Map<Object, Object> map) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdImpression(@NonNull InMobiBanner inMobiBanner) {
            log("onAdImpression");
            notifyShowAd();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
            // Results after a timeout or while the activity is finishing are dropped. There is no
            // duplicate guard, so each load callback that passes is reported.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: " + status.getMessage());
            notifyRequestAdFail(status.getMessage());
        }

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadSucceeded");
            notifyRequestAdSuccess();
            addAdView(adContainer);
        }
    };

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Inmobi Banner " + msg);
    }
}
