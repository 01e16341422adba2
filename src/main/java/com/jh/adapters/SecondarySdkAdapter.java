/*
 * Declares platform id 709 for the secondary SDK and starts it through
 * HeliumChartboostInitManager, unless delayInit returns true, in which case this call starts
 * nothing. Privacy updates are forwarded only after that manager reports it is initialised.
 */
package com.jh.adapters;

import android.app.Application;

public class SecondarySdkAdapter extends DauAdsAppManager {
    /**
     * 二级SDK对应平台Id,初始化二级SDK
     */
    public static final int[] PLAT_IDS = new int[]{
            709,
    };

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appId) {

        if (delayInit()) {
            return;
        }

        HeliumChartboostInitManager.getInstance().initSDK(application, appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (HeliumChartboostInitManager.getInstance().isInit()) {
            HeliumChartboostInitManager.getInstance().updatePrivacyStates();
        }
    }
}
