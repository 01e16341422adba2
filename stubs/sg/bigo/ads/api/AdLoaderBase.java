package sg.bigo.ads.api;

import android.content.Context;
import android.text.TextUtils;

import sg.bigo.ads.BigoAdSdk;
import standin.AdPlaceholder;

/**
 * Part of the Bigo stand-in (not an SDK class): what its loaders share. Once the SDK is
 * initialised a load of a slot reports a placeholder ad loaded; it fails before init or without a
 * slot id.
 */
abstract class AdLoaderBase<A extends Ad> {
    private final AdLoadListener<A> listener;

    AdLoaderBase(AdLoadListener<A> listener) {
        this.listener = listener;
    }

    abstract A newAd(Context context);

    void load(final AdRequestBase request) {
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
                // Always fills here; the real Bigo SDK can also report no fill.
                listener.onAdLoaded(newAd(BigoAdSdk.context()));
            }
        });
    }
}
