package com.mbridge.msdk;

import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

import standin.AdPlaceholder;

/**
 * Stand-in for Mintegral's SDK object (the SDK is not here): init succeeds for a non-empty app id
 * and app key; the consent and COPPA switches are kept.
 */
public class MBridgeSDK {
    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    private int consentStatus = -1;
    private boolean coppa;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put(APP_ID, appId);
        map.put(APP_KEY, appKey);
        return map;
    }

    public void init(final Map<String, String> config, Context context, final SDKInitStatusListener listener) {
        AdPlaceholder.watch(context);
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                // This stub decides success only by whether the app id and app key are empty,
                // while the Mintegral SDK performs a real initialization.
                if (TextUtils.isEmpty(config.get(APP_ID)) || TextUtils.isEmpty(config.get(APP_KEY))) {
                    listener.onInitFail("app id or app key is empty");
                } else {
                    listener.onInitSuccess();
                }
            }
        });
    }

    public void setConsentStatus(Context context, int status) {
        consentStatus = status;
    }

    public void setCoppaStatus(Context context, boolean isCoppa) {
        coppa = isCoppa;
    }
}
