/*
 * Reads the AppLocation and AppLocationEEA config values to classify the app's location mode, and
 * gives the device's default time-zone offset in hours.
 */
package com.common.common.utils;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import com.common.common.AppConfigStore;

/**
 * 位置信息工具类
 */
public class LocationTimeUtils {

    /**
     * AppLocation == 0
     */
    public static boolean isLocationModeZero() {
        // A missing AppLocation value defaults to 0, so it counts as mode zero.
        return AppConfigStore.getInt("AppLocation", 0) == 0;
    }

    /**
     * AppLocation == 1
     */
    public static boolean isLocationModeOne() {
        return AppConfigStore.getInt("AppLocation", 0) == 1;
    }

    /**
     * 获取当前时区小时
     */
    public static float getTimeZoneOffsetHours() {
        TimeZone mTimeZone = TimeZone.getDefault();
        // Raw offset ignores daylight saving, e.g. 19800000 ms becomes 330 minutes, then 5.5
        // hours.
        long minutes = TimeUnit.MINUTES.convert(mTimeZone.getRawOffset(), TimeUnit.MILLISECONDS);
        return minutes * 1.0f / 60.0f;
    }

    public static boolean isEeaLocationEnabled() {
        // The EEA flag defaults to true, so only the mode decides unless the flag is explicitly
        // false.
        boolean isEeaEnabled = AppConfigStore.getBoolean("AppLocationEEA", true);
        return isLocationModeOne() && isEeaEnabled;
    }

    public static float getZoneOffset() {
        return getTimeZoneOffsetHours();
    }
}
