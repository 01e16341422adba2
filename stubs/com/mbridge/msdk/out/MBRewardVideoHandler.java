package com.mbridge.msdk.out;

import android.content.Context;

/**
 * Stand-in for Mintegral's rewarded video handler (the SDK is not here); load and show are
 * RewardVideoHandlerBase's.
 */
public class MBRewardVideoHandler extends RewardVideoHandlerBase {
    private final String unitId;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, true);
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        setListener(listener);
    }

    public boolean isReady() {
        return ready();
    }

    public void load() {
        load(unitId);
    }

    public void show() {
        showAd();
    }
}
