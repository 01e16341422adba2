/*
 * Declares platform ids 207 and 228 and the indexes into an ad id config for this app manager, and
 * starts the NetMarvel SDK through its init manager without a listener.
 */
package com.jh.adapters;

import android.app.Application;

public class AdsSdkAdapter extends DauAdsAppManager {

    public static final int CONFIG_APP_ID = 0;
    public static final int CONFIG_PLACEMENT_ID = 2;
    public static final int CONFIG_LENGTH = 3;
    public static final int[] PLAT_IDS = {
            207,
            228
    };
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application activity, String adIdVal) {
        NetMarvelInitManager.getInstance().initSDK(activity, adIdVal, null);
    }

}
