package sg.bigo.ads.api;

import android.content.Context;

/**
 * Stand-in for Bigo's interstitial loader (the SDK is not here); the load is AdLoaderBase's.
 */
public class InterstitialAdLoader extends AdLoaderBase<InterstitialAd> {
    private InterstitialAdLoader(AdLoadListener<InterstitialAd> listener) {
        super(listener);
    }

    /**
     * Bigo's SDK requests an interstitial over the network and may get no fill; this always fills
     * once initialised, given a slot id.
     */
    public void loadAd(InterstitialAdRequest request) {
        load(request);
    }

    @Override
    InterstitialAd newAd(Context context) {
        return new InterstitialAd(context);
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
