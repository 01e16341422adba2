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
}
