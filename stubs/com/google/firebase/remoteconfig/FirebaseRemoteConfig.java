package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Remote Config: there is no server, so a fetch succeeds without activating
 * anything and every key reads as "".
 */
public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Task.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Task.forResult(false);
    }

    /**
     * Always empty; the real method gives the fetched or default value and is empty only for
     * unknown keys.
     */
    public String getString(String key) {
        return "";
    }
}
