package com.common.common.onlinetime;

import android.content.Context;
import android.os.SystemClock;

import com.common.common.AppStateListener;
import com.common.common.utils.ProcessStateMonitor;
import com.common.common.utils.SharedPreferencesUtil;

/**
 * 在线时长：应用在前台的累计时长（跨启动）。Kept in the shared prefs under "liveTime" as whole
 * seconds (text), the value the AppsFlyer delay and the ad limits read. Counting starts at
 * init, pauses while the app is in the background and is saved each time it goes there.
 */
public class OnlineTimeAgent implements AppStateListener {
    private static final String LIVE_TIME_KEY = "liveTime";
    private static OnlineTimeAgent instance;

    private Context context;
    // Milliseconds counted before the running stretch.
    private long savedMs;
    // Start of the running foreground stretch (elapsedRealtime), or -1 while in the background.
    private long foregroundSince = -1;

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
        if (agent.context != null) {
            return;
        }
        agent.context = context.getApplicationContext();
        agent.savedMs = parseSeconds(SharedPreferencesUtil.getInstance().getString(agent.context, LIVE_TIME_KEY, "0")) * 1000L;
        agent.foregroundSince = SystemClock.elapsedRealtime();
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
        if (foregroundSince < 0) {
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBackground() {
        savedMs = getTotalTime();
        foregroundSince = -1;
        SharedPreferencesUtil.getInstance().setString(context, LIVE_TIME_KEY, String.valueOf(savedMs / 1000L));
    }

    private static long parseSeconds(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0L;
        }
    }
}
