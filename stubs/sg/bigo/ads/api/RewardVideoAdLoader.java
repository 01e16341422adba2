package sg.bigo.ads.api;

import android.content.Context;

/**
 * Stand-in for Bigo's rewarded video loader (the SDK is not here); the load is AdLoaderBase's.
 */
public class RewardVideoAdLoader extends AdLoaderBase<RewardVideoAd> {
    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        super(listener);
    }

    /**
     * Bigo's SDK fetches a rewarded video over the network; this stub fills every load with a slot
     * id once initialised.
     */
    public void loadAd(RewardVideoAdRequest request) {
        load(request);
    }

    @Override
    RewardVideoAd newAd(Context context) {
        return new RewardVideoAd(context);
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
