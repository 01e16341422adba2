package statcore;

import android.util.Log;

/**
 * Log of the statistics core: log only while debug is on, warn always.
 */
public class StatLog {
    /**
     * volatile, so a setDebug call on one thread is seen by loggers on other threads.
     */
    private static volatile boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
