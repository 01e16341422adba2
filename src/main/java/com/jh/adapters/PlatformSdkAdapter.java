/*
 * Lists the platform ids this app-level manager handles and starts the AdMob SDK through
 * AdmobInitManager unless delayInit() asks to wait. Privacy state updates are forwarded only after
 * that SDK has been initialized.
 */
package com.jh.adapters;

import android.app.Application;

public class PlatformSdkAdapter extends DauAdsAppManager {

    public static final int[] PLAT_IDS = new int[]{
            108, 807,  881,    144
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String platId) {
        if (delayInit()) {
            return;
        }
        AdmobInitManager.getInstance().initSDK(application, platId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (AdmobInitManager.getInstance().isInit()) {
            AdmobInitManager.getInstance().updatePrivacyStates();
        }
    }
}
