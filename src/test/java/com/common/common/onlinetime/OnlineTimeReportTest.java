package com.common.common.onlinetime;


import android.app.Activity;

import com.common.common.statistic.EventReporter;
import com.common.common.utils.LogUtils;
import com.common.tasks.AppStartTask;
import com.common.tasks.StatisticInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static testutil.TestUtil.idle;
import static testutil.TestUtil.newOnlineTime;
import static testutil.TestUtil.newProcessState;
import static testutil.TestUtil.received;
import static testutil.TestUtil.waitFor;

/**
 * As minutes of online time pass, the agent reports the time (AppsFlyer's play time) and each
 * minute as a time level (AppsFlyer's level event and the old statistics' queue). Going to the
 * background and back is reported too.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeReportTest {

    @Test
    public void onlineMinutesAreReportedAsTimePasses() throws Exception {
        newOnlineTime();
        LogUtils.debugLogEnabled = true;
        try {
            new AppStartTask().run();
            new StatisticInitTask().run();
            // Five minutes of looper time give the 300 and the level 5 checked below, one level
            // per minute.
            ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        } finally {
            LogUtils.debugLogEnabled = false;
        }

        assertTrue(logged("COM-AppsFlyerProvider", "AF获取用户时长：300"));
        assertTrue(logged("COM-AppsFlyerProvider", "AF事件上报：af_level_achieved,param{af_level=5}"));
        assertTrue(logged("COM-StatisticsAgent", "：af_level_achieved/time_level_5/1"));
    }

    /**
     * Home sends app_background and sends the waiting statistics at once (not at the next minute's
     * round); the return sends app_foreground with the time spent away.
     */
    @Test
    public void homeAndReturnAreReportedAndHomeSendsTheStatistics() throws Exception {
        StandInServer.start();
        newProcessState();
        LogUtils.debugLogEnabled = true;
        try {
            new StatisticInitTask().run();
            ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
            idle(3000);
            EventReporter.onEvent("before_home");
            int seen = StandInServer.received().size();
            // Pausing and stopping the only screen puts the app in the background, which must send
            // the queued before_home event at once rather than at the next minute's round.
            screen.pause().stop();
            waitFor(() -> received(seen, "/EventStatServ/report.do") != null);
            // ENCODE_DATA is URL-safe Base64 of UTF-8 text, so after decoding the event name can
            // be searched as plain text.
            String upload = new String(Base64.getUrlDecoder().decode(
                    received(seen, "/EventStatServ/report.do").params.get("ENCODE_DATA")), StandardCharsets.UTF_8);
            assertTrue(upload.contains("before_home"));
            screen.start().resume();
        } finally {
            LogUtils.debugLogEnabled = false;
            StandInServer.stop();
        }
        assertTrue(logged("COM-StatisticHelper", "新统计：app_background, properties:"));
        assertTrue(logged("COM-StatisticHelper", "新统计：app_foreground, properties:{background_duration="));
    }

    /**
     * True when any log line under the tag contains the part; a plain substring match, so messages
     * with more text after the part still count.
     */
    private static boolean logged(String tag, String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
