package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.common.utils.PriceFormatUtil;
import BidModels.BidRequest;
import BidModels.BidResult;
import com.jh.adapters.WebAds.WebAdViewHelper;

import static com.ads.utils.AdTestUtil.LogDByDebug;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

/**
 * Banner adapter for server-to-server bidding: the bid result carries the HTML markup that is
 * later rendered in a WebView.
 */
public class AlgoriXS2SBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_S2S_ID = 225;
    private final static String TAG = "------AlgoriX S2S banner ";
    private String html = "";
    private WebView mWebView;

    public AlgoriXS2SBannerAdapter(ViewGroup viewGroup, Context context,
                                   BannerConfig bannerConfig,
                                   AdPlatConfig adzConfig,
                                   AdListeners.AdListener2 listener) {
        super(viewGroup, context, bannerConfig, adzConfig, listener);
    }

    private void log(String msg) {
        LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log("onBidResult ");
        // Escaped quotes in the returned markup are unescaped before it is loaded; a null adm
        // would throw on replace.
        html = bidResult.getAdm();
        html = html.replace("\\\"", "\"");
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        // The WebView is destroyed but the field is kept, so a later request builds a new one.
        if (null != mWebView) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" prLoadBid");
        String[] ids = adPlatConfig.adIdVals.split(",");

        // adIdVals is expected as "appId,placementId"; with fewer than two parts no bid request is
        // made.
        if (ids.length < 2) {
            return null;
        }
        // The bidding server id and the plat id sent in the request are both 39.
        setBiddingServerId("39");
        return new BidRequest()
                .setAppId(ids[0])
                .setPlacementId(ids[1])
                .setPlatId(PriceFormatUtil.intToString(39))
                .setAdzTag(PriceFormatUtil.intToString(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setVideoType(0);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (this.ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // Without markup from a prior onBidResult there is nothing to render, so the request is
        // refused.
        if (TextUtils.isEmpty(html)) {
            return false;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView = WebAdViewHelper.createWebView(ctx, new WebAdViewHelper.WebAdViewListener() {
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
                addAdView(mWebView);
                WebAdViewHelper.loadHtml(mWebView, html);
            }
        });
        // Success is reported right away, before the posted Runnable has created or loaded the
        // WebView.
        notifyRequestAdSuccess();
        return true;
    }
}
