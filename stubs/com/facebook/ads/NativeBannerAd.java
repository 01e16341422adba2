package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for Meta Audience Network's native banner ad: placeholder assets; once its view is
 * registered, a tap on it is a click and the impression is logged when the view is first on
 * screen.
 */
public class NativeBannerAd extends NativeAdBase {
    private View registeredView;
    private boolean impressed;
    private final View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            checkImpression();
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };

    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Fixed text, as are the two getters below, unlike the real ad, whose getters return the
     * served ad's assets.
     */
    public String getAdvertiserName() {
        return "Test Ad";
    }

    public String getAdSocialContext() {
        return "Placeholder native banner";
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public void registerViewForInteraction(View view, MediaView iconView) {
        unregisterView();
        registeredView = view;
        if (iconView != null) {
            // The icon view only gets a grey fill instead of the ad's icon image.
            iconView.setBackgroundColor(Color.GRAY);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeBannerAd.this);
                }
            }
        });
        view.addOnAttachStateChangeListener(attachListener);
        checkImpression();
    }

    public void unregisterView() {
        if (registeredView != null) {
            registeredView.setOnClickListener(null);
            registeredView.removeOnAttachStateChangeListener(attachListener);
            registeredView = null;
        }
    }

    @Override
    public void destroy() {
        unregisterView();
        super.destroy();
    }

    private void checkImpression() {
        if (!impressed && registeredView != null && registeredView.isAttachedToWindow() && listener != null) {
            impressed = true;
            listener.onLoggingImpression(this);
        }
    }
}
