/*
 * Tracks launch statistics in shared preferences: a lifetime launch total, a per-version count, a
 * second count keyed by getLauncherDays, the first-play time in seconds, and launch-day numbers. A
 * double-checked singleton loads the version count and the previous launch time when it is first
 * built. init then counts a launch, and the day methods load their counters lazily on first use.
 * getDaysSinceFirstPlay sets firstPlayTimeMillis, which updateLaunch24hDay reads, so it must run
 * first or the 24-hour day is taken as 1. Neither day counter advances until checkLaunchDay
 * accepts a stored day or a first day.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import java.io.InputStream;
import java.util.Locale;
import java.util.TimeZone;

public class ConfigPrefs {
    /**
     * Calendar launch day last recorded; null until checkLaunchDay loads or seeds it from
     * DBT_CURRENT_LAUNCH_DAY.
     */
    private Integer currentLaunchDay;
    /**
     * Number of distinct launch days seen, loaded lazily from DBT_PLAIN_LAUNCH_DAY, with 1 as the
     * default.
     */
    private Integer plainLaunchDay;
    /**
     * Same pair as the two fields above, but counted in whole 24-hour periods since first play
     * instead of calendar days.
     */
    private Integer currentLaunch24hDay;
    private Integer plainLaunch24hDay;
    /**
     * Launches of the running version name, read in the constructor and raised by
     * recordVersionLaunch.
     */
    private int versionLaunchCount = 0;
    /**
     * Launches counted under the getLauncherDays key by updateVersionLaunchCount, the current one
     * included.
     */
    private int launchCount = 0;
    /**
     * Cleared when checkLaunchDay finds no stored day and is given a day other than 1. It lives
     * only in memory, so a new process checks again.
     */
    private boolean launchTrackingEnabled = true;
    private boolean firstLaunchToday = false;
    /**
     * Launch time stored by the previous run, in milliseconds, or 0 when none was stored.
     */
    private long lastLaunchTime = 0L;
    /**
     * Volatile so that the unlocked read in getInstance sees a fully built object.
     */
    private static volatile ConfigPrefs instance;

    private ConfigPrefs() {
        // The key suffix is the version name, so each new version starts counting from 0.
        this.versionLaunchCount = UserAppHelper.getSharePrefParamIntValue("DBT-UpdateUserLauncherCount_" + UserAppHelper.getVersionName(UserAppHelper.curApp()), 0);
        // Runs on the first getInstance, so lastLaunchTime captures the previous run's time before
        // it is overwritten with now.
        this.initLastLaunchTime();
    }

    private static boolean assetExists(String assetName) {
        AssetManager assets = UserAppHelper.curApp().getAssets();
        try {
            // Opening the asset is the existence test. The stream is closed at once, and any
            // failure, a missing asset included, gives false.
            InputStream inputStream = assets.open(assetName);
            inputStream.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logDebugIfEnabled("COM-AppLuncherDay", assetName + "不存在");
            return false;
        }
    }

    public static int getFirstPlayTime(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences;
            long firstPlayTime;
            // The COCOS_GAME_APP type only reads the second preferences file. A missing value
            // returns the current time in seconds without saving it, so repeated calls can differ.
            if (AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())) {
                sharedPreferences = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
                int firstPlayTimeInt = sharedPreferences.getInt("user_firstPlayTime", 0);
                if (firstPlayTimeInt == 0) {
                    firstPlayTimeInt = (int) (System.currentTimeMillis() / 1000L);
                }
                return firstPlayTimeInt;
            }

            firstPlayTime = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
            // When the app's own value is missing and the oldVersion.txt asset ships, the value is
            // copied from the second preferences file and stored, even when it is 0 there.
            if (firstPlayTime == 0L && assetExists("oldVersion.txt")) {
                sharedPreferences = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
                if (sharedPreferences != null) {
                    firstPlayTime = sharedPreferences.getInt("user_firstPlayTime", 0);
                }

                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) firstPlayTime);
            }

            // Still 0 means there is no record anywhere, so the current time is stored as the
            // first play time and later calls return it.
            if (firstPlayTime == 0L) {
                firstPlayTime = System.currentTimeMillis() / 1000L;
                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) firstPlayTime);
            }

            return (int) firstPlayTime;
        } else {
            return 0;
        }
    }

    public static ConfigPrefs getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ConfigPrefs.class) {
                if (instance == null) {
                    instance = new ConfigPrefs();
                }
            }
        }

        return instance;
    }

    private void updateVersionLaunchCount(Context context) {
        // The key suffix is whatever getLauncherDays returns, so this count restarts whenever that
        // value changes. It shares its prefix with the version count.
        String prefKey = "DBT-UpdateUserLauncherCount_" + BaseActivityHelper.getLauncherDays(context);
        this.launchCount = UserAppHelper.getSharePrefParamIntValue(prefKey, 0);
        // A stored 0 means no earlier launch under this key; isFirstLaunchToday reports this flag.
        if (this.launchCount == 0) {
            this.firstLaunchToday = true;
        }

        // Raises the field and stores the same value; for example, stored 2 becomes 3 in both
        // places.
        UserAppHelper.setSharePrefParamIntValue(prefKey, this.launchCount = this.launchCount + 1);
    }

    public static int getPlayTimes(Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences;
            int playTimes;
            // Same split as getFirstPlayTime: the COCOS_GAME_APP type only reads, and a missing
            // count maps to 1 without being saved.
            if (AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())) {
                sharedPreferences = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
                playTimes = sharedPreferences.getInt("user_playTimes", 0);
                if (playTimes == 0) {
                    playTimes = 1;
                }

                return playTimes;
            }

            playTimes = UserAppHelper.getSharePrefParamIntValue("user_playTimes", 0);
            if (playTimes == 0 && assetExists("oldVersion.txt")) {
                sharedPreferences = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
                if (sharedPreferences != null) {
                    playTimes = sharedPreferences.getInt("user_playTimes", 0);
                }

                UserAppHelper.setSharePrefParamIntValue("user_playTimes", playTimes);
            }

            // With no count anywhere, this launch counts as the first and 1 is stored.
            if (playTimes == 0) {
                UserAppHelper.setSharePrefParamIntValue("user_playTimes", 1);
                playTimes = 1;
            }

            return playTimes;
        } else {
            return 0;
        }
    }

    /**
     * First play time in milliseconds, set by each getDaysSinceFirstPlay call. It stays 0 until
     * then, and updateLaunch24hDay treats 0 as day 1.
     */
    private long firstPlayTimeMillis = 0L;

    public int getDaysSinceFirstPlay(Context context) {
        // A null context falls back to the current application; if that is also null, the result
        // is 0.
        if (context == null) {
            context = UserAppHelper.curApp();
        }

        if (context == null) {
            return 0;
        }

        SharedPreferences sharedPreferences;

        if (AppType.COCOS_GAME_APP.equals(UserAppHelper.getAppType())) {
            sharedPreferences = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
            // The stored value is in seconds and is widened to long before scaling. A missing
            // value leaves 0, which takes the first-run branch below.
            long l = (sharedPreferences != null) ? (sharedPreferences.getInt("user_firstPlayTime", 0) * 1000L) : 0;
            this.firstPlayTimeMillis = l;
        } else {
            // 读取 firstPlayTime（秒），如果不存在则设置为当前时间
            long firstPlayTime = UserAppHelper.getSharePrefParamIntValue("user_firstPlayTime", 0);
            // Same migration and seeding as getFirstPlayTime, so on this branch the value is never
            // 0 afterwards.
            if (firstPlayTime == 0L && assetExists("oldVersion.txt")) {
                sharedPreferences = context.getSharedPreferences("Cocos2dxPrefsFile", 0);
                if (sharedPreferences != null) {
                    firstPlayTime = sharedPreferences.getInt("user_firstPlayTime", 0);
                }

                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) firstPlayTime);
            }
            if (firstPlayTime == 0L) {
                firstPlayTime = System.currentTimeMillis() / 1000L;
                UserAppHelper.setSharePrefParamIntValue("user_firstPlayTime", (int) firstPlayTime);
            }

            this.firstPlayTimeMillis = firstPlayTime * 1000L;
        }

        long now = System.currentTimeMillis();

        // 首次启动的情况
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");
        // Only the COCOS_GAME_APP branch can reach 0 here; it reports day 1 and stores nothing.
        if (this.firstPlayTimeMillis == 0L) {
            String timeRecord = CommonUtil.date2TimeStamp(now, "yyyy-MM-dd HH:mm:ss", timeZone);
            String log = String.format(Locale.ENGLISH, "首次运行，记录时间:%s", timeRecord);
            UserAppHelper.LogD("COM-AppLuncherDay", log);
            return 1;
        } else if (this.firstPlayTimeMillis > 0L) {
            // Adds 1 to CommonUtil.getIntervalDay between first play and now, so the day of first
            // play is day 1 when that interval is 0. The Asia/Shanghai zone affects only the
            // logged text.
            int diffDays = CommonUtil.getIntervalDay(this.firstPlayTimeMillis, now) + 1;
            // 格式化时间戳为可读时间
            String firstPlayTimeStr = CommonUtil.date2TimeStamp(this.firstPlayTimeMillis, "yyyy-MM-dd HH:mm:ss", timeZone);
            String currentTimeStr = CommonUtil.date2TimeStamp(now, "yyyy-MM-dd HH:mm:ss", timeZone);
            String log = String.format(Locale.ENGLISH, "获取启动日期，首次运行时间:%s, 当前时间:%s", firstPlayTimeStr, currentTimeStr);
            UserAppHelper.LogD("COM-AppLuncherDay", log);
            return diffDays;
        }

        // Reached only when the stored first play time is negative.
        return 0;
    }


    /**
     * The argument only feeds checkLaunchDay. The day used is recomputed from firstPlayTimeMillis
     * in whole 24-hour periods: first play 50 hours ago gives 50 / 24 = 2, plus 1, so day 3.
     */
    public int updateLaunch24hDay(int launchDay) {
        if (!this.checkLaunchDay(launchDay)) {
            return 0;
        } else {
            if (this.firstPlayTimeMillis == 0L) {
                launchDay = 1;
            } else {
                long now = System.currentTimeMillis();
                launchDay = (int) ((now - this.firstPlayTimeMillis) / 86400L / 1000L) + 1;
                // A clock set before the first play time would give 0 or less; such a result is
                // clamped to 1.
                if (launchDay <= 0) {
                    launchDay = 1;
                }
            }

            if (this.currentLaunch24hDay == null) {
                // The first call in a process loads the stored day. With none stored, the computed
                // day is saved, so no increment happens on that launch.
                int savedValue = SharedPreferencesUtil.getInstance().getInt("DBT_CURRENT_LAUNCH_24h_DAY", -1);
                if (savedValue == -1) {
                    SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_24h_DAY", launchDay);
                    this.currentLaunch24hDay = launchDay;
                } else {
                    this.currentLaunch24hDay = savedValue;
                }
            }

            if (this.plainLaunch24hDay == null) {
                this.plainLaunch24hDay = SharedPreferencesUtil.getInstance().getInt("DBT_PLAIN_LAUNCH_24h_DAY", -1);
                if (this.plainLaunch24hDay == -1) {
                    SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_24h_DAY", 1);
                    this.plainLaunch24hDay = 1;
                }
            }

            // The plain count rises by exactly 1 however many periods were skipped. Stored 1 and
            // now 5 gives current 5 and plain 2. The same or a smaller day leaves both unchanged.
            if (launchDay > this.currentLaunch24hDay) {
                this.currentLaunch24hDay = launchDay;
                SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_24h_DAY", launchDay);
                this.plainLaunch24hDay = this.plainLaunch24hDay + 1;
                SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_24h_DAY", this.plainLaunch24hDay);
            }

            return this.plainLaunch24hDay;
        }
    }

    public boolean isLaunchDataValid() {
        // True only when InstallInfoManager reports the app online and also reports every switch
        // off.
        boolean isOnline = InstallInfoManager.getInstance().isOnline(UserAppHelper.curApp());
        boolean allSwitchesOff = InstallInfoManager.getInstance().isAllSwitchesOff(UserAppHelper.curApp());
        return isOnline && allSwitchesOff;
    }

    public boolean checkLaunchDay(int day) {
        // Gate for both day counters. A stored day always passes. With none stored, only day 1
        // seeds it; any other day disables tracking, and both counters return 0 for the rest of
        // the process.
        if (!this.launchTrackingEnabled) {
            return false;
        } else if (this.currentLaunchDay == null) {
            int savedValue = SharedPreferencesUtil.getInstance().getInt("DBT_CURRENT_LAUNCH_DAY", -1);
            if (savedValue != -1) {
                this.currentLaunchDay = savedValue;
                return true;
            } else if (day != 1) {
                this.launchTrackingEnabled = false;
                return false;
            } else {
                SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_DAY", day);
                this.currentLaunchDay = day;
                return true;
            }
        } else {
            return true;
        }
    }

    public void recordVersionLaunch(Context context) {
        String versionName = UserAppHelper.getVersionName(context);
        String key = "DBT-UpdateUserLauncherCount_" + versionName;
        // Reads the stored count rather than the field, so every call counts again; stored 4
        // becomes 5. Then the per-getLauncherDays count is updated and both are logged.
        this.versionLaunchCount = UserAppHelper.getSharePrefParamIntValue(key, 0);
        this.versionLaunchCount++;
        UserAppHelper.setSharePrefParamIntValue(key, this.versionLaunchCount);
        this.updateVersionLaunchCount(context);
        UserAppHelper.LogD("COM-AppLuncherDay", versionName + "版本启动" + this.versionLaunchCount + "次, 当前启动" + this.launchCount + "次");
    }

    public int getPlainLaunchDay(int currentDay) {
        // On success, checkLaunchDay has already made currentLaunchDay non-null, so the unboxing
        // below cannot throw.
        if (!this.checkLaunchDay(currentDay)) {
            return 0;
        } else {
            if (this.plainLaunchDay == null) {
                this.plainLaunchDay = SharedPreferencesUtil.getInstance().getInt("DBT_PLAIN_LAUNCH_DAY", -1);
                if (this.plainLaunchDay == -1) {
                    SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_DAY", 1);
                    this.plainLaunchDay = 1;
                }
            }

            // Stored current 3 and plain 2, called with 5, gives current 5 and plain 3. Calling
            // again with 5 returns 3 with no change.
            if (currentDay > this.currentLaunchDay) {
                this.currentLaunchDay = currentDay;
                SharedPreferencesUtil.getInstance().setInt("DBT_CURRENT_LAUNCH_DAY", currentDay);
                this.plainLaunchDay = this.plainLaunchDay + 1;
                SharedPreferencesUtil.getInstance().setInt("DBT_PLAIN_LAUNCH_DAY", this.plainLaunchDay);
            }

            return this.plainLaunchDay;
        }
    }

    public void initLastLaunchTime() {
        // lastLaunchTime keeps the previous stored value. Only a later current time is written
        // back, so a clock moved backwards leaves the stored time as it was.
        this.lastLaunchTime = SharedPreferencesUtil.getInstance().getLong("DBT-AppLastLaunchTime", 0L);
        long curRealTime = System.currentTimeMillis();
        if (curRealTime > this.lastLaunchTime) {
            SharedPreferencesUtil.getInstance().setLong("DBT-AppLastLaunchTime", curRealTime);
        }

        LogUtils.logDebugIfEnabled("COM-AppLuncherDay", "appLastLaunchTime.>" + this.lastLaunchTime + "<..curTime.." + ">" + curRealTime);
    }

    public int getNonInstallLaunchCount() {
        // Gives versionLaunchCount only when BaseActivityHelper.isInstallVersion is false, and 0
        // otherwise.
        if (!BaseActivityHelper.isInstallVersion(UserAppHelper.curApp())) {
            int count = this.versionLaunchCount;
            return count;
        } else {
            return 0;
        }
    }

    public int getVersionLaunchCount() {
        return this.versionLaunchCount;
    }

    public boolean isFirstLaunchToday() {
        return this.firstLaunchToday;
    }

    public long getLastLaunchTime() {
        return this.lastLaunchTime;
    }

    private int totalLaunchCount = 0;

    /**
     * Call once per launch: counts this launch in the lifetime, version and day counters.
     */
    public synchronized void init(Context context) {
        // Adds this launch to the stored lifetime total. A second call in the same process counts
        // the launch twice.
        this.totalLaunchCount = SharedPreferencesUtil.getInstance().getInt(context, "DBT-UserLauncherTotalCount", 0) + 1;
        SharedPreferencesUtil.getInstance().setInt(context, "DBT-UserLauncherTotalCount", this.totalLaunchCount);
        this.recordVersionLaunch(context);
    }

    /**
     * Launches so far, this one included once init has run. Synchronized with init: the online
     * config task reads it on its own thread while the welcome chain counts the launch.
     */
    public synchronized int getLaunchCount() {
        // A 0 field means init has not run in this process, so the stored total of earlier
        // launches is loaded. If that is also 0, the read repeats on each call.
        if (this.totalLaunchCount == 0) {
            this.totalLaunchCount = SharedPreferencesUtil.getInstance().getInt("DBT-UserLauncherTotalCount", 0);
        }
        return this.totalLaunchCount;
    }

    public int getLaunchCount(Context context) {
        // The context is ignored.
        return this.getLaunchCount();
    }

    /**
     * The first launch of the install.
     */
    public boolean isLifeFirst() {
        // On a fresh install this is true only after init has stored 1; before init the total is
        // 0.
        return this.getLaunchCount() == 1;
    }

    public boolean isDayFirst() {
        return this.isFirstLaunchToday();
    }

    /**
     * 1 for a new user (fewer than 2 launches), else 0.
     */
    public int getNewUserState(Context context) {
        // Before init on a fresh install the count is 0, which also gives 1.
        return this.getLaunchCount(context) < 2 ? 1 : 0;
    }

    /**
     * The 1-based launch day, counted in calendar days from the first play.
     */
    public int getLaunchDay(Context context) {
        return this.getDaysSinceFirstPlay(context);
    }

    public int getDayCount(Context context) {
        return this.getDaysSinceFirstPlay(context);
    }

    public static int getFirstLaunchTime(Context context) {
        return getFirstPlayTime(context);
    }

    /**
     * True only for the first call with a launch day later than any earlier call's, so a day's
     * active figures go out once.
     */
    public boolean isFirstLaunchOfDay(int launchDay) {
        // The stored marker starts at 0. Marker 3 with day 3 gives false; day 4 stores 4 and gives
        // true; any lower day gives false.
        int reported = SharedPreferencesUtil.getInstance().getInt("DBT_DAY_ACTIVE_REPORTED", 0);
        if (launchDay > reported) {
            SharedPreferencesUtil.getInstance().setInt("DBT_DAY_ACTIVE_REPORTED", launchDay);
            return true;
        }
        return false;
    }

    public int getActiveDays(int launchDay) {
        // Delegates to the calendar-day counter, so it returns 0 whenever checkLaunchDay rejects
        // the day.
        return this.getPlainLaunchDay(launchDay);
    }

    public int getDayActiveTime(int launchDay) {
        // Delegates to the 24-hour counter, which needs getDaysSinceFirstPlay to have set
        // firstPlayTimeMillis.
        return this.updateLaunch24hDay(launchDay);
    }
}
