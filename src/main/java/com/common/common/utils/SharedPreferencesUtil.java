/*
 * Puts typed getters and setters over a single private SharedPreferences file named after the
 * app's package. Every call opens the store again through prefs, and the overloads without a
 * Context hand the current application to the Context forms. Writes use apply, so they return
 * before the data reaches disk, while reads in this process see the new value at once.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppHelper;

/**
 * Reads and writes the app's own shared preferences. The forms without a Context, or given a
 * null one, use the current application.
 */
public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    private static SharedPreferences prefs(Context ctx) {
        // A null context falls back to the current application; if that is null too, the next line
        // throws NullPointerException.
        if (ctx == null) {
            ctx = UserAppHelper.curApp();
        }
        // The file name comes from the package, so callers passing an activity or the application
        // share one store.
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(Context ctx, String key, String def) {
        // def is returned only when the key is absent; a key stored with another type makes the
        // platform throw ClassCastException.
        return prefs(ctx).getString(key, def);
    }

    public void setString(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public int getInt(Context ctx, String key, int def) {
        return prefs(ctx).getInt(key, def);
    }

    public void setInt(Context ctx, String key, int value) {
        prefs(ctx).edit().putInt(key, value).apply();
    }

    public long getLong(Context ctx, String key, long def) {
        return prefs(ctx).getLong(key, def);
    }

    public void setLong(Context ctx, String key, long value) {
        prefs(ctx).edit().putLong(key, value).apply();
    }

    public boolean getBoolean(Context ctx, String key, boolean def) {
        return prefs(ctx).getBoolean(key, def);
    }

    public void setBoolean(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String def) {
        // The application is looked up on each call, so it must already be set when these
        // overloads run.
        return getString(UserAppHelper.curApp(), key, def);
    }

    public void setString(String key, String value) {
        setString(UserAppHelper.curApp(), key, value);
    }

    public int getInt(String key, int def) {
        return getInt(UserAppHelper.curApp(), key, def);
    }

    public void setInt(String key, int value) {
        setInt(UserAppHelper.curApp(), key, value);
    }

    public long getLong(String key, long def) {
        return getLong(UserAppHelper.curApp(), key, def);
    }

    public void setLong(String key, long value) {
        setLong(UserAppHelper.curApp(), key, value);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(UserAppHelper.curApp(), key, def);
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(UserAppHelper.curApp(), key, value);
    }
}
