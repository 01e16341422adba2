/*
 * Registers platform id 116 and, when the SDK should start, hands the application to a shared init
 * manager with an empty app id.
 */
package com.jh.adapters;

import android.app.Application;

public class VungleAdsSdkAdapter extends DauAdsAppManager {

    public final static int[] PLAT_IDS = {
            116,
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }


    @Override
    public void initAdsSdk(Application application, String appId) {
        PubmaticInitManager.getInstance().initSDK(application, "", null);

    }

}
