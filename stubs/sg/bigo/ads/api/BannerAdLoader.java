package sg.bigo.ads.api;

import android.content.Context;

/**
 * Stand-in for Bigo's banner loader (the SDK is not here); the load is AdLoaderBase's.
 */
public class BannerAdLoader extends AdLoaderBase<BannerAd> {
    private BannerAdLoader(AdLoadListener<BannerAd> listener) {
        super(listener);
    }

    /**
     * Unlike Bigo's SDK, this fetches nothing: it fills whenever the SDK is initialised and a slot
     * id is given.
     */
    public void loadAd(BannerAdRequest request) {
        load(request);
    }

    @Override
    BannerAd newAd(Context context) {
        return new BannerAd(context);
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
