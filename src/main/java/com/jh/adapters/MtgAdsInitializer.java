/*
 * Initialises the SDK behind the listed plat ids at app start unless a delay setting says to wait,
 * and forwards privacy changes only once that SDK is initialised.
 */
package com.jh.adapters;

import android.app.Application;

/**
 * @ClassName: com.jh.adapters.MtgAdsInitializer
 * @Description: mintegral
 */
public class MtgAdsInitializer extends DauAdsAppManager {
    private static final String MTG_DELAY_INIT_KEY = "mtg_initsdk_delay";
    public static final int[] PLAT_IDS = {661, 804, 789, 821, 136, 240, 241};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appId) {
        // If either delay check returns true, init is skipped for this call; the general check
        // runs first.
        if(delayInit()){
            return;
        }
        if(specialDelayInit(MTG_DELAY_INIT_KEY)){
            return;
        }
        MintegralInitManager.getInstance().initSDK(application, appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (MintegralInitManager.getInstance().isInit()) {
            MintegralInitManager.getInstance().updatePrivacyStates();
        }
    }
}
