package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.common.common.utils.LogUtils;

import java.util.HashMap;

/**
 * The application base: the SDK's entry at process start. The game's application extends it.
 */
public class UserApp extends Application {
    private static UserApp curApp;

    /** The LaunchTimeRecorder mark of the app's start (AppLaunchTask records it). */
    public static final String APP_LAUNCH = "app_open";

    /** Set once the native library is loaded and answered (JniLoadTask). */
    public static boolean isLoadSo = false;

    /**
     * Cleared by the app itself (an ad click, a pay screen) before it leaves the foreground, so
     * that going to the background then shows no interstitial; set again in the game's onStart.
     */
    private static boolean allowShowInter = true;

    protected boolean isGameApp = false;

    private long createTime;
    /** Activities started and not yet stopped. */
    private int startedActs = 0;
    private boolean windowFocusFirst = false;
    private boolean showGDPRSuccess = false;

    public static UserApp curApp() {
        return curApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
        createTime = System.currentTimeMillis();
        AppConfig.appInfo = getApplicationInfo();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActs++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActs--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void LogD(String msg) {
        LogD("COM-UserApp", msg);
    }

    public static void LogD(String tag, String msg) {
        if (LogUtils.isDebugEnabled()) {
            Log.d(tag, msg);
        }
    }

    /**
     * Starts the activity and, when finishCurrent is true, finishes the one that started it.
     */
    public static void startActivity(Activity act, Class<?> cls, boolean finishCurrent, Bundle extras) {
        Intent intent = new Intent(act, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        act.startActivity(intent);
        if (finishCurrent) {
            act.finish();
        }
    }

    /**
     * True on the first start of this version: the version code differs from the one the last
     * start stored. The call stores the current one.
     */
    public static boolean isFirstStartVer(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences("UserApp", Context.MODE_PRIVATE);
        int version = getVersionCode(ctx);
        boolean first = prefs.getInt("lastStartVersion", -1) != version;
        if (first) {
            prefs.edit().putInt("lastStartVersion", version).apply();
        }
        return first;
    }

    public static int getVersionCode(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * True when the game screen comes back without the welcome page having run in this process:
     * the app info saved at the last stop is still there.
     */
    public boolean isRestored() {
        return UserAppHelper.getInstance().restoreAppInfo();
    }

    public void onAppStart() {
        LogD("onAppStart");
    }

    public void onAppResume() {
        LogD("onAppResume");
    }

    /**
     * The kind of app, an AppType name, from the settings key AppType.
     */
    public static String getAppType() {
        return AppConfigStore.getString("AppType", AppType.APP.name);
    }

    /**
     * The version type, from the settings key AppVerType: a list of markers (NO_INTERAD,
     * HIDDEN_LOGIN_BTN, ...) that switch features off for this build. "" for none.
     */
    public static String getAppVerType() {
        return AppConfigStore.getString("AppVerType", "");
    }

    /**
     * The one-digit number of the channel that the ad rules match on, from the settings key
     * AppChannelId.
     */
    public static int getAppChannelIdStatic() {
        return AppConfigStore.getInt("AppChannelId", 0);
    }

    public static String getAppPkgName(Context ctx) {
        return ctx.getPackageName();
    }

    public static boolean isDebugVersion() {
        return UserAppHelper.isDebugVersion();
    }

    /**
     * True when no activity of the app is started, i.e. the whole app is behind another one.
     */
    public static boolean isBackground() {
        return curApp == null || curApp.startedActs <= 0;
    }

    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    /**
     * The channel the build was made for: the manifest meta-data UMENG_CHANNEL, "" without one.
     * getAppChannel is this call.
     */
    public String getUmengChannel() {
        return getAndroidValue("UMENG_CHANNEL");
    }

    public String getAppChannel() {
        return getUmengChannel();
    }

    /**
     * The manifest meta-data value of the key as text, "" when the manifest lacks it.
     */
    public String getAndroidValue(String key) {
        try {
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void setMainAct(Activity act) {
        UserAppHelper.getInstance().setMainAct(act);
    }

    public void doAppExit() {
        UserAppHelper.getInstance().doAppExit();
    }

    /**
     * Called once the user has accepted the privacy policy. The SDK's own work after that runs as
     * launch tasks; an app that has more to start then overrides this.
     */
    public void initAfterPrivacy() {
        LogD("initAfterPrivacy");
    }

    /**
     * Called after the GDPR answer when GdprInitializer finds the user limited; an app that must
     * limit more than the SDK does overrides this.
     */
    public void initLimitationAfterGDPR() {
        LogD("initLimitationAfterGDPR");
    }

    /**
     * Set once the GDPR dialog was shown and answered in this process; no splash ad follows it.
     */
    public void setShowGDPRSuccess(boolean shown) {
        showGDPRSuccess = shown;
    }

    public boolean getShowGDPRSuccess() {
        return showGDPRSuccess;
    }

    /**
     * False until the game screen has had the window focus once (uploadLaunchCastTime).
     */
    public boolean isIsWindowFocusFirst() {
        return windowFocusFirst;
    }

    /**
     * Reports how long the launch took, from the application's start to the first focus of the
     * game screen, as a dbt_performance event. Only the first call reports.
     */
    public void uploadLaunchCastTime() {
        if (windowFocusFirst) {
            return;
        }
        windowFocusFirst = true;
        long cost = System.currentTimeMillis() - createTime;
        LogD("launch cost " + cost + "ms");
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "launch");
        params.put("_duration_ms", cost);
        BaseActivityHelper.onNewEvent("dbt_performance", params);
    }

    /**
     * The app's own shared preferences (the file SharedPreferencesUtil uses too).
     */
    static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(ctx.getPackageName(), Context.MODE_PRIVATE);
    }

    public static String getSharePrefParamValue(Context ctx, String key, String def) {
        return prefs(ctx).getString(key, def);
    }

    public static void setSharePrefParamValue(Context ctx, String key, String value) {
        prefs(ctx).edit().putString(key, value).apply();
    }

    public String getSharePrefParamValue(String key, String def) {
        return getSharePrefParamValue(this, key, def);
    }

    public void setSharePrefParamValue(String key, String value) {
        setSharePrefParamValue(this, key, value);
    }

    public int getSharePrefParamIntValue(String key, int def) {
        return prefs(this).getInt(key, def);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        prefs(this).edit().putInt(key, value).apply();
    }
}
