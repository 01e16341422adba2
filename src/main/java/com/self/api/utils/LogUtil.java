package com.self.api.utils;

import com.common.common.utils.LogUtils;

/**
 * Log helper of the API-ads files (app/assets); goes through the SDK's LogUtils gates.
 */
public class LogUtil {
    public static void LogD(String tag, String msg) {
        LogUtils.logDebugIfEnabled(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        LogUtils.logErrorIfEnabled(tag, msg);
    }
}
