package com.common.net;

import android.util.Log;

/**
 * NetLib's log. log() always writes; debug() only when the config is in debug mode. Lines go to
 * the logger set in NetConfig, or to Logcat when none is set.
 */
public class NetLogs {

    public interface Logger {
        void log(String tag, String msg);
    }

    public static class NetLogger {
        private static volatile boolean debug;
        private static volatile Logger logger;

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }

        static void setLogger(Logger netLogger) {
            logger = netLogger;
        }

        public static boolean isDebug() {
            return debug;
        }

        public static void log(String tag, String msg) {
            // Read once into a local, so a logger changed by another thread can't switch between
            // the check and the call.
            Logger current = logger;
            if (current != null) {
                current.log(tag, msg);
            } else {
                // Logcat lines are written at info level.
                Log.i(tag, msg);
            }
        }

        public static void debug(String tag, String msg) {
            if (debug) {
                log(tag, msg);
            }
        }
    }
}
