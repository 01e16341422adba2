/*
 * An adapter whose unit ids, SDK start-up and privacy updates all go to the ApplovinSdkManager
 * singleton. Start-up is skipped whenever delayInit() returns true, and privacy states are pushed
 * only once that manager reports it is initialised.
 */
package com.jh.adapters;

import android.app.Application;

public class AdmobAdapter extends DauAdsAppManager {
    /**
     * The platform ids this adapter answers for, handed out by getPLAT_IDS().
     */
    public static final int[] PLAT_IDS = new int[]{
        657, 
        658, 
        659, 
        760, 
        805, 
        786, 
        859,
        145, 
        243, 
        242
    };

    @Override
    public void addUnitId(int adPlatId, String unitId) {
        ApplovinSdkManager.getInstance().addAdUnitId(adPlatId, unitId);
    }

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String userId) {
        if (delayInit()) {
            return;
        }
        // The userId argument is not forwarded; an empty string and null are passed instead.
        ApplovinSdkManager.getInstance().initSDK(application, "", null);
    }

    @Override
    public void updatePrivacyStates() {
        if (ApplovinSdkManager.getInstance().isInit()) {
            ApplovinSdkManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }

}
