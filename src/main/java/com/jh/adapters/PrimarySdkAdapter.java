/*
 * Declares the platform ids 664, 737 and 854 for the primary SDK. It starts that SDK through
 * FacebookInitManager with a null listener, and forwards privacy updates only once that manager
 * reports it is initialised.
 */
package com.jh.adapters;

import android.app.Application;

public class PrimarySdkAdapter extends DauAdsAppManager {
    /**
     * 主SDK对应平台Id,初始化主SDK
     */
    public static final int[] PLAT_IDS = new int[]{
            664,
            737,
            854,
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appId) {
        FacebookInitManager.getInstance().initSDK(application, appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (FacebookInitManager.getInstance().isInit()) {
            FacebookInitManager.getInstance().updatePrivacyStates();
        }
    }

}
