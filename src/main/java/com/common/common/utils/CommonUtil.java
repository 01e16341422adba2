package com.common.common.utils;

import android.content.Context;

/**
 * Small app-wide helpers.
 */
public class CommonUtil {

    /**
     * The key that names this app among others: the app's name with its package.
     */
    public static String getAppKey(String appName, Context ctx) {
        return (appName == null ? "" : appName) + "_" + ctx.getPackageName();
    }
}
