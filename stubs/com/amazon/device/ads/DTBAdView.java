/*
 * fetchAd ignores bidInfo, where the Amazon SDK loads the creative that bid names, and it reports
 * no failure to the listener.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import standin.AdPlaceholder;

/**
 * Stand-in for Amazon APS DTBAdView (the SDK is not here): fetchAd shows a plain placeholder
 * banner and reports loaded and impression; a tap reports a click.
 */
public class DTBAdView extends FrameLayout {
    private DTBAdInterstitialListener listener;

    public DTBAdView(Context context) {
        super(context);
    }

    public DTBAdView(Context context, DTBAdInterstitialListener listener) {
        super(context);
        this.listener = listener;
    }

    public void fetchAd(String bidInfo) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                View placeholder = AdPlaceholder.bannerView(getContext(), "Amazon", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(DTBAdView.this);
                        }
                    }
                });
                removeAllViews();
                addView(placeholder, new LayoutParams(-1, -1));
                if (listener != null) {
                    listener.onAdLoaded(DTBAdView.this);
                    listener.onImpressionFired(DTBAdView.this);
                }
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
