package com.common.common.onlinetime;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.common.common.AppStateListener;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.utils.ProcessStateMonitor;
import com.common.common.utils.SharedPreferencesUtil;

/**
 * 在线时长：应用在前台的累计时长（跨启动）。Kept in the shared prefs under "liveTime" as whole
 * seconds (text), the value the AppsFlyer delay and the ad limits read. Counting starts at
 * init, pauses while the app is in the background and is saved each time it goes there.
 * 在前台时每分钟上报一次：the total is saved as above and reported with the interval
 * (reportAppUsageDuration); each whole minute of the total is a time level, reported once
 * (reportAppRunLevel: level 10 is 10 minutes online in all).
 */
public class OnlineTimeAgent implements AppStateListener {
    private static final String LIVE_TIME_KEY = "liveTime";
    // 上报间隔（秒）
    private static final int REPORT_INTERVAL_S = 60;
    private static OnlineTimeAgent instance;

    private Context context;
    // Milliseconds counted before the running stretch.
    private long savedMs;
    // Start of the running foreground stretch (elapsedRealtime), or -1 while in the background.
    private long foregroundSince = -1;
    private Handler handler;
    // The last time level reported.
    private long reportedLevel;
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    public static synchronized OnlineTimeAgent instance() {
        if (instance == null) {
            instance = new OnlineTimeAgent();
        }
        return instance;
    }

    /**
     * Loads the saved time and starts counting; a second call does nothing.
     */
    public static synchronized void init(Context context) {
        OnlineTimeAgent agent = instance();
        // context is set only here, so it also marks that init has been done.
        if (agent.context != null) {
            return;
        }
        agent.context = context.getApplicationContext();
        // The stored text is whole seconds, and a bad or missing value starts from 0. A stored 125
        // gives savedMs 125000.
        agent.savedMs = parseSeconds(SharedPreferencesUtil.getInstance().getString(agent.context, LIVE_TIME_KEY, "0")) * 1000L;
        agent.foregroundSince = SystemClock.elapsedRealtime();
        // Starts from the level reached in earlier runs so no level is reported twice. 125 s saved
        // gives level 2, and the next level, 3, is reported at 180 s.
        agent.reportedLevel = agent.savedMs / 1000L / REPORT_INTERVAL_S;
        agent.handler = new Handler(Looper.getMainLooper());
        // The first report comes one interval after init, and report reposts itself while the app
        // is in the foreground.
        agent.handler.postDelayed(agent.reportTask, REPORT_INTERVAL_S * 1000L);
        ProcessStateMonitor.getInstance(agent.context).addListener(agent);
    }

    /**
     * Total online time in seconds, as text ("0" before init).
     */
    public String getLiveTimeSp() {
        return String.valueOf(getTotalTime() / 1000L);
    }

    /**
     * Total online time in milliseconds, the stretch now running included.
     */
    public synchronized long getTotalTime() {
        long total = savedMs;
        if (foregroundSince >= 0) {
            total += SystemClock.elapsedRealtime() - foregroundSince;
        }
        return total;
    }

    @Override
    public synchronized void onForeground() {
        // Ignores repeated foreground calls, which would restart the stretch and lose time or
        // queue a second report.
        if (foregroundSince < 0) {
            foregroundSince = SystemClock.elapsedRealtime();
            handler.postDelayed(reportTask, REPORT_INTERVAL_S * 1000L);
        }
    }

    @Override
    public synchronized void onBackground() {
        // Folds the running stretch into savedMs before clearing foregroundSince, because the
        // other order would drop it.
        savedMs = getTotalTime();
        foregroundSince = -1;
        handler.removeCallbacks(reportTask);
        // Storage keeps whole seconds, while savedMs keeps its milliseconds in memory.
        SharedPreferencesUtil.getInstance().setString(context, LIVE_TIME_KEY, String.valueOf(savedMs / 1000L));
    }

    private void report() {
        long seconds;
        long level = 0;
        synchronized (this) {
            // In the background, returns without saving, reporting or reposting.
            if (foregroundSince < 0) {
                return;
            }
            seconds = getTotalTime() / 1000L;
            SharedPreferencesUtil.getInstance().setString(context, LIVE_TIME_KEY, String.valueOf(seconds));
            if (seconds / REPORT_INTERVAL_S > reportedLevel) {
                // Only the newest level is reported, so a jump from 2 to 4 reports 4 and not 3.
                level = reportedLevel = seconds / REPORT_INTERVAL_S;
            }
            handler.postDelayed(reportTask, REPORT_INTERVAL_S * 1000L);
        }
        // The statistics calls run outside the lock, after the state has been updated.
        PurchaseStatistics.reportAppUsageDuration(seconds, REPORT_INTERVAL_S);
        if (level > 0) {
            PurchaseStatistics.reportAppRunLevel((int) level);
        }
    }

    private static long parseSeconds(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }
}
