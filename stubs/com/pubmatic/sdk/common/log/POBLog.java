package com.pubmatic.sdk.common.log;

import android.util.Log;

/**
 * Stand-in for PubMatic's POBLog (the SDK is not here): formats the message and writes it to
 * Logcat.
 */
public class POBLog {
    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
