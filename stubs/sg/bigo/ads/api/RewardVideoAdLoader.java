package sg.bigo.ads.api;

import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;
import standin.AdPlaceholder;

/**
 * Stand-in for Bigo's rewarded video loader (the SDK is not here): once the SDK is initialised a load
 * of a slot reports a placeholder rewarded video loaded; it fails before init or without a slot id.
 */
public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        this.listener = listener;
    }

    public void loadAd(final RewardVideoAdRequest request) {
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
                listener.onAdLoaded(new RewardVideoAd(BigoAdSdk.context()));
            }
        });
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
