package util;

import com.common.net.NetLogs;

/**
 * Log of NetLib's engines, requests and downloads; it writes through NetLib's log, so debug lines
 * appear only when NetLib is in debug mode.
 */
public class LogUtil {

    public static void debug(String tag, String msg) {
        NetLogs.NetLogger.debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        NetLogs.NetLogger.log(tag, msg);
    }

    /**
     * info, error and log all go through NetLogger.log; only debug depends on debug mode.
     */
    public static void error(String tag, String msg) {
        NetLogs.NetLogger.log(tag, msg);
    }

    public static void log(String tag, String msg) {
        NetLogs.NetLogger.log(tag, msg);
    }
}
