package com.common.common;

import android.content.pm.ApplicationInfo;

/**
 * Process-wide app settings that are known at start.
 */
public class AppConfig {
    /** Turns on the debug logs. */
    public static boolean debugMode = false;
    /** Set by UserApp at start. */
    public static ApplicationInfo appInfo;

    /**
     * The local settings; these are AppConfigStore's.
     */
    public static boolean getBoolean(String key, boolean def) {
        // Same rules as AppConfigStore: a missing key gives def.
        return AppConfigStore.getBoolean(key, def);
    }

    public static int getInt(String key, int def) {
        return AppConfigStore.getInt(key, def);
    }

    public static String getString(String key, String def) {
        return AppConfigStore.getString(key, def);
    }
}
