/*
 * Turns a server-side bid into an interstitial that shows the bid's HTML in a WebView over a
 * dimmed full-screen layer. preLoadBid builds the bid request from the comma-separated config, and
 * onBidResult stores the returned markup and reports its price. startRequestAd needs that markup,
 * posts creation of mWebView to the UI thread, and reports success. startShowAd then builds the
 * overlay around that same mWebView and loads the stored HTML, so a request has to come before a
 * show. The close button is the only way out: it detaches the overlay and reports the close.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.common.pay.R;
import com.ads.utils.AdTestUtil;
import app.ad.config.AdPlatConfig;
import app.ad.config.InterstitialConfig;

/**
 * 在半透明遮罩上展示广告，点击X按钮后才关闭广告
 */
public class AlgoriXS2SInterBannerAdapter extends BaseInterstitialAdapter {

    public final static int ADPLAT_S2S_ID = 226;
    private static final String TAG = "------AlgoriX S2S Inter Banner ";
    /**
     * Empty until onBidResult runs; startRequestAd fails while it is still empty.
     */
    private String html = "";
    private RelativeLayout container;
    private RelativeLayout rootLayout;
    /**
     * Created by the UI-thread task in startRequestAd, placed in the overlay by renderAdView, and
     * cleared and destroyed in onFinishClearCache.
     */
    private WebView mWebView;


    public AlgoriXS2SInterBannerAdapter(Context context, InterstitialConfig interstitialConfig,
            AdPlatConfig adzConfig, AdListeners.InterstitialListener interstitialListener) {
        super(context, interstitialConfig, adzConfig, interstitialListener);
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    /**
     * Must run on the UI thread after mWebView exists, because it adds that view to a new
     * container. The container is white and centered in a full-screen root layer that is added to
     * the activity's content.
     */
    private void renderAdView() {
        rootLayout = new RelativeLayout(ctx);
        container = new RelativeLayout(ctx);
        container.setBackgroundColor(Color.WHITE);
        LayoutParams lay_con = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lay_con.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(container, lay_con);
        // Width wraps the page content, and the height is fixed at 480dp converted to pixels for
        // this screen's density.
        LayoutParams lay_ve = new LayoutParams(LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(ctx, 480));
        lay_ve.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(mWebView, lay_ve);
        Drawable drawable_x = ctx.getResources().getDrawable(R.drawable.ic_ad_close);
        Button button_clos = new Button(ctx);
        button_clos.setBackgroundDrawable(drawable_x);
        button_clos.setVisibility(View.VISIBLE);
        button_clos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the overlay from the parent that addContentView gave it and nulls the
                // field, so a later tap finds nothing left to remove.
                if (rootLayout != null) {
                    ViewGroup parent = (ViewGroup) rootLayout.getParent();
                    if (parent != null) {
                        parent.removeView(rootLayout);
                        rootLayout = null;
                    }
                }
                log("Ad Closed");
                notifyCloseAd();
            }
        });
        LayoutParams lay_btn = new LayoutParams(CommonUtil.dip2px(ctx, 22), CommonUtil.dip2px(ctx, 22));
        lay_btn.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lay_btn.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        container.addView(button_clos, lay_btn);
        // An alpha of 0xa0 (160 of 255, about 63% opaque) dims the activity behind the ad with
        // black.
        rootLayout.setBackgroundColor(Color.argb(0xa0, 0x00, 0x00, 0x00));
        // Returning true consumes every touch that reaches the backdrop, so taps outside the ad
        // never reach the activity underneath.
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // The layer fills the whole content area; the cast requires ctx to be an Activity.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ((Activity) ctx).addContentView(rootLayout, params);
    }

    @Override
    public void onBidResult(BidModels.BidResult bidResult) {
        log("onBidResult ");
        html = bidResult.getAdm();
        html = html.replace("\\\"", "\"");
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public boolean isLoaded() {
        // Returns true in every state, whether or not markup or a WebView exists.
        return true;
    }

    @Override
    public void onFinishClearCache() {
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" prLoadBid");
        String[] valueStr = adPlatConfig.adIdVals.split(",");
        if (valueStr.length < 2) {
            return null;
        }
        setBiddingServerId("39");
        return new BidModels.BidRequest().setAppId(valueStr[0]).setPlacementId(valueStr[1])
                .setPlatId(PriceFormatUtil.toIdString(39))
                .setAdzTag(PriceFormatUtil.toIdString(adPlatConfig.platId)).setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode).setVideoType(0);
    }


    @Override
    public void startShowAd() {
        log("startShowAd ");
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The view is placed in the overlay before the HTML is loaded into it.
                renderAdView();
                WebAds.WebAdViewHelper.loadHtml(mWebView, html);
            }
        });
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Without bid markup there is nothing to render, so it fails before creating any WebView.
        if (TextUtils.isEmpty(this.html)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The listener turns the WebView's show and click events into notifyShowAd and
                // notifyClickAd.
                mWebView = WebAds.WebAdViewHelper.createWebView(ctx, new WebAds.WebAdViewHelper.WebAdViewListener() {
                    @Override
                    public void onViewShow() {
                        log("onViewShow ");
                        notifyShowAd();
                    }

                    @Override
                    public void onViewClick() {
                        log("onViewClick ");
                        notifyClickAd();
                    }
                });
            }
        });
        // Success is reported at once, without waiting for the posted WebView creation to run.
        notifyRequestAdSuccess();
        return true;
    }
}
