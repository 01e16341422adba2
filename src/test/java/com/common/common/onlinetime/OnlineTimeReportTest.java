package com.common.common.onlinetime;


import com.common.common.utils.LogUtils;
import com.common.tasks.AppStartTask;
import com.common.tasks.StatisticInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertTrue;

/**
 * As minutes of online time pass, the agent reports the time (AppsFlyer's play time) and each
 * minute as a time level (AppsFlyer's level event and the old statistics' queue).
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeReportTest {

    @Test
    public void onlineMinutesAreReportedAsTimePasses() throws Exception {
        // One agent a process; Robolectric gives each test a new application, so start it anew.
        Field instance = OnlineTimeAgent.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        LogUtils.debugLogEnabled = true;
        try {
            new AppStartTask().run();
            new StatisticInitTask().run();
            ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        } finally {
            LogUtils.debugLogEnabled = false;
        }

        assertTrue(logged("COM-AppsFlyerProvider", "AF获取用户时长：300"));
        assertTrue(logged("COM-AppsFlyerProvider", "AF事件上报：af_level_achieved,param{af_level=5}"));
        assertTrue(logged("COM-StatisticsAgent", "：af_level_achieved/time_level_5/1"));
    }

    private static boolean logged(String tag, String end) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.endsWith(end)) {
                return true;
            }
        }
        return false;
    }
}
