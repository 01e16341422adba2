/*
 * Loads and displays PubMatic OpenWrap banners for the shared banner adapter base. startRequestAd
 * checks the "publisherId,profileId,unitId" config and starts SDK init if needed. It then builds a
 * POBBannerView on the UI thread and attaches the listener. When the banner is received, the
 * listener reports success, adds the view to the container and reports a show in one step, because
 * the banner is on screen once added. onFinishClearCache detaches and releases the view.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.ads.utils.AdTestUtil;
import com.pubmatic.sdk.common.POBAdSize;
import com.pubmatic.sdk.common.POBError;
import com.pubmatic.sdk.openwrap.banner.POBBannerView;

import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class PubmaticBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_ID = 116;
    /**
     * A new view is created on the UI thread for each request; the field is null before the first
     * request and after cleanup.
     */
    private POBBannerView bannerView;

    public PubmaticBannerAdapter(ViewGroup adsContainer, Context ctx, BannerConfig adPlaceid, AdPlatConfig adzConfig, AdListeners.AdListener2 adListener) {
        super(adsContainer, ctx, adPlaceid, adzConfig, adListener);
    }

    private void log(String log) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId  + "------Pubmatic Banner " + log);
    }

    @Override
    public void onFinishClearCache() {
        if (listener != null) {
            listener = null;
        }

        // The view is taken out of the container before its listener is cleared and the reference
        // is dropped.
        if (rootView != null && bannerView != null) {
            rootView.removeView(bannerView);
        }
        if (bannerView != null) {
            // Clearing the listener first keeps late callbacks from reaching an adapter that has
            // already cleaned up.
            bannerView.setListener(null);
            bannerView.Lu();
            bannerView = null;
        }

    }

    private POBBannerView.POBBannerViewListener listener = new POBBannerView.POBBannerViewListener() {

        @Override
        public void onAdReceived(@NonNull POBBannerView bannerView) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // A callback that arrives after cleanup has already dropped the view is ignored.
            if (PubmaticBannerAdapter.this.bannerView == null) {
                return;
            }
            log("onAdReceived");
            // Success is reported before the view is added, and the show is reported only after it
            // is in the container.
            notifyRequestAdSuccess();
            addAdView(PubmaticBannerAdapter.this.bannerView);
            notifyShowAd();
        }

        @Override
        public void onAdFailed(@NonNull POBBannerView bannerView, @NonNull POBError pmError) {
            if (isTimeOut) {
                return;
            }
            if (ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            // The failure message carries the error's message and code for the log and for the
            // failure notice.
            if (pmError != null) {
                String ret = " onAdFailed 请求失败  msg:" + pmError.xZp() + " code:" + pmError.WOp();
                log(ret);
                notifyRequestAdFail(ret);
            }
        }

        @Override
        public void onAdOpened(@NonNull POBBannerView bannerView) {
            log(" onAdOpened ");
        }

        @Override
        public void onAdClosed(@NonNull POBBannerView bannerView) {
            log(" onAdClosed ");
        }

        @Override
        public void onAppLeaving(@NonNull POBBannerView bannerView) {
            log(" onAppLeaving ");
        }

        @Override
        public void onAdClicked(@NonNull POBBannerView bannerView) {
            log(" onAdClicked 点击广告");
            notifyClickAd();
        }
    };

    @Override
    public boolean startRequestAd() {
        final String[] splits = adPlatConfig.adIdVals.split(",");
        // Three comma-separated parts are required; any extra parts are ignored.
        if (splits.length < 3) {
            return false;
        }
        final String publisherId = splits[0];
        final String profileId = splits[1];
        final String unitId = splits[2];
        log(" unitId : " + unitId);
        // The publisher id and profile id must be non-empty.
        if (TextUtils.isEmpty(publisherId)) {
            return false;
        }
        if (TextUtils.isEmpty(profileId)) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // profileId is later parsed with Integer.parseInt, so values that fail the numeric check
        // are rejected here.
        if (!PubmaticInitManager.isNumeric(profileId)){
            return false;
        }
        if (!PubmaticInitManager.getInstance().isInit()) {
            // Init is started here with an empty id and no listener, and the request goes on
            // without waiting for it to finish.
            PubmaticInitManager.getInstance().initSDK(ctx,"",null);
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int profileIdInt = 0;
                if (!TextUtils.isEmpty(profileId)) {
                    profileIdInt = Integer.parseInt(profileId);
                }
                // Each request makes a fresh view, replacing any earlier reference held in the
                // field.
                bannerView = new POBBannerView(ctx);
                bannerView.init(publisherId, profileIdInt, unitId, POBAdSize.xZp);
                bannerView.setListener(listener);
                bannerView.UdXZi();
                bannerView.Mgl();
            }
        });
        return true;
    }

}
