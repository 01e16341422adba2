package com.bytedance.sdk.openadsdk.api.open;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.StandInAds;

/**
 * Stand-in for Pangle's app open ad. A load reports a loaded ad on the main thread (an empty slot id
 * fails with no fill); show puts up the placeholder dialog and reports shown, clicked and
 * dismissed as the user acts.
 */
public class PAGAppOpenAd {
    private PAGAppOpenAdInteractionListener interactionListener;
    private boolean shown;

    private PAGAppOpenAd() {
    }

    public static void loadAd(final String slotId, PAGAppOpenRequest request, final PAGAppOpenAdLoadListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(slotId)) {
                    listener.onError(StandInAds.NO_FILL, "no ad");
                    return;
                }
                listener.onAdLoaded(new PAGAppOpenAd());
            }
        });
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        StandInAds.showFullscreen(activity, "Pangle app open", new StandInAds.Events() {
            @Override
            public void onShown() {
                if (interactionListener != null) {
                    interactionListener.onAdShowed();
                }
            }

            @Override
            public void onClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            }

            @Override
            public void onClosed() {
                if (interactionListener != null) {
                    interactionListener.onAdDismissed();
                }
            }
        });
    }
}
