package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's logger (the SDK is not here): it writes the line to Logcat.
 */
public class Logger {
    public static void d(String msg) {
        Log.d("SafeDK", msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
