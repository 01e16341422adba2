/*
 * Measures how long the app stays in each numbered timing type and reports those seconds to two
 * reporting back ends. Each changeReportType call stops the running timer, reports the seconds
 * spent in the outgoing type, and restarts the clock. It then either enters a home state that
 * pauses reporting, or starts a one-thread scheduler that reports the new type at a fixed
 * interval. All state lives on the singleton mInstance, so getInstance must run before any
 * instance method.
 */
package com.ads.utils;

import com.common.common.UserAppHelper;
import com.common.common.utils.PriceFormatUtil;
import com.jh.sdk.EventReportHelper;
import com.jh.sdk.SdkReporter;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdTimeReporter {

    private static final int REPORT__DEFAULT_TIME_SPACE = 20;
    private static volatile AdTimeReporter mInstance;
    private ScheduledExecutorService mServiceTimer = null;
    private int currTime = REPORT__DEFAULT_TIME_SPACE;
    private long startTime = 0;
    private int preTimeType = 0;
    private int currentType = 0;
    private boolean isHome = false;

    /**
     * Whole seconds since startTime, truncated; a change made 5.7 seconds after the clock
     * restarted gives 5.
     */
    private int getDiffSpaceTime() {
        long diffTime = System.currentTimeMillis() - mInstance.startTime;
        int diffSpaceTime = PriceFormatUtil.longToInt(diffTime / 1000);
        return diffSpaceTime;
    }

    public static AdTimeReporter getInstance() {
        if (mInstance == null) {
            synchronized (AdTimeReporter.class) {
                if (mInstance == null) {
                    mInstance = new AdTimeReporter();
                }
            }
        }
        return mInstance;
    }

    private void initConfig() {
    }

    /**
     * Only 1 to 22 seconds inclusive are sent. A change 30 seconds after the last restart sends
     * nothing. The same values go out twice: as a query string for the server and as an event map.
     */
    private void reportAdAndGameTime(int type, int time) {
        if (time < 1 || time > REPORT__DEFAULT_TIME_SPACE + 2) {
            return;
        }
        HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("adzType", 1);
        info.put("platformId", 0);
        info.put("adzId", "1");
        info.put("setId", 0);
        info.put("flowGroupId", 0);
        info.put("rotaId", 0);
        info.put("sdkVer", 1.68);
        info.put("device_memory_size", DeviceInfo.getDevMemory());
        info.put("day_of_week", DeviceInfo.getDayOfWeek());
        info.put("life_first", DeviceInfo.isNewUser());
        int upType = 20;
        info.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());
        String param = SdkReporter.getInstance().getParam(info);
        param +=
                "&timeType=" + type + "&adsTime=" + time + "&upType=" + upType;
        SdkReporter.getInstance().reportSever(param);

        info.put("timeType", type);
        info.put("adsTime", time);
        info.put("upType", upType);

        EventReportHelper.getInstance().reportEventSever(info);
    }

    /**
     * shutdownNow also stops further runs of the pending task. Clearing the field lets the next
     * changeReportType create a fresh pool.
     */
    private void shutDownTimer() {
        if (mInstance.mServiceTimer != null && !mInstance.mServiceTimer.isShutdown()) {
            mInstance.mServiceTimer.shutdownNow();
            mInstance.mServiceTimer = null;
        }
    }

    public synchronized void changeReportType(int type, boolean isHome) {
        shutDownTimer();
        // Time spent in the home state, or under type -1, is never reported; the clock is only
        // restarted.
        if (mInstance.currentType != -1 && !mInstance.isHome) {
            reportAdAndGameTime(mInstance.currentType, getDiffSpaceTime());
        }
        mInstance.startTime = System.currentTimeMillis();
        // In the home state no timer is started, so nothing is reported until the next change.
        if (isHome) {
            mInstance.isHome = true;
            return;
        }
        mInstance.preTimeType = mInstance.currentType;
        mInstance.currentType = type;
        mInstance.isHome = false;

        mInstance.mServiceTimer = Executors.newScheduledThreadPool(1);
        mInstance.currTime = REPORT__DEFAULT_TIME_SPACE;
        // Types 1 and 3 report every 8 seconds; every other type reports every 20.
        if (mInstance.currentType == 1 ||
                mInstance.currentType == 3) {
            mInstance.currTime = REPORT__DEFAULT_TIME_SPACE - 12;
        }
        // The first run and each later run wait the same interval, counted from the end of the
        // previous run.
        mInstance.mServiceTimer.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // Restarting the clock on every tick makes a later change report only the seconds
                // since that tick. With an 8-second interval, a change 3 seconds after a tick
                // reports 3. The restart also happens while backgrounded, so that time is dropped.
                mInstance.startTime = System.currentTimeMillis();
                if (UserAppHelper.isBackground()) {
                    return;
                }
                // Sends the configured interval, not a measured duration.
                reportAdAndGameTime(mInstance.currentType, currTime);
            }
        }, mInstance.currTime, mInstance.currTime, TimeUnit.SECONDS);
    }

}
