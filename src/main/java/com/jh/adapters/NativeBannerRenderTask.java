/*
 * Builds a NativeBannerView from the adapter's loaded Bigo native ad on the UI thread and hands
 * the result to a BannerRenderCallback. It first attaches a BannerInteractionListener, then
 * creates the layout, the media view and three text views and fills them from the ad with
 * fallbacks. It passes the same views to the callback so they can be registered for clicks. The
 * bidding flag and the price are carried through and decide how success is reported.
 */
package com.jh.adapters;

import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.utils.CommonUtil;

import sg.bigo.ads.api.MediaView;
import com.jh.view.NativeBannerView;

class NativeBannerRenderTask implements Runnable {
    final BigoNativeBannerAdapter adapter;
    final boolean bidding;
    final double price;

    NativeBannerRenderTask(BigoNativeBannerAdapter adapter, boolean bidding, double price) {
        this.adapter = adapter;
        this.bidding = bidding;
        this.price = price;
    }

    @Override
    public void run() {
        // adapter.mNativeAd must already be set; adLoadListener sets it before posting this task.
        adapter.mNativeAd.setAdInteractionListener(new BannerInteractionListener(this));
        RelativeLayout l = new RelativeLayout(adapter.ctx);
        MediaView mediaView = new MediaView(adapter.ctx);
        TextView titleView = new TextView(adapter.ctx);
        titleView.setTag(2);
        TextView descView = new TextView(adapter.ctx);
        descView.setTag(6);
        TextView actionView = new TextView(adapter.ctx);
        actionView.setTag(7);
        adapter.log("getCreativeType " + adapter.mNativeAd.getCreativeType());
        adapter.log("getTitle " + adapter.mNativeAd.getTitle());
        adapter.log("getDescription " + adapter.mNativeAd.getDescription());
        adapter.log("getCallToAction " + adapter.mNativeAd.getCallToAction());
        adapter.log("getAdvertiser " + adapter.mNativeAd.getAdvertiser());
        adapter.log("getWarning " + adapter.mNativeAd.getWarning());
        adapter.log("hasIcon " + adapter.mNativeAd.hasIcon());

        // An empty description is replaced by the title, and an empty call-to-action by the text
        // "install". The media view is 100 dp wide, converted to pixels.
        new NativeBannerView.NativeBannerViewBuilder()
                .setRenderType(1)
                .setNativeAdLayout(l)
                .setMediaView(mediaView)
                .setTitle(adapter.mNativeAd.getTitle())
                .setTitleView(titleView)
                .setDesc(TextUtils.isEmpty(adapter.mNativeAd.getDescription()) ? adapter.mNativeAd.getTitle() : adapter.mNativeAd.getDescription())
                .setDescView(descView)
                .setCtaText(TextUtils.isEmpty(adapter.mNativeAd.getCallToAction()) ? "install" : adapter.mNativeAd.getCallToAction())
                .setActionView(actionView)
                .setMediaLayoutType(2)
                .setFixType(1)
                .setMediaW(CommonUtil.dip2px(adapter.ctx, 100f))
                .build(adapter.ctx)
                .render(new BannerRenderCallback(this, titleView, descView, actionView, l, mediaView));

    }
}
