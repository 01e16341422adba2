/*
 * Supplies the fixed platform id list through getPLAT_IDS. Unless delayInit() returns true, it
 * initializes the Pangle SDK with the given application and app id. splashInitAdvance always
 * returns true.
 */
package com.jh.adapters;

import android.app.Application;

public class SdkInitAdapter extends DauAdsAppManager {
    public final static int[] PLAT_IDS = {
            635,
            649,
            681,
            716,
            818,
            673,
            668,
            669,
            245,
            246};
    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appId) {
        if(delayInit()) {
            return;
        }
        PangleInitManager.getInstance().initSDK(application,appId,null);
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }
}
