package com.google.ads.consent;

import android.content.Context;

/**
 * The GDPR location (from the consent SDK) and the launcher dialog's shown flag.
 */
public class GDPRHelper {
    /**
     * The same preferences file as GDPRStateSingleton, under a different key.
     */
    private static final String SP_NAME = "com_gdpr_state";
    private static final String KEY_LAUNCHER_SHOWN = "launcher_act_shown";

    private static GDPRHelper instance;

    public static synchronized GDPRHelper getInstance() {
        if (instance == null) {
            instance = new GDPRHelper();
        }
        return instance;
    }

    /**
     * The consent SDK's last answer; true (not known) before its first update.
     */
    public boolean isRequestLocationInEeaOrUnknown(Context context) {
        return ConsentInformation.getInstance(context).isRequestLocationInEeaOrUnknown();
    }

    /**
     * The location must be asked for while the launcher dialog has not been answered, unless it is
     * already known to be outside the EEA.
     */
    public boolean needRequestGDPRInfo(Context context) {
        boolean shown = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LAUNCHER_SHOWN, false);
        return !shown && isRequestLocationInEeaOrUnknown(context);
    }

    public void saveLauncherActShowFlag(Context context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_LAUNCHER_SHOWN, true).apply();
    }

    /**
     * SDKs may use private data once the user allowed the privacy state.
     */
    public boolean needInitSDK(Context context) {
        // Units digit 2 means the privacy state is allowed (codes 12 or 2). The codes 0, 13 and 3
        // give false.
        return GDPRStateSingleton.getInstance().getGDPRStateCode(context) % 10 == 2;
    }

    public boolean isAllowShowPersonalAds(Context context) {
        // Outside the EEA, personal ads are allowed whatever the user chose.
        if (!isRequestLocationInEeaOrUnknown(context)) {
            return true;
        }
        return needInitSDK(context);
    }
}
