package sg.bigo.ads.api;

import android.content.Context;

/**
 * Stand-in for a loaded Bigo rewarded video (the SDK is not here); the show is FullScreenAd's.
 */
public class RewardVideoAd extends FullScreenAd {
    RewardVideoAd(Context context) {
        super(context);
    }

    public void show() {
        show(true);
    }
}
