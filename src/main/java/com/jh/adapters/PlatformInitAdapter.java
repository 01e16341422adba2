/*
 * Registers one platform id and initializes the Fyber SDK through FyberSdkManager at app start,
 * unless delayInit() returns true. Privacy updates are forwarded only once that SDK reports it is
 * initialized.
 */
package com.jh.adapters;

import android.app.Application;

public class PlatformInitAdapter extends DauAdsAppManager {
    public static final int PLAT_IDS[] = { 678 };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String userid) {
        if (delayInit()) {
            return;
        }

        FyberSdkManager.getInstance().initSDK(application, userid, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (FyberSdkManager.getInstance().isInit()){
            FyberSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
