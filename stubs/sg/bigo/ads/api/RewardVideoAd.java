package sg.bigo.ads.api;

import android.content.Context;

import standin.AdPlaceholder;

/**
 * Stand-in for a loaded Bigo rewarded video (the SDK is not here). A show puts up a placeholder video:
 * opened and impression, clicked as the user taps, rewarded when it plays to the end, closed when the user closes it.
 */
public class RewardVideoAd extends Ad {
    private final Context context;

    RewardVideoAd(Context context) {
        this.context = context;
    }

    public void show() {
        if (isExpired()) {
            if (listener != null) {
                listener.onAdError(new AdError(1002, "ad is expired or already shown"));
            }
            return;
        }
        used = true;
        boolean shown = AdPlaceholder.showFullScreen(context, "Bigo", true, new AdPlaceholder.Events() {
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
