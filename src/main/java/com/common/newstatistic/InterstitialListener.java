package com.common.newstatistic;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields that tell the server which SDK wrote a user info record; copied into every
 * record.
 */
class InterstitialListener {
    private static final InterstitialListener instance = new InterstitialListener();

    static InterstitialListener getInstance() {
        return instance;
    }

    /**
     * A new object on each call, so a caller may add to it without changing other records.
     */
    JSONObject getUserLogInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("_lib", "Android");
            info.put("_lib_version", "2.4.2.12");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return info;
    }
}
