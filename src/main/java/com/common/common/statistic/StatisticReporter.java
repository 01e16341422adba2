/*
 * Sends app statistics events through BaseActivityHelper and EventReporter and writes debug log
 * lines under one tag. The daily retention event is gated by a flag that is stored as a string in
 * shared preferences, under a key built from the current day count.
 */
package com.common.common.statistic;

import android.content.Context;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.Locale;

public class StatisticReporter {
    protected static void logStatistic(String message) {
        LogUtils.d("COM-COMStatisticHelper", message);
    }

    /**
     * 每日留存
     */
    public static void reportDailyRetention(Context context) {
        //获取天数值
        int day = ConfigPrefs.getInstance().getDayCount(context);
        // For day 3 the key is dbt_user_3_day_start_key and the event label is day_3_start. A
        // missing key defaults to the string false, so the first call for a given day count sends
        // the event.
        String day_start = String.format(Locale.ENGLISH, "dbt_user_%d_day_start_key", day);
        String isEnd = SharedPreferencesUtil.getInstance().getString(context, day_start, String.valueOf(false));
        if (!PriceFormatUtil.isTrue(isEnd)) {
            BaseActivityHelper.onEvent("user_days", String.format(Locale.ENGLISH, "day_%d_start", day));
            // The flag is set only after the event is sent, so later calls with the same day count
            // take the else branch and only log.
            SharedPreferencesUtil.getInstance().setString(context, day_start, String.valueOf(true));
            logStatistic(String.format(Locale.ENGLISH,"Acme事件统计上报%d日留存",day));
        } else {
            logStatistic(String.format(Locale.ENGLISH,"%d日留存已经上报",day));
        }
    }

    /**
     * 使用app多长时间后上报
     */
	public static void reportTimeLevel(int time_level){
        logStatistic("上报给服务器时长累计事件："+time_level);
        // For time_level 5 the label is time_level_5, sent under the event name af_level_achieved.
        EventReporter.reportEvent("af_level_achieved", "time_level_"+time_level);
    }

    /**
     * 单个事件上报（旧统计）：onEvent 与 reportEvent 同为 EventReporter.onEvent。
     */
    public static void onEvent(String eventId) {
        EventReporter.onEvent(eventId);
    }

    public static void reportEvent(String eventId) {
        EventReporter.onEvent(eventId);
    }
}
