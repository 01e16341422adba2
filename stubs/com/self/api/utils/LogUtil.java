package com.self.api.utils;

import com.common.common.utils.LogUtils;

/**
 * Stand-in for the own-API ad SDK's log helper (the game maker's SDK is not here), used by the
 * API-ads files (app/assets); goes through the SDK's LogUtils gates.
 */
public class LogUtil {
    public static void LogD(String tag, String msg) {
        LogUtils.logDebugIfEnabled(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        LogUtils.logErrorIfEnabled(tag, msg);
    }
}
