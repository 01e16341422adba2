/*
 * Receives the result of rendering a Bigo native banner and finishes the load. A failure is
 * reported as a request failure. A success stores the built view on the adapter, registers the
 * views for clicks and reports success.
 */
package com.jh.adapters;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.ads.api.MediaView;
import com.jh.view.NativeBannerView;

class BannerRenderCallback implements NativeBannerView.NativeBannerRenderCallback {
    final NativeBannerRenderTask task;
    final TextView titleView;
    final TextView descView;
    final TextView actionView;
    final RelativeLayout layout;
    final MediaView mediaView;

    BannerRenderCallback(NativeBannerRenderTask task, TextView titleView, TextView descView, TextView actionView, RelativeLayout layout, MediaView mediaView) {
        this.task = task;
        this.titleView = titleView;
        this.descView = descView;
        this.actionView = actionView;
        this.layout = layout;
        this.mediaView = mediaView;
    }

    @Override
    public void onRenderFail(String msg) {
        task.adapter.log("render fail");
        this.task.adapter.notifyRequestAdFail("onAdFailedToLoad");

    }

    @Override
    public void onRenderSuccess(NativeBannerView bannerView) {
        this.task.adapter.mNativeBannerView = bannerView;
        List<View> vs = new ArrayList<>();
        vs.add(titleView);
        vs.add(descView);
        vs.add(actionView);
        // The title, description and call-to-action views are passed as the clickable views,
        // together with the layout and the media view.
        this.task.adapter.mNativeAd.registerViewForInteraction(layout, mediaView, null, null, vs);
        // In bidding mode, success carries the bid price and the banner waits to be shown later;
        // otherwise it is shown right away.
        if (this.task.bidding) {
            this.task.adapter.notifyRequestAdSuccess(this.task.price);
        } else {
            this.task.adapter.notifyRequestAdSuccess();
            this.task.adapter.showBannerView();
        }
    }
}
