/*
 * Registers four platform ids and starts the SDK through InmobiInitManager, unless the general
 * delay or the delay stored under its own key applies. Privacy changes are forwarded only once
 * that manager reports it is initialized.
 */
package com.jh.adapters;

import android.app.Application;

public class InMobiAdapter extends DauAdsAppManager {

    public final static int[] PLAT_IDS = {106, 850, 107, 867};

    private static final String INMOBI_DELAY_INIT_KEY = "inmobi_initsdk_delay";

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String initid) {
        if (delayInit()) {
            return;
        }
        // Checked only after the general delay check has passed.
        if (specialDelayInit(INMOBI_DELAY_INIT_KEY)) {
            return;
        }
        InmobiInitManager.getInstance().initSDK(application, initid, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (InmobiInitManager.getInstance().isInit())
            InmobiInitManager.getInstance().updatePrivacyStates();
    }
}
