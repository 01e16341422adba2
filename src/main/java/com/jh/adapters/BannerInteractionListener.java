/*
 * Forwards Bigo ad interaction events for a rendered native banner to the adapter that owns the
 * render task. Clicks become notifyClickAd and impressions become notifyShowAd, while close, open
 * and error events are only logged.
 */
package com.jh.adapters;

import androidx.annotation.NonNull;

import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;

class BannerInteractionListener implements AdInteractionListener {
    /**
     * Gives access to the adapter through task.adapter.
     */
    final NativeBannerRenderTask task;


    @Override
    public void onAdClicked() {
        task.adapter.log("onAdClicked ");
        task.adapter.notifyClickAd();
    }

    @Override
    public void onAdClosed() {
        task.adapter.log("onAdClosed ");
    }

    @Override
    public void onAdError(@NonNull AdError adError) {
        task.adapter.log("onAdError " + adError.getMessage());
    }

    @Override
    public void onAdImpression() {
        task.adapter.log("onAdImpression ");
        task.adapter.notifyShowAd();
    }

    @Override
    public void onAdOpened() {
        task.adapter.log("onAdOpened ");
    }


    BannerInteractionListener(NativeBannerRenderTask task) {
        this.task = task;
    }
}
