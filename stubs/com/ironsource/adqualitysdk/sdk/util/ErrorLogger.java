package com.ironsource.adqualitysdk.sdk.util;

import android.util.Log;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): its error log, written to Logcat.
 */
final class ErrorLogger {
    static void log(String tag, String msg, Throwable error, boolean report) {
        Log.w(tag, msg, error);
    }

    static void logError(String tag, String msg, Throwable error, boolean report) {
        Log.e(tag, msg, error);
    }

    static void logEvent(String tag, String name, String value, String detail) {
        Log.i(tag, name + " " + value + " " + detail);
    }
}
