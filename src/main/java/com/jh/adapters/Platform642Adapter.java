/*
 * Registers platform ids 642 and 244 and starts UnityInitManager unless the general delay applies.
 * Privacy updates are forwarded only after that manager reports it is initialized.
 */
package com.jh.adapters;

import android.app.Application;

public class Platform642Adapter extends DauAdsAppManager {

    public final static int[] PLAT_IDS = {642, 244};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String initid) {
        if (delayInit()) {
            return;
        }
        UnityInitManager.getInstance().initSDK(application, initid, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (UnityInitManager.getInstance().isInit())
            UnityInitManager.getInstance().updatePrivacyStates();
    }
}
