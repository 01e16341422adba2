package com.pubmatic.sdk.openwrap.banner;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.pubmatic.sdk.common.POBAdSize;

import standin.AdPlaceholder;

/**
 * Stand-in for PubMatic's POBBannerView (the SDK is not here). Obfuscated names kept: Mgl loads
 * (reports received with a plain placeholder banner), UdXZi pauses auto refresh, Lu destroys.
 * A tap on the placeholder reports a click.
 */
public class POBBannerView extends FrameLayout {
    private POBBannerViewListener listener;
    private POBAdSize adSize;
    private boolean destroyed;

    public POBBannerView(Context context) {
        super(context);
    }

    /**
     * Only the size is kept. The publisher, profile and ad unit ids are ignored, while PubMatic's
     * banner uses them to request its ad.
     */
    public void init(String publisherId, int profileId, String adUnitId, POBAdSize size) {
        this.adSize = size;
    }

    public void setListener(POBBannerViewListener listener) {
        this.listener = listener;
    }

    /** Pauses auto refresh: the stand-in never refreshes. */
    public void UdXZi() {
    }

    /** Loads the ad. */
    public void Mgl() {
        // Loading never fails here, so onAdFailed is never called, unlike PubMatic, which reports
        // a failed request through it.
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                removeAllViews();
                View placeholder = AdPlaceholder.bannerView(getContext(), "PubMatic", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(POBBannerView.this);
                        }
                    }
                });
                float density = getResources().getDisplayMetrics().density;
                int w = adSize != null ? adSize.getAdWidth() : 320;
                int h = adSize != null ? adSize.getAdHeight() : 50;
                addView(placeholder, new LayoutParams((int) (w * density), (int) (h * density)));
                if (listener != null) {
                    listener.onAdReceived(POBBannerView.this);
                }
            }
        });
    }

    /** Destroys the view. */
    public void Lu() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }

    public abstract static class POBBannerViewListener {
        public void onAdReceived(POBBannerView view) {
        }

        public void onAdFailed(POBBannerView view, com.pubmatic.sdk.common.POBError error) {
        }

        public void onAppLeaving(POBBannerView view) {
        }

        public void onAdOpened(POBBannerView view) {
        }

        public void onAdClosed(POBBannerView view) {
        }

        public void onAdClicked(POBBannerView view) {
        }
    }
}
