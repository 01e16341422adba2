package com.common.common.utils;

import android.content.Context;

import com.common.common.UserAppHelper;
import com.common.common.statistic.CrashFlagChecker;
import com.common.common.statistic.PurchaseStatistics;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Static entry to the statistics SDK. Platforms: none or {0} means all, else the listed ones.
 */
public class StatisticUtils {

    public static void initStatistics(Context context, ExecutorService executor) {
        PurchaseStatistics.init(context, executor);
    }

    public static void initBuglyStatic(Context context) {
        CrashFlagChecker.initBugly(context);
    }

    public static void onEventNextDayStart(Context context) {
        PurchaseStatistics.reportRetention(context);
    }

    public static void onEvent(String eventId, String label) {
        // Always reported with the current application's context.
        PurchaseStatistics.reportLabelEvent(UserAppHelper.curApp(), eventId, label);
    }

    /**
     * The map is copied, so the caller's map is left as it is.
     */
    public static void onNewEvent(String eventId, Map<String, ?> params, int... platforms) {
        // A null map stays null rather than becoming an empty one.
        HashMap<String, Object> map = params == null ? null : new HashMap<String, Object>(params);
        // Platforms may be left out, which means all platforms.
        PurchaseStatistics.trackEvent(eventId, map, platforms);
    }
}
