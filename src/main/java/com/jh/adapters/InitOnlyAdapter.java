/*
 * Initialises the Bigo SDK with the app id and no listener for platform ids 154, 224, 238 and 239,
 * unless delayInit() returns true.
 */
package com.jh.adapters;

import android.app.Application;

public class InitOnlyAdapter extends DauAdsAppManager {

    public static final int[] PLAT_IDS = {154, 224
    , 238, 239};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application ctx, String appid) {
        if (delayInit()){return;}

        BigoInitManager.getInstance().initSDK(ctx, appid, null);

    }

}
