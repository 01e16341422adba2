package com.common.common.utils;

import android.content.Context;

/**
 * Reads and writes the app's own shared preferences.
 */
public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    public String getString(Context ctx, String key, String def) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE).getString(key, def);
    }
}
