package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

/**
 * Stand-in for Pangle's app open ad (load and show are PAGFullScreenAd's).
 */
public class PAGAppOpenAd extends PAGFullScreenAd {
    private PAGAppOpenAdInteractionListener interactionListener;

    private PAGAppOpenAd() {
    }

    public static void loadAd(final String slotId, PAGAppOpenRequest request, final PAGAppOpenAdLoadListener listener) {
        if (listener != null) {
            load(slotId, () -> listener.onAdLoaded(new PAGAppOpenAd()), listener::onError);
        }
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        show(activity, "Pangle app open");
    }

    @Override
    protected void onAdShowed() {
        if (interactionListener != null) {
            interactionListener.onAdShowed();
        }
    }

    @Override
    protected void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    protected void onAdDismissed() {
        if (interactionListener != null) {
            interactionListener.onAdDismissed();
        }
    }
}
