package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's native ad container. Once a native ad is set, a tap on
 * the container or on a registered asset view is the ad's click, and the impression is reported
 * when the container is first on screen.
 */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(final NativeAd ad) {
        nativeAd = ad;
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.recordClick();
            }
        };
        for (View v : new View[]{this, headlineView, bodyView, callToActionView, mediaView}) {
            if (v != null) {
                v.setOnClickListener(click);
            }
        }
        checkImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkImpression();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        checkImpression();
    }

    private void checkImpression() {
        // Being shown at all counts here; the real SDK measures how much of the view is on screen.
        if (nativeAd != null && isShown()) {
            nativeAd.recordImpression();
        }
    }
}
