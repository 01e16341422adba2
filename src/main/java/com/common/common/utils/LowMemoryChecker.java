package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the system reports that it is low on memory now.
 */
public class LowMemoryChecker {

    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing activity service counts as not low on memory, so callers go on as normal.
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
