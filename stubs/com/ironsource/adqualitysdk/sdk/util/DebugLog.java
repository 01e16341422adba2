package com.ironsource.adqualitysdk.sdk.util;

import android.util.Log;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): its debug log, written to Logcat.
 */
final class DebugLog {
    static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    static void error(String tag, String msg, Exception error) {
        Log.e(tag, msg, error);
    }
}
