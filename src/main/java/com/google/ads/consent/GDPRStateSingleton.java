package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's GDPR choices, kept in preferences: the collection state and the privacy
 * (personalised data) state.
 */
public class GDPRStateSingleton {
    private static final String SP_NAME = "com_gdpr_state";
    private static final String KEY_COLLECTION = "collection_state";
    private static final String KEY_PRIVACY = "privacy_state";

    private static GDPRStateSingleton instance;

    public static synchronized GDPRStateSingleton getInstance() {
        if (instance == null) {
            instance = new GDPRStateSingleton();
        }
        return instance;
    }

    public void saveCollectionState(Context context, boolean allow) {
        getSp(context).edit().putBoolean(KEY_COLLECTION, allow).apply();
    }

    public void savePrivacyState(Context context, boolean allow) {
        getSp(context).edit().putBoolean(KEY_PRIVACY, allow).apply();
    }

    /**
     * 0 before any choice. Otherwise the same code the provider hands its delegate: tens 1 when
     * collection is allowed, units 2 when the privacy state is allowed and 3 when not (12, 13, 2, 3).
     */
    public int getGDPRStateCode(Context context) {
        SharedPreferences sp = getSp(context);
        // Both choices must be saved. With only one key saved, the state still reads as no choice.
        if (!sp.contains(KEY_COLLECTION) || !sp.contains(KEY_PRIVACY)) {
            return 0;
        }
        // Example: collection allowed and privacy refused give 10 + 3 = 13.
        return (sp.getBoolean(KEY_COLLECTION, false) ? 10 : 0) + (sp.getBoolean(KEY_PRIVACY, false) ? 2 : 3);
    }

    /**
     * The dialog may be shown while the user has made no choice.
     */
    public boolean checkCanShowDialog(Context context) {
        return getGDPRStateCode(context) == 0;
    }

    private SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
