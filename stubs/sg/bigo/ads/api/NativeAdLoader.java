package sg.bigo.ads.api;

import android.content.Context;

/**
 * Stand-in for Bigo's native ad loader (the SDK is not here); the load is AdLoaderBase's.
 */
public class NativeAdLoader extends AdLoaderBase<NativeAd> {
    private NativeAdLoader(AdLoadListener<NativeAd> listener) {
        super(listener);
    }

    /**
     * Unlike Bigo's SDK, no network request is made: any load with a slot id fills after init.
     */
    public void loadAd(NativeAdRequest request) {
        load(request);
    }

    @Override
    NativeAd newAd(Context context) {
        return new NativeAd(context);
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
