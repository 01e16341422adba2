package sg.bigo.ads.api;

import android.content.Context;

import standin.AdPlaceholder;

/**
 * Stand-in for a loaded Bigo interstitial (the SDK is not here). A show puts up a placeholder:
 * opened and impression, clicked as the user taps, closed when the user closes it.
 */
public class InterstitialAd extends Ad {
    private final Context context;

    InterstitialAd(Context context) {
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
        boolean shown = AdPlaceholder.showFullScreen(context, "Bigo", false, new AdPlaceholder.Events() {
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
