package sg.bigo.ads.api;

import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;
import standin.AdPlaceholder;

/**
 * Stand-in for Bigo's banner loader (the SDK is not here): once the SDK is initialised a load
 * of a slot reports a placeholder banner loaded; it fails before init or without a slot id.
 */
public class BannerAdLoader {
    private final AdLoadListener<BannerAd> listener;

    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        this.listener = listener;
    }

    public void loadAd(final BannerAdRequest request) {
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
                listener.onAdLoaded(new BannerAd(BigoAdSdk.context()));
            }
        });
    }

    public static class Builder {
        private AdLoadListener<BannerAd> listener;

        public Builder withAdLoadListener(AdLoadListener<BannerAd> listener) {
            this.listener = listener;
            return this;
        }

        public BannerAdLoader build() {
            return new BannerAdLoader(listener);
        }
    }
}
