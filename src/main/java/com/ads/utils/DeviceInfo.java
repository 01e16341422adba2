/*
 * Static device facts for reporting: total memory in MB, cached after the first read; a
 * Monday-first weekday; and a new-user check.
 */
package com.ads.utils;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.utils.InstallInfoManager;

import java.util.Calendar;

import app.device.DeviceScoreUtil;

/**
 * 上报用的设备信息：总内存、星期几、是否新用户
 */
public class DeviceInfo {
    private static long devMemory = -1;

    /**
     * 设备总内存，单位 MB
     */
    public static long getDevMemory() {
        if (devMemory < 0) {
            Context ctx = UserAppHelper.curApp();
            // Without an app context it returns 0 and leaves the cache unset, so a later call
            // retries.
            if (ctx == null) {
                return 0;
            }
            devMemory = DeviceScoreUtil.getTotalMemory(ctx) / (1024 * 1024);
        }
        return devMemory;
    }

    /**
     * 星期几，周一为 1，周日为 7
     */
    public static int getDayOfWeek() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        // Calendar's Sunday 1 to Saturday 7, minus one, gives Monday 1, and Sunday's resulting 0
        // becomes 7.
        return day == 0 ? 7 : day;
    }

    /**
     * 安装后 24 小时内为新用户
     */
    public static boolean isNewUser() {
        Context ctx = UserAppHelper.curApp();
        if (ctx == null) {
            return false;
        }
        long installTime = InstallInfoManager.getInstance().getInstallTime(ctx);
        // An unknown install time (0 or less) counts as a new user.
        return installTime <= 0 || System.currentTimeMillis() - installTime < 24L * 3600 * 1000;
    }
}
