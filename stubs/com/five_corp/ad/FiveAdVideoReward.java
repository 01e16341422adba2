package com.five_corp.ad;

import android.app.Activity;

/**
 * Stand-in for Five's rewarded video (the SDK is not here); load and show are FiveFullScreenAd's.
 */
public class FiveAdVideoReward extends FiveFullScreenAd {
    public FiveAdVideoReward(Activity activity, String slotId) {
        super(activity, slotId, true);
    }
}
