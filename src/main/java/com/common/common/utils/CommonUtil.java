package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.common.common.UserApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * Small app-wide helpers.
 */
public class CommonUtil {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static final Random random = new Random();

    /**
     * The key that names this app among others: the app's name with its package.
     */
    public static String getAppKey(String appName, Context ctx) {
        // For example, "Game" with package "com.a.b" gives "Game_com.a.b"; a null name gives
        // "_com.a.b".
        return (appName == null ? "" : appName) + "_" + ctx.getPackageName();
    }

    public static int dip2px(Context ctx, float dp) {
        // Adding 0.5 rounds non-negative values to the nearest pixel: 10dp at density 2.75 is
        // 27.5, which gives 28.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2sp(Context ctx, float px) {
        return (int) (px / ctx.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context ctx) {
        return ctx.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getAppPkgName(Context ctx) {
        return ctx.getPackageName();
    }

    public static String getAppName(Context ctx) {
        ApplicationInfo info = ctx.getApplicationInfo();
        return String.valueOf(ctx.getPackageManager().getApplicationLabel(info));
    }

    /**
     * The ads config app id that AdConfigManager stores after a config load; "" before that.
     */
    public static String getAdzConfigAppId() {
        return SharedPreferencesUtil.getInstance().getString("KEY_DBT_JH_APPID", "");
    }

    public static void setAllowShowInter(boolean allow) {
        UserApp.setAllowShowInter(allow);
    }

    public static String getReverseString(String s) {
        return s == null ? null : new StringBuilder(s).reverse().toString();
    }

    /**
     * A random number from min to max, both included.
     */
    public static int getRandom(int min, int max) {
        // max must be at least min. Otherwise the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return min + random.nextInt(max - min + 1);
    }

    /**
     * An IMEI is 15 digits whose last digit is the Luhn check digit of the first 14.
     */
    public static boolean checkIMEI(String imei) {
        // The check needs exactly 15 ASCII digits; anything else, or null, is rejected before
        // summing.
        if (imei == null || !imei.matches("\\d{15}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 15; i++) {
            int d = imei.charAt(14 - i) - '0';
            // i counts from the right, so the check digit (i = 0) is never doubled. A doubled 7
            // gives 14 - 9 = 5.
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * Formats the time in milliseconds with the pattern in the given zone.
     */
    public static String date2TimeStamp(long timeMs, String pattern, TimeZone zone) {
        // A new formatter is made on every call because SimpleDateFormat can't be shared between
        // threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setTimeZone(zone);
        return format.format(new Date(timeMs));
    }

    /**
     * Calendar days from start to end in the device's zone: 23:00 to 01:00 the next day is 1.
     */
    public static int getIntervalDay(long startMs, long endMs) {
        TimeZone zone = TimeZone.getDefault();
        // The zone offset moves day edges to local midnight. floorDiv keeps times before 1970 on
        // the right day. If end is before start, the result is negative.
        long startDay = Math.floorDiv(startMs + zone.getOffset(startMs), DAY_MS);
        long endDay = Math.floorDiv(endMs + zone.getOffset(endMs), DAY_MS);
        return (int) (endDay - startDay);
    }
}
