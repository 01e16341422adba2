/*
 * Registers platform id 726 and always starts MyTargetInitManager with an empty id, ignoring
 * initKey and making no delay check. Privacy updates are forwarded only after init.
 */
package com.jh.adapters;

import android.app.Application;

public class Platform726Adapter extends DauAdsAppManager {

    public final static int[] PLAT_IDS = {726};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String initKey) {
        MyTargetInitManager.getInstance().initSDK(application, "", null);
    }

    @Override
    public void updatePrivacyStates() {
        if (MyTargetInitManager.getInstance().isInit())
            MyTargetInitManager.getInstance().updatePrivacyStates();
    }
}
