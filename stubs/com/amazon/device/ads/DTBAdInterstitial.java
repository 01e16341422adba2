package com.amazon.device.ads;

import android.content.Context;

import standin.AdPlaceholder;

/**
 * Stand-in for Amazon APS DTBAdInterstitial (the SDK is not here): fetchAd reports loaded; show
 * opens the shared full-screen placeholder (open, impression; a tap is a click; played out it
 * reports video completed; closing it reports closed).
 */
public class DTBAdInterstitial {
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private boolean loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded(null);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdPlaceholder.showFullScreen(context, "Amazon", true, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                listener.onAdOpen(null);
                listener.onImpressionFired(null);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(null);
            }

            @Override
            public void onCompleted() {
                listener.onVideoCompleted(null);
            }

            @Override
            public void onClosed() {
                listener.onAdClosed(null);
            }
        });
    }
}
