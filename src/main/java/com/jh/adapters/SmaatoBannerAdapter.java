/*
 * Renders a server-to-server bid banner from the creative returned by bidding. preLoadBid builds
 * the bid request from adIdVals. onBidResult stores the result and its media bean and reports the
 * price, and receiveBidResult passes the win and loss URLs on. startRequestAd picks a render path
 * on the UI thread by media type: type 1 is HTML in a WebView, type 2 is an image fetched with
 * Volley. Each path builds bannerLayout, reports success and calls doShow, which places the banner
 * in rootView and fires the impression trackers. Taps open the creative's URL and fire the click
 * trackers. onFinishClearCache detaches the view and cancels any pending image load.
 */
package com.jh.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.ads.utils.AdTestUtil;
import com.safedk.android.utils.Logger;

import java.util.List;
import java.util.Map;
import app.ad.config.AdPlatConfig;
import app.ad.config.BannerConfig;

// s2s
public class SmaatoBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID = 886;
    /**
     * Container built by either render path. doShow attaches it to rootView, and
     * onFinishClearCache detaches it and nulls it.
     */
    private RelativeLayout bannerLayout;
    // s2s
    private boolean canTrackShow, canTrackClick;
    /**
     * Volley queue obtained in startRequestAd. While it is null, doTrack drops its request and
     * renderImageBanner reports failure.
     */
    private VolleySingleton singleton;
    /**
     * Kept so that receiveBidResult can report the win URL and the loss URL of this bid.
     */
    private BidModels.BidResult resultBidder;
    /**
     * Creative content from the bid. startRequestAd refuses to run while it is null.
     */
    private BidMediaBean bidMediaBean;
    private ImageRequest mImageRequest;

    public SmaatoBannerAdapter(ViewGroup viewGroup, Context context, BannerConfig bannerConfig,
                               AdPlatConfig adzConfig, AdListeners.AdListener2 adListener) {
        super(viewGroup, context, bannerConfig, adzConfig, adListener);

    }

    /**
     * Opens the URI with an ACTION_VIEW intent. The click is reported and tracked only if
     * startActivity returns normally; an exception is swallowed, so a failed launch reports no
     * click.
     */
    private void doClick(Uri uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (ctx != null) {
                SmaatoBannerAdapter.startActivitySafely(ctx, intent);
                notifyClickAd();
                trackClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doShow() {
        if (rootView != null) {
            rootView.removeAllViews();
            // Banner height is fixed at 50dp, width wraps the content, and the banner is centered
            // in rootView.
            RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, CommonUtil.dip2px(UserApp.curApp(), 50));
            rllp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            if (bannerLayout != null) {
                bannerLayout.setLayoutParams(rllp);
                rootView.addView(bannerLayout);
            }
        }
        // 展示
        notifyShowAd();
        this.canTrackClick = true;
        trackShow();

    }

    /**
     * Sends a fire-and-forget GET to a tracking URL. The response is only logged.
     */
    private void doTrack(String url) {

        StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" onResponse ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log(" onErrorResponse " + error);
            }
        });
        if (singleton != null) {
            singleton.addToRequestQueue(stringRequest);
        }
    }

    private void initImageBannerView(Bitmap bitmap, BidMediaBean bidMediaBean) {
        bannerLayout = new RelativeLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log(" onAdClicked ");
                // Reads the CTA URL at tap time. An empty URL makes the tap do nothing.
                String ctaUrl = bidMediaBean.getCtaUrl();
                if (!TextUtils.isEmpty(ctaUrl)) {
                    Uri uri = Uri.parse(ctaUrl);
                    doClick(uri);
                }
            }
        });
        imageView.setImageBitmap(bitmap);

        RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
                CommonUtil.dip2px(ctx,320), CommonUtil.dip2px(ctx,50));
        bannerLayout.addView(imageView, ip);
        // Set before doShow so that the trackShow call inside doShow fires the impression
        // trackers.
        this.canTrackShow = true;
        // Load success is reported just before the banner is shown; loading and showing happen
        // together in this adapter.
        notifyRequestAdSuccess();
        log(" imageView");
        doShow();
    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(adPlatConfig.platId + "------Smaato S2S banner " + msg);
    }

    private void renderImageBanner() {
        String imgUrl = bidMediaBean.getImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
           // With max width and height 0 Volley does not scale the decoded bitmap down. RGB_565
           // decoding uses two bytes per pixel.
           mImageRequest = new ImageRequest(
                    imgUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            if (response != null) {
                                log(" onResponse 请求图片成功");
                                initImageBannerView(response, bidMediaBean);
                            } else {
                                log(" onResponse 请求图片错误");
                                notifyRequestAdFail("image null");
                            }
                        }
                    },
                    0,
                    0,
                    ImageView.ScaleType.FIT_XY,
                    Bitmap.Config.RGB_565,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            log(" onResponse 请求图片错误");
                            notifyRequestAdFail("image null");
                        }
                    });
            if (singleton != null) {
                singleton.addToRequestQueue(mImageRequest);
            }else
            {
                // Without a request queue the image cannot be fetched, so the load fails at once.
                notifyRequestAdFail("");
            }
        } else {
            // A media bean with no image URL fails with an empty message.
            notifyRequestAdFail("");
        }

    }

    private void renderWebiewBanner() {
        String mediaContent = bidMediaBean.getMediaContent();

        if (!TextUtils.isEmpty(mediaContent)) {
            WebView webView = new WebView(ctx);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            WebSettings settings = webView.getSettings();

            // JavaScript, DOM storage, automatic windows and media playback without a user gesture
            // are enabled so that the HTML creative can run as delivered. The cache is bypassed.
            settings.setJavaScriptEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setDefaultTextEncodingName("utf-8");

            settings.setDomStorageEnabled(true);
            // setMixedContentMode exists only from Lollipop on, so it is guarded by the API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            settings.setLoadsImagesAutomatically(true);
            settings.setBlockNetworkImage(false);
            settings.setLoadWithOverviewMode(true);//设置 WebView 是否使用预览模式加载界面。
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setMediaPlaybackRequiresUserGesture(false);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//设置自适应手机

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    log("onReceivedSslError " + error.toString());
                    // Falls through to the default WebViewClient handling, which cancels the load
                    // that hit the SSL error.
                    super.onReceivedSslError(view, handler, error);
                }

                // Every navigation from the creative is handled as a click and opened outside.
                // Returning true stops the WebView from loading the URL itself.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    log(" shouldOverrideUrlLoading Url " + url);

                    if (!TextUtils.isEmpty(url)) {
                        Uri uri = Uri.parse(url);
                        doClick(uri);
                    }
                    return true;
                }
            });

            bannerLayout = new RelativeLayout(ctx);
            RelativeLayout.LayoutParams ip = new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(ctx, 320), CommonUtil.dip2px(ctx, 50));
            bannerLayout.addView(webView, ip);

            // Loads the bid's HTML markup directly with no base URL.
            webView.loadDataWithBaseURL(null, mediaContent, "text/html", "utf-8", null);
            this.canTrackShow = true;
            notifyRequestAdSuccess();
            log(" webView");

            doShow();

        } else {
            // Empty HTML content fails the load with an empty message.
            notifyRequestAdFail("");
        }
    }

    private void trackClick() {
        if (canTrackClick) {
            canTrackClick = false;
            // Sends one GET per URL in the order the list returns them.
            List<String> clicktrackers = bidMediaBean.getClicktrackers();
            for (String clicktracker : clicktrackers) {
                doTrack(clicktracker);
            }
        }
    }

    private void trackShow() {
        if (canTrackShow) {
            canTrackShow = false;

            List<String> impressiontrackers = bidMediaBean.getImpressiontrackers();
            for (String impressiontracker : impressiontrackers) {
                doTrack(impressiontracker);
            }
        }
    }

    @Override
    public void onBidResult(BidModels.BidResult bidResult) {
        // Stored for both rendering and receiveBidResult. The price goes to the base class at
        // once.
        resultBidder = bidResult;
        bidMediaBean = bidResult.getBidMediaBean();
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Teardown is posted to the UI thread because it changes views. If the activity is already
        // finishing, nothing is cleared here.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bannerLayout != null) {
                        if (rootView != null) {
                            rootView.removeView(bannerLayout);
                        }
                        bannerLayout = null;
                    }
                    if (singleton != null) {
                        // Only this adapter's reference is dropped, so any later doTrack call is
                        // ignored.
                        singleton = null;
                    }
                    if (mImageRequest != null) {
                        // Cancelled so that a late image response cannot build a banner after the
                        // clear.
                        mImageRequest.cancel();
                        mImageRequest = null;
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    protected BidModels.BidRequest preLoadBid() {
        log(" prLoadBid");
        // Same "appId,placementId" format as the render side. Fewer than two elements returns null
        // instead of a request.
        String[] keys = adPlatConfig.adIdVals.split(",");
        if (keys.length < 2) {
            return null;
        }

        // The bidding server id and the plat id are both formed from 31, while the adz tag comes
        // from this adapter's platId.
        setBiddingServerId("31");

        BidModels.BidRequest bidRequest = new BidModels.BidRequest()
                .setAppId(keys[0])
                .setPlacementId(keys[1])
                .setPlatId(PriceFormatUtil.formatId(31))
                .setAdzTag(PriceFormatUtil.formatId(adPlatConfig.platId))
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    @Override
    public void receiveBidResult(boolean isWin, double loseCpm, String highestLossPlatId, Map<String, Object> extraParams) {
        super.receiveBidResult(isWin, loseCpm, highestLossPlatId, extraParams);

        // Without a stored bid result there are no URLs to report. The base class has already been
        // told the outcome.
        if (resultBidder == null) {
            return;
        }

        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(),loseCpm,highestLossPlatId);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        if (bidMediaBean == null) {
            return false;
        }
        // The queue is fetched before rendering because both paths send their requests through it.
        singleton = VolleySingleton.getInstance(UserApp.curApp());

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any media type other than 1 or 2 renders nothing and reports neither success nor
                // failure, although this method returns true.
                int mediaType = bidMediaBean.getMediaType();
                // 1,网页广告
                switch (mediaType) {
                    case 1://webiew
                        renderWebiewBanner();
                        break;
                    case 2://image
                        renderImageBanner();
                        break;
                    default://other
                        break;
                }
            }
        });
        return true;
    }

    /**
     * Launches the intent from the given context after logging a fixed debug line. A null intent
     * is ignored.
     */
    public static void startActivitySafely(Context context, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if(intent == null)
        {
            return;
        }
        context.startActivity(intent);
    }
}
