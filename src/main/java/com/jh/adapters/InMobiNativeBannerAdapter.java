/*
 * Loads an InMobi native ad and renders it as a banner inside rootView, in either a direct mode or
 * a bidding mode chosen by isBidding. startRequestAd parses the account and placement id, makes
 * sure the SDK is initialized and starts the load on the UI thread. nativeAdEventListener then
 * either reports a price (bidding) or renders at once (direct). render builds a NativeBannerView
 * from the loaded ad; its callback reports success in direct mode and places the view in rootView,
 * while in bidding mode startShowAd does the rendering later. Once isTimeOut is set, later load
 * and render results are dropped.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.ads.listeners.NativeAdEventListener;
import com.ads.utils.AdTestUtil;
import com.jh.view.NativeBannerView;

import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

public class InMobiNativeBannerAdapter extends BaseBannerAdapter {
    private InMobiNative inMobiNative;
    private NativeBannerView nativeBannerView;
   public static final int ADPLAT_ID = 107;
    public static final int ADPLAT_C2S_ID = 867;// c2s渠道标识
    /**
     * Placement id taken from the second field of adIdVals; it is read again inside the UI-thread
     * runnable that creates the InMobiNative.
     */
    private  Long mPid;

    public InMobiNativeBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig config,
                                     AdPlatConfig adzConf, AdListeners.AdListener2 adPlatListener) {
        super(viewGroup, context, config, adzConf, adPlatListener);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始");

        // adIdVals is expected as "account,placementId", e.g. "abc,123" gives account "abc" and
        // mPid 123; with fewer than two fields the request fails at once.
        String[] splitArray = adPlatConfig.adIdVals.split(",");
        if (splitArray.length < 2) {
            return false;
        }
        String account = splitArray[0];
        mPid = PriceFormatUtil.toLong(splitArray[1], 0L);
        log("pid : " +mPid);
        // ctx is cast to Activity here and in the later callbacks, so the adapter relies on being
        // built with an Activity context.
        if (TextUtils.isEmpty(account) || mPid==null  || ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        //初始化的值没有初始化的时候再初始化
        if( !InmobiInitManager.getInstance().isInit()){
            InmobiInitManager.getInstance().initSDK(ctx,account,null);
            return false;
        }
        log("start request");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            public void run() {
                inMobiNative = new InMobiNative(ctx,mPid, nativeAdEventListener);
                inMobiNative.load();
            }
        });
        return true;
    }


    private void log(String msg){
        String platId = "";
        if(isBidding()){
            platId = adPlatConfig.platId + "------Inmobi C2S Native Banner "  ;
        }else {
            platId = adPlatConfig.platId + "------Inmobi Native Banner "  ;
        }
        AdTestUtil.LogDByDebug(platId + msg);
    }

    @Override
    public void startShowAd() {
        super.startShowAd();

        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // In bidding mode the loaded ad is first rendered here; rendering needs both a title and a
        // description.
        if (!TextUtils.isEmpty(inMobiNative.getAdTitle()) && !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    render(ctx, inMobiNative);
                }
            });
        }

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        try {
            if (nativeAdEventListener != null) {
                nativeAdEventListener = null;
            }
            if (nativeBannerView != null && nativeBannerView.getParent() != null) {
                ((ViewGroup) nativeBannerView.getParent()).removeView(nativeBannerView);
            }
            if (inMobiNative != null) {
                inMobiNative.destroy();
                inMobiNative = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        if (this.inMobiNative != null) {
            this.inMobiNative.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        if (this.inMobiNative != null) {
            this.inMobiNative.resume();
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice , String nurl, Map<String,Object> winnerPlatInfo){
        super.receiveBidResult(isWin, secondPrice, nurl, winnerPlatInfo);
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        // Setting isTimeOut makes the listener and render ignore any result that arrives later;
        // the banner view is also told it timed out before finish().
        isTimeOut = true;
        if (nativeBannerView != null) {
            nativeBannerView.setTimeOut();
        }
        finish();
    }

    private NativeAdEventListener nativeAdEventListener =new NativeAdEventListener(){

        @Override
        public void onAdFetchSuccessful(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdFetchSuccessful(inMobiNative, adMetaInfo);
            log("onAdFetchSuccessful: ");
        }
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiNative inMobiNative, @NonNull AdMetaInfo adMetaInfo) {
            super.onAdLoadSucceeded(inMobiNative, adMetaInfo);
            log(" onAdLoadSucceeded ");
            // Results that arrive after a timeout or once the activity is finishing are ignored.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if(isBidding()){
                // The bid value is divided by 1000 before being reported, e.g. a bid of 2500 gives
                // a price of 2.5.
                double price = adMetaInfo.getBid()/1000.0;
                notifyRequestAdSuccess(price);
            }else {
                // Direct mode renders straight away and reports success from the render callback
                // rather than here; rendering happens only when both title and description are
                // present.
                if (!TextUtils.isEmpty(inMobiNative.getAdTitle()) && !TextUtils.isEmpty(inMobiNative.getAdDescription())) {
                    render( ctx, inMobiNative);
                }
            }
        }

        @Override
        public void onAdLoadFailed(@NonNull InMobiNative inMobiNative, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
            super.onAdLoadFailed(inMobiNative, inMobiAdRequestStatus);
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            log("onAdLoadFailed: " + inMobiAdRequestStatus.getMessage()+" "+inMobiAdRequestStatus.getStatusCode());
            notifyRequestAdFail(inMobiAdRequestStatus.getMessage());
        }
        // Impression, click and full-screen dismissal map onto notifyShowAd, notifyClickAd and
        // notifyCloseAd.
        @Override
        public void onAdImpression(@NonNull InMobiNative inMobiNative) {
            super.onAdImpression(inMobiNative);
            log("onAdImpressed");
            notifyShowAd();
        }
        @Override
        public void onAdClicked(@NonNull InMobiNative inMobiNative) {
            super.onAdClicked(inMobiNative);
            log("onAdClicked");
            notifyClickAd();
        }
        @Override
        public void onAdFullScreenDismissed(@NonNull InMobiNative inMobiNative) {
            super.onAdFullScreenDismissed(inMobiNative);
            log("onAdFullScreenDismissed");
            notifyCloseAd();
        }
    };


    private void render(Context context,InMobiNative nativeAd){

        // The new container is passed to getPrimaryViewOfWidth as both of its view arguments, and
        // the requested width is 100 dp converted to pixels.
        RelativeLayout adContainer = new RelativeLayout(context);
        int mediaHeight = CommonUtil.dip2px(context,100);
        View mediaView = nativeAd.getPrimaryViewOfWidth(context, adContainer, adContainer,
                mediaHeight);
        log("getAdIconUrl " + nativeAd.getAdIconUrl());
        NativeBannerView bannerView;
        // The layout depends on what the ad offers: a primary media view gives render type 1 with
        // a 100 dp media width, otherwise an icon URL gives render type 0 with the icon as media,
        // and an ad with neither is reported as a failed request.
        if (mediaView != null) {
            bannerView =  new NativeBannerView.NativeBannerViewBuilder()
                    .setRenderType(1)
                    .setNativeAdLayout(adContainer)
                    .setMediaView(mediaView)
                    .setTitle(nativeAd.getAdTitle())
                    .setDesc(nativeAd.getAdDescription())
                    .setCtaText(nativeAd.getAdCtaText())
                    .setMediaLayoutType(2)
                    .setMediaW(CommonUtil.dip2px(context,100))
                    .setFixType(1)
                    .build(context);
        } else if(!TextUtils.isEmpty(nativeAd.getAdIconUrl())) {
            bannerView =  new NativeBannerView.NativeBannerViewBuilder()
                    .setRenderType(0)
                    .setNativeAdLayout(adContainer)
                    .setTitle(nativeAd.getAdTitle())
                    .setDesc(nativeAd.getAdDescription())
                    .setCtaText(nativeAd.getAdCtaText())
                    .setMediaUrl(nativeAd.getAdIconUrl())
                    .build(context);
        } else {
            notifyRequestAdFail(" bannerView null");
            return;
        }
        // The timeout and activity state are checked again before the view is kept, because this
        // method also runs from startShowAd, after the load callback's own check.
        if (isTimeOut|| context == null || ((Activity) context).isFinishing()) {
            return;
        }
        nativeBannerView = bannerView;
        bannerView.render(new NativeBannerView.NativeBannerRenderCallback() {
            @Override
            public void onRenderFail(String msg) {
                notifyRequestAdFail(" bannerView null");
            }

            @Override
            public void onRenderSuccess(NativeBannerView view) {
                // In bidding mode success was already reported with the price at load time, so
                // only direct mode reports it here.
                if(!isBidding()){
                    notifyRequestAdSuccess();
                }
                if (rootView == null || view == null) {
                    return;
                }
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                // Any earlier banner is removed so that the container holds only this one,
                // centered.
                rootView.removeAllViews();
                rootView.addView(view, params);

                // A click anywhere on the banner view is forwarded to the ad, which reports the
                // click and opens the landing page.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log(" adContainer onClick ");
                        if (nativeAd != null) {
                            nativeAd.reportAdClickAndOpenLandingPage();
                        }
                    }
                });
            }
        });
    }


}
