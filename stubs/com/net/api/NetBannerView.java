package com.net.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

/**
 * Stand-in for NetMarvel's NetBannerView (the SDK is not here): loadAd fills a plain placeholder
 * banner and reports loaded; it reports an impression once attached; a tap reports a click.
 */
public class NetBannerView extends FrameLayout {
    private NetBannerAdListener listener;
    private String placementId;
    private boolean ready;
    private boolean impressed;

    public NetBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(NetBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                View placeholder = AdPlaceholder.bannerView(getContext(), "NetMarvel", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.adClicked();
                        }
                    }
                });
                removeAllViews();
                addView(placeholder, new LayoutParams(-1, -1));
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(placementId);
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ready && !impressed && listener != null) {
            impressed = true;
            listener.adImpression();
        }
    }

    public boolean isReady() {
        return ready;
    }

    public double getEcpm() {
        return 0;
    }

    public void destroy() {
        listener = null;
        ready = false;
        removeAllViews();
    }
}
