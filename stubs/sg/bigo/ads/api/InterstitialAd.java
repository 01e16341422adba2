package sg.bigo.ads.api;

import android.content.Context;

/**
 * Stand-in for a loaded Bigo interstitial (the SDK is not here); the show is FullScreenAd's.
 */
public class InterstitialAd extends FullScreenAd {
    InterstitialAd(Context context) {
        super(context);
    }

    public void show() {
        show(false);
    }
}
