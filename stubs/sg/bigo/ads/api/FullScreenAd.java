package sg.bigo.ads.api;

import android.content.Context;

import standin.AdPlaceholder;

/**
 * Part of the Bigo stand-in (not an SDK class): what its interstitial and rewarded video share. A
 * show puts up a placeholder (a video plays to the end after its play time): opened and
 * impression, clicked as the user taps, rewarded when a video plays to the end, closed when the
 * user closes it.
 */
abstract class FullScreenAd extends Ad {
    private final Context context;

    FullScreenAd(Context context) {
        this.context = context;
    }

    void show(boolean video) {
        if (isExpired()) {
            if (listener != null) {
                listener.onAdError(new AdError(1002, "ad is expired or already shown"));
            }
            return;
        }
        used = true;
        boolean shown = AdPlaceholder.showFullScreen(context, "Bigo", video, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdImpression();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onCompleted() {
                if (listener instanceof RewardAdInteractionListener) {
                    ((RewardAdInteractionListener) listener).onAdRewarded();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        if (!shown && listener != null) {
            listener.onAdError(new AdError(1003, "no activity to show in"));
        }
    }
}
