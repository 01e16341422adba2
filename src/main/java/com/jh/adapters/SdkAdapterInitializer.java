/*
 * Supplies platform ids 814 and 851, starts HybidInitManager's SDK init with the application and
 * game id, and forwards privacy updates only once that manager reports init.
 */
package com.jh.adapters;

import android.app.Application;

public class SdkAdapterInitializer extends DauAdsAppManager {

    public static final int[] PLAT_IDS = new int[]{814, 851};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String gameId) {
        HybidInitManager.getInstance().initSDK(application, gameId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (HybidInitManager.getInstance().isInit()) {
            HybidInitManager.getInstance().updatePrivacyStates();
        }
    }

}
