package com.ironsource.adqualitysdk.sdk.util;

import android.util.Log;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the log the scripts write to, written to Logcat.
 */
final class Logger2 {
    static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
