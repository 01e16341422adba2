/*
 * Reports launch statistics once at startup. run first initializes ConfigPrefs and the statistics
 * backend, because the later steps read launch flags and counts from ConfigPrefs and send events
 * through StatisticUtils. It then reports the app open event in old and new formats, the cold
 * start duration, a Google-channel foreground event and the device performance score.
 */
package com.common.tasks;

import android.text.TextUtils;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.statistic.EventReporter;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.ExecutorProvider;
import com.common.common.utils.LaunchTimeRecorder;
import com.common.common.utils.LogUtils;
import com.common.common.utils.OpenSourceHelper;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.StatisticUtils;
import com.common.game.GameActHelper;
import com.common.newstatistic.NewStatisticManager;
import com.common.tasker.LaunchTask;

import java.util.HashMap;
import java.util.Map;

import com.common.common.act.BaseAct;

/***
 * 统计事件上报
 */
public class StatisticInitTask extends LaunchTask {

    /**
     * Turns the millisecond duration into whole seconds for the cold start cutoff.
     */
    private final long MILLI_SECOND = 1000;
    private String TAG = "Launch-StatisticInitTask";
    private String APP_OPEN_OLD_EVENT_KEY = "app";
    private String APP_FOREGROUND_EVENT_KEY = "app_foreground";
    private String START_ACT_PERFORMANCE_EVENT_KEY = "start_act";

    @Override
    public void run() {
        ConfigPrefs.getInstance().init(UserApp.curApp());
        StatisticUtils.initStatistics(UserApp.curApp(), ExecutorProvider.forAppType(UserAppHelper.getAppType()).getStatisticsConfig());
        StatisticUtils.onEventNextDayStart(UserApp.curApp());
        // 统计启动事件
        reportAppOpenEvent();
        // 冷启动耗时
        reportStartActPerformance();
        // 统计gp 回前台事件
        reportEnterForeground();
        //上报机型等级
        reportDeviceLevel();
    }

    private void reportDeviceLevel() {
        GameActHelper.gameGetDevicePerformanceScore();
    }

    /**
     * 回前台事件 google 渠道
     */
    private void reportEnterForeground() {
        String appChannel = ChannelConfig.getInstance().getChannel();
        // Only channels whose name contains google log app_foreground; an empty or null channel
        // logs nothing.
        if (!TextUtils.isEmpty(appChannel) && appChannel.contains("google")) {
            LogUtils.log(TAG,"google channel add app_foreground event");
            PurchaseStatistics.logEvent(APP_FOREGROUND_EVENT_KEY, 0);
        }
    }

    /**
     * 上报旧版启动事件
     *
     * @param ifLifeFirst 生命周期首次启动
     * @param ifDayFirst  天内第一次启动
     */
    private void reportOldAppOpenEvent(boolean ifLifeFirst, boolean ifDayFirst) {
        // Builds one of four IDs: app_open, app_open_life_first, app_open_day_first, or
        // app_open_life_first_day_first when both flags are true.
        StringBuffer uiid = new StringBuffer("app_open");
        if (ifLifeFirst) {
            uiid.append("_life_first");
        }

        if (ifDayFirst) {
            uiid.append("_day_first");
        }
        StatisticUtils.onEvent(APP_OPEN_OLD_EVENT_KEY, uiid.toString());

    }

    // 打点上报启动事件
    private void reportAppOpenEvent() {
        // The flags are read once and passed to both reporters, so the old and new events carry
        // the same values.
        boolean ifLifeFirst = ConfigPrefs.getInstance().isLifeFirst();
        boolean ifDayFirst = ConfigPrefs.getInstance().isDayFirst();
        reportOldAppOpenEvent(ifLifeFirst, ifDayFirst);
        EventReporter.getInstance().reportAppOpen(UserApp.curApp());
        reportNewAppOpenEvent(ifLifeFirst, ifDayFirst);
        NewStatisticManager.getInstance().report();
    }

    //上报新的启动事件，记录启动次数、生命周期首次、天首次
    private void reportNewAppOpenEvent(boolean ifLifeFirst, boolean ifDayFirst) {
        HashMap<String, Object> parameters = new HashMap<>();
        // For a launch that is first in the day but not in the app's life, the map holds
        // life_first=false and day_first=true beside the count.
        parameters.put("count", ConfigPrefs.getInstance().getLaunchCount());
        parameters.put("life_first", ifLifeFirst);
        parameters.put("day_first", ifDayFirst);

        String attTag = BaseActivityHelper.getOnlineConfigParams("report_appopen_to_af");
        // The online parameter report_appopen_to_af adds att=true when it parses to a nonzero
        // number such as 1.
        boolean ifReportLaunch2AFDelayed = PriceFormatUtil.parseInt(attTag, 0) != 0;
        if (ifReportLaunch2AFDelayed) {
            parameters.put("att", true);
        }
        // 上报打开来源参数
        BaseAct activity = ActManager.getInstance().getCurrentAct();
        // Open source data comes from the current activity's intent when one exists, and empty
        // values are left out of the map.
        if (activity != null && activity.getAct() != null) {
            Map<String, String> map = OpenSourceHelper.parseOpenSource(activity.getAct().getIntent());
            if (map != null) {
                String openSource = map.get("open_source");
                String openUri = map.get("open_uri");
                if (!TextUtils.isEmpty(openSource)) {
                    parameters.put("open_source", openSource);
                }
                if (!TextUtils.isEmpty(openUri)) {
                    parameters.put("open_uri", openUri);
                }
            }
        }
        StatisticUtils.onNewEvent("app_open", parameters, new int[]{0});
    }

    /**
     * 上报冷启动耗时事件 start_act
     */
    private void reportStartActPerformance() {
        Long performance = LaunchTimeRecorder.getInstance().getDuration("app_open", "start_act");
        // No event is sent when the recorder has no app_open to start_act duration.
        if (performance == null) {
            return;
        }
        // Integer division keeps durations under 10000 ms: 9999 / 1000 = 9 is reported, while
        // 10000 / 1000 = 10 is dropped.
        if (performance / MILLI_SECOND < 10) {
            HashMap<String, Object> values = new HashMap<>();
            int startActCount = BaseActivityHelper.getUserLauncherCount();
            values.put("count", startActCount);
            values.put("_duration_ms", performance);
            PurchaseStatistics.logEventWithParams(START_ACT_PERFORMANCE_EVENT_KEY, values, 0);
        }
    }
}
