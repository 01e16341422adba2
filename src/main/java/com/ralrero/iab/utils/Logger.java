/*
 * Writes to Logcat under one tag, filtered by a minimum level that starts at error. Each method
 * checks its own level against that minimum. The subtag methods prefix the message with the subtag
 * in square brackets.
 */
package com.ralrero.iab.utils;

import android.util.Log;

/**
 * Tagged logger with a level (obfuscated method names kept): clQo debug, xZp info, fQI warning,
 * ljW error, BFFNY exception, rubZd/toJV get/set the level.
 */
public class Logger {
    public enum LogLevel {
        /**
         * Declaration order is the filter order; none is last, so setting it blocks every level.
         */
        debug, info, warning, error, none
    }

    private final String tag;
    private LogLevel logLevel = LogLevel.error;

    public Logger(String tag) {
        this.tag = tag;
    }

    private boolean allowed(LogLevel level) {
        // Example: a minimum of warning passes warning and error and blocks debug and info.
        return level.ordinal() >= logLevel.ordinal();
    }

    public void clQo(String subTag, String message) {
        if (allowed(LogLevel.debug)) {
            Log.d(tag, "[" + subTag + "] " + message);
        }
    }

    public void xZp(String message) {
        if (allowed(LogLevel.info)) {
            Log.i(tag, message);
        }
    }

    public void fQI(String subTag, String message) {
        if (allowed(LogLevel.warning)) {
            Log.w(tag, "[" + subTag + "] " + message);
        }
    }

    public void ljW(String subTag, String message) {
        if (allowed(LogLevel.error)) {
            Log.e(tag, "[" + subTag + "] " + message);
        }
    }

    public void BFFNY(String subTag, Throwable throwable) {
        if (allowed(LogLevel.error)) {
            Log.e(tag, "[" + subTag + "]", throwable);
        }
    }

    public LogLevel rubZd() {
        return logLevel;
    }

    public void toJV(LogLevel level) {
        this.logLevel = level;
    }
}
