package sg.bigo.ads.api;

import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;
import standin.AdPlaceholder;

/**
 * Stand-in for Bigo's interstitial loader (the SDK is not here): once the SDK is initialised a load
 * of a slot reports a placeholder interstitial loaded; it fails before init or without a slot id.
 */
public class InterstitialAdLoader {
    private final AdLoadListener<InterstitialAd> listener;

    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        this.listener = listener;
    }

    public void loadAd(final InterstitialAdRequest request) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!BigoAdSdk.isInitialized()) {
                    listener.onError(new AdError(1000, "Bigo SDK is not initialized"));
                    return;
                }
                if (TextUtils.isEmpty(request.getSlotId())) {
                    listener.onError(new AdError(1001, "slot id is empty"));
                    return;
                }
                listener.onAdLoaded(new InterstitialAd(BigoAdSdk.context()));
            }
        });
    }

    public static class Builder {
        private AdLoadListener<InterstitialAd> listener;

        public Builder withAdLoadListener(AdLoadListener<InterstitialAd> listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialAdLoader build() {
            return new InterstitialAdLoader(listener);
        }
    }
}
