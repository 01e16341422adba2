package com.self.api.config;

import android.content.Context;

import standin.AdPlaceholder;

/**
 * Stand-in for the set-up of the game maker's own-API ad SDK (the SDK is not here): some api ids
 * need it before their views load; it starts following the app's activities for the placeholders.
 */
public class ApiConfigManager {
    private static final ApiConfigManager INSTANCE = new ApiConfigManager();

    public static ApiConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initSDK(Context ctx) {
        AdPlaceholder.watch(ctx);
    }
}
