/*
 * Wraps android.util.Log behind one volatile flag that starts off, so every public method writes
 * nothing until setEnabled(true). info splits long messages into 4000-character pieces, and debug
 * prefixes the caller's class, method and line.
 */
package app.util;

import android.util.Log;

public class Logger2 {
    static volatile boolean enabled = false;

    /**
     * Recurses on the remainder: a 9000-character message is written as lines of 4000, 4000 and
     * 1000 characters.
     */
    private static void logChunked(String tag, String msg) {
        if (msg.length() > 4000) {
            Log.i(tag, msg.substring(0, 4000));
            logChunked(tag, msg.substring(4000));
        } else {
            Log.i(tag, msg);
        }

    }

    public static void setEnabled(boolean x) {
        enabled = x;
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    /**
     * The fixed frame index holds only while this method is called directly from debug; adding
     * another wrapper layer would tag the wrong caller.
     */
    private static String callerTag() {
        StringBuffer sb = new StringBuffer();
        // Frame 4 is the code that called the public logging method
        StackTraceElement ele = Thread.currentThread().getStackTrace()[4];
        sb.append(ele.getClassName()).append(".").append(ele.getMethodName()).append("() line ").append(ele.getLineNumber()).append(": ");
        return sb.toString();
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            if (msg.length() > 4000) {
                logChunked(tag, msg);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            msg = callerTag() + msg;
            Log.d(tag, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.e(tag, msg, t);
        }
    }

    /**
     * Unlike debug, this method adds no caller prefix.
     */
    public static void logDebugIfEnabled(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }
}
