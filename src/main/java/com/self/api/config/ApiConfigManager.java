package com.self.api.config;

import android.content.Context;

/**
 * Set-up of the own-API ad SDK; some api ids need it before their views load.
 */
public class ApiConfigManager {
    private static final ApiConfigManager INSTANCE = new ApiConfigManager();

    private Context context;

    public static ApiConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initSDK(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext();
        }
    }
}
