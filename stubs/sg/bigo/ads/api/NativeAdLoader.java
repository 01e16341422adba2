package sg.bigo.ads.api;

import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;
import standin.AdPlaceholder;

/**
 * Stand-in for Bigo's native ad loader (the SDK is not here): once the SDK is initialised a load
 * of a slot reports a placeholder native ad loaded; it fails before init or without a slot id.
 */
public class NativeAdLoader {
    private final AdLoadListener<NativeAd> listener;

    private NativeAdLoader(AdLoadListener<NativeAd> listener) {
        this.listener = listener;
    }

    public void loadAd(final NativeAdRequest request) {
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
                listener.onAdLoaded(new NativeAd(BigoAdSdk.context()));
            }
        });
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
