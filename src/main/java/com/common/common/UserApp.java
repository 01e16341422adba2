package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.common.common.utils.AppConfigReader;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.LogUtils;
import com.common.tasker.TaskerDispatcher;
import com.common.tasks.AdsInitTask;
import com.common.tasks.AppLaunchTask;
import com.common.tasks.AppStartTask;
import com.common.tasks.BuglySDKTask;
import com.common.tasks.FirebaseInitTask;
import com.common.tasks.GDPRInitTask;
import com.common.tasks.GaidInitTask;
import com.common.tasks.JniLoadTask;
import com.common.tasks.LoginInitTask;
import com.common.tasks.MiitInitTask;
import com.common.tasks.NetLibInitTask;
import com.common.tasks.OnlineConfigTask;
import com.common.tasks.PayInitTask;
import com.common.tasks.ProxyHandlerTask;
import com.common.tasks.ProxyIAMTask;

import app.providers.registration.ProviderRegistrars;
import com.common.common.utils.ProcessStateMonitor;
import com.common.common.utils.SharedPreferencesUtil;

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
    private static volatile boolean allowShowInter = true;

    protected boolean isGameApp = false;

    private long createTime;
    private boolean windowFocusFirst = false;
    private boolean showGDPRSuccess = false;

    public static UserApp curApp() {
        return curApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so everything after, the tasks included, reaches the app through curApp();
        // before this line curApp() is null.
        curApp = this;
        // The start point of the launch time that uploadLaunchCastTime reports.
        createTime = System.currentTimeMillis();
        AppConfig.appInfo = getApplicationInfo();
        // Registered before the dispatcher starts, so the tasks run with the providers in place.
        ProviderRegistrars.registerAll();
        // The tasks are handed over in this order; AppLaunchTask comes first and records the
        // APP_LAUNCH mark.
        new TaskerDispatcher("application")
                .add(new AppLaunchTask())
                .add(new ProxyHandlerTask())
                .add(new ProxyIAMTask())
                .add(new JniLoadTask())
                .add(new NetLibInitTask())
                .add(new PayInitTask())
                .add(new AdsInitTask())
                .add(new GDPRInitTask())
                .add(new LoginInitTask())
                .add(new AppStartTask())
                .add(new MiitInitTask())
                .add(new BuglySDKTask())
                .add(new FirebaseInitTask())
                .add(new GaidInitTask())
                .add(new OnlineConfigTask())
                .start();
    }

    public static void LogD(String msg) {
        LogD("COM-UserApp", msg);
    }

    public static void LogD(String tag, String msg) {
        // Nothing is written unless LogUtils has debug logging on, whatever the build.
        if (LogUtils.isDebugEnabled()) {
            Log.d(tag, msg);
        }
    }

    /**
     * Starts the activity and, when finishCurrent is true, finishes the one that started it.
     */
    public static void startActivity(Activity act, Class<?> cls, boolean finishCurrent, Bundle extras) {
        Intent intent = new Intent(act, cls);
        // Extras may be null; the intent then carries none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        act.startActivity(intent);
        if (finishCurrent) {
            // Finished only after startActivity, so the new activity is launched from a live one.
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
        // -1 stands for never started, so the first start ever is also a first start of the
        // version. Any change counts: stored 12 with 13 running, or a downgrade to 11.
        boolean first = prefs.getInt("lastStartVersion", -1) != version;
        if (first) {
            // apply updates the in-memory value at once, so a second call in the same process
            // already returns false.
            prefs.edit().putInt("lastStartVersion", version).apply();
        }
        return first;
    }

    public static int getVersionCode(Context ctx) {
        return AppVersionHelper.getInstance().getVersionCode(ctx);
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
        // A missing key means APP.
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
     * The number of the channel that the ad rules match on: the channel's ad channel id.
     */
    public static int getAppChannelIdStatic() {
        return ChannelConfig.getInstance().getAdChannelId();
    }

    public static String getAppPkgName(Context ctx) {
        return CommonUtil.getAppPkgName(ctx);
    }

    public static boolean isDebugVersion() {
        return UserAppHelper.isDebugVersion();
    }

    /**
     * True when the whole app is behind another one (ProcessStateMonitor).
     */
    public static boolean isBackground() {
        return ProcessStateMonitor.getInstance(curApp).isInBackground();
    }

    public static void setAllowShowInter(boolean allow) {
        // volatile, so a change from any thread is seen by the next check.
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }

    /**
     * The channel the package was built with (ChannelConfig).
     */
    public String getUmengChannel() {
        return ChannelConfig.getInstance().getOriginalChannel();
    }

    public String getUmengAppKey() {
        return UserAppHelper.getUmengAppKey();
    }

    public static String getIMEI() {
        return UserAppHelper.getIMEI();
    }

    /**
     * The channel the app reports (ChannelConfig), for example "google".
     */
    public String getAppChannel() {
        return ChannelConfig.getInstance().getChannel();
    }

    /**
     * The build value of the key (manifest meta-data, else the settings file) as text, "" when
     * neither has it.
     */
    public String getAndroidValue(String key) {
        String value = AppConfigReader.getValue(this, key);
        // A null from the reader becomes "".
        return value == null ? "" : value;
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
        // The flag is set before reporting, so only the first focus counts. Example: created at
        // 1000 ms, first focus at 3500 ms gives _duration_ms 2500.
        windowFocusFirst = true;
        long cost = System.currentTimeMillis() - createTime;
        LogD("launch cost " + cost + "ms");
        HashMap<String, Object> params = new HashMap<>();
        params.put("name", "launch");
        params.put("_duration_ms", cost);
        // No platforms given, so the event goes to all of them.
        BaseActivityHelper.onNewEvent("dbt_performance", params);
    }

    /**
     * The app's own shared preferences (SharedPreferencesUtil).
     */
    public static String getSharePrefParamValue(Context ctx, String key, String def) {
        return SharedPreferencesUtil.getInstance().getString(ctx, key, def);
    }

    public static void setSharePrefParamValue(Context ctx, String key, String value) {
        SharedPreferencesUtil.getInstance().setString(ctx, key, value);
    }

    public String getSharePrefParamValue(String key, String def) {
        // The instance forms use this application as the context.
        return getSharePrefParamValue(this, key, def);
    }

    public void setSharePrefParamValue(String key, String value) {
        setSharePrefParamValue(this, key, value);
    }

    public int getSharePrefParamIntValue(String key, int def) {
        return SharedPreferencesUtil.getInstance().getInt(this, key, def);
    }

    public void setSharePrefParamIntValue(String key, int value) {
        SharedPreferencesUtil.getInstance().setInt(this, key, value);
    }
}
