/*
 * Sets up the platform SDK for the plat ids in PLAT_IDS. initAdsSdk starts the Vungle SDK unless
 * delayInit asks to defer it, and updatePrivacyStates passes privacy changes on only after that
 * SDK is initialized.
 */
package com.jh.adapters;

import android.app.Application;

/**
 * 描述：平台SDK的初始化
 */
public class AdsSdkAdapter2 extends DauAdsAppManager {

    public static final int[] PLAT_IDS = {
            111,
            790,
    };


    @Override
    public boolean splashInitAdvance() {
        return true;
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application app, String keys) {

        if (delayInit()) {
            return;
        }
        VungleSdkManager.getInstance().initSDK(app, keys, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (VungleSdkManager.getInstance().isInit()) {
            VungleSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
