package com.mbridge.msdk.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's rewarded video handler, loaded from a bid token (the SDK is not here);
 * load and show are RewardVideoHandlerBase's.
 */
public class MBBidRewardVideoHandler extends RewardVideoHandlerBase {
    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, true);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        setListener(listener);
    }

    public boolean isBidReady() {
        return ready();
    }

    public void loadFromBid(String token) {
        load(token);
    }

    public void showFromBid() {
        showAd();
    }
}
