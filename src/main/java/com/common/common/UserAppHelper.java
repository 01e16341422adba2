package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.InstallInfoManager;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastHelper;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Static helpers over the application, and the app info that is kept across a stop.
 */
public class UserAppHelper {
    private static final String PREFS = "UserAppHelper";
    private static final String KEY_SAVED = "appInfoSaved";
    private static UserAppHelper instance;
    /**
     * Weak, so a finished activity is not kept alive; get() then gives null.
     */
    private static WeakReference<Activity> topAct = new WeakReference<>(null);

    /** The device id once known; DeviceUtils.getDeviceId fills and reads it. */
    public static String g_dbt_devceid = "";

    private Activity mainAct;
    private boolean gameActivityActive = false;
    /** Launcher tasks registered and not yet reported complete. */
    private final Set<String> launcherTasks = new HashSet<>();

    public static UserAppHelper getInstance() {
        // Created on the first call and kept for the life of the process.
        if (instance == null) {
            instance = new UserAppHelper();
        }
        return instance;
    }

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    /**
     * The live activity that registered last with ActManager (the welcome page or the game
     * screen), else the one that resumed last.
     */
    public static Activity getTopAct() {
        app.callback3.ActivityProvider top = com.common.common.act.v2.ActManager.getInstance().getTopAct();
        // ActManager wins when it has a live activity; the activity that resumed last is only the
        // fallback.
        return top != null ? top.getAct() : topAct.get();
    }

    /**
     * True for a debuggable build.
     */
    public static boolean isDebugVersion() {
        // Before the application's onCreate (its attachBaseContext logs too) no app is known yet.
        return curApp() != null && (curApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * True when the debug logs are on (LogUtils).
     */
    public static boolean isShowLog() {
        return LogUtils.isDebugEnabled();
    }

    public static void LogD(String msg) {
        UserApp.LogD(msg);
    }

    public static void LogD(String tag, String msg) {
        UserApp.LogD(tag, msg);
    }

    /**
     * Like LogD, written only when the debug logs are on.
     */
    public static void LogE(String tag, String msg) {
        if (isShowLog()) {
            // Errors too are dropped when the debug logs are off.
            Log.e(tag, msg);
        }
    }

    public static String getAppType() {
        return UserApp.getAppType();
    }

    public static String getAppVerType() {
        return UserApp.getAppVerType();
    }

    public static boolean isBackground() {
        return UserApp.isBackground();
    }

    /**
     * Shows a short toast (ToastHelper); from any thread.
     */
    public static void showToast(Context ctx, String msg) {
        ToastHelper.getInstance().showToast(ctx, msg);
    }

    public static void showToast(String msg) {
        ToastHelper.getInstance().showToast(msg);
    }

    public static int getSharePrefParamIntValue(String key, int def) {
        // curApp() is null before UserApp.onCreate; this call then throws NullPointerException.
        return curApp().getSharePrefParamIntValue(key, def);
    }

    public static void setSharePrefParamIntValue(String key, int value) {
        curApp().setSharePrefParamIntValue(key, value);
    }

    public static boolean getSharePrefParamBooleanValue(String key, boolean def) {
        return SharedPreferencesUtil.getInstance().getBoolean(curApp(), key, def);
    }

    public static void setSharePrefParamBooleanValue(String key, boolean value) {
        SharedPreferencesUtil.getInstance().setBoolean(curApp(), key, value);
    }

    /**
     * The version name of the installed package, "" when unknown.
     */
    public static String getVersionName(Context ctx) {
        return AppVersionHelper.getInstance().getVersionName(ctx);
    }

    /**
     * When the package was first installed, in ms since the epoch; 0 when unknown.
     */
    public static long getFirstInstallTime() {
        return InstallInfoManager.getInstance().getInstallTime(curApp());
    }

    public static String getAppPkgName(Context ctx) {
        return UserApp.getAppPkgName(ctx);
    }

    public static String getUmengChannel() {
        return curApp().getUmengChannel();
    }

    /**
     * The app's channel; getAppChannelStatic is this call.
     */
    public static String getAppChannel() {
        return curApp().getAppChannel();
    }

    public static String getAppChannelStatic() {
        return getAppChannel();
    }

    /**
     * The game's id on the maker's pay server, from the settings key GameId.
     */
    public static String getGameId() {
        return AppConfigStore.getString("GameId", "");
    }

    /**
     * The device model.
     */
    public static String getMode() {
        return Build.MODEL;
    }

    /**
     * A Uri for the file, to hand to another app.
     */
    public static Uri getFileUri(Context ctx, File file) {
        // The authority is the package name plus ".fileprovider"; the manifest must declare a
        // FileProvider with exactly that authority, else FileProvider throws
        // IllegalArgumentException.
        return androidx.core.content.FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
    }

    /**
     * The activity that resumed last becomes the top activity.
     */
    public void onResume(Activity act) {
        // Every resume replaces the last, whichever activity it is.
        topAct = new WeakReference<>(act);
    }

    /**
     * The game's main activity, once its screen has started.
     */
    public Activity getMainAct() {
        return mainAct;
    }

    public void setMainAct(Activity act) {
        mainAct = act;
    }

    public boolean isGameApp() {
        // isGameApp is false unless a subclass of UserApp sets it.
        return curApp().isGameApp;
    }

    /**
     * True while the game screen is resumed.
     */
    public boolean isGameActivityActive() {
        return gameActivityActive;
    }

    public void setGameActivityActive(boolean active) {
        gameActivityActive = active;
    }

    /**
     * Registers a task that the app's loading waits for (the online config, the ads config). The
     * second argument is false at every call in the code and only logged.
     */
    public synchronized void registerLauncherTask(String name, boolean flag) {
        LogD("COM-UserAppHelper", "registerLauncherTask " + name + "," + flag);
        // A Set: registering one name twice needs only one completion, and a completion sent
        // before the registration is lost, which leaves the name pending.
        launcherTasks.add(name);
    }

    public synchronized void notifyComplateLauncherTask(String name, boolean flag) {
        LogD("COM-UserAppHelper", "notifyComplateLauncherTask " + name + "," + flag);
        // Removing a name never registered does nothing.
        launcherTasks.remove(name);
    }

    /**
     * True when every registered launcher task has been reported complete.
     */
    synchronized boolean isLauncherTasksComplate() {
        // With nothing registered yet this is already true.
        return launcherTasks.isEmpty();
    }

    /**
     * Ends the app: clears the saved app info (a new start is not a restore), finishes the main
     * activity and the top one, and ends the process.
     */
    public void doAppExit() {
        LogD("COM-UserAppHelper", "doAppExit");
        // commit, not apply: it writes before killProcess, where an apply could still be pending
        // when the process ends.
        curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_SAVED).commit();
        if (mainAct != null) {
            mainAct.finish();
        }
        Activity top = getTopAct();
        if (top != null) {
            top.finish();
        }
        // Ends the process at once, right after the finishes are requested; nothing after this
        // runs.
        Process.killProcess(Process.myPid());
    }

    /**
     * Marks that the app was stopped past the welcome page.
     */
    public void saveAppInfo() {
        // Stays set until doAppExit or clearSaveAppInfo removes it.
        curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SAVED, true).apply();
    }

    /**
     * True when app info was saved at an earlier stop and not cleared by a welcome page since.
     */
    public boolean restoreAppInfo() {
        return curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SAVED, false);
    }

    public void clearSaveAppInfo() {
        // Removed with apply here, as the process goes on.
        curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_SAVED).apply();
    }

    /**
     * Device and attribution values under the names the statistics code uses (DeviceUtils,
     * ChannelInfoUtils).
     */
    public static String getUmengAppKey() {
        return com.common.common.utils.ChannelInfoUtils.getInstance().getUmengAppKey();
    }

    public static String getDeviceId(boolean failIfUnsupported) {
        return com.common.common.utils.DeviceUtils.getOrCreateDeviceId(failIfUnsupported);
    }

    public static String getAndroidId() {
        return com.common.common.utils.DeviceUtils.getAndroidId();
    }

    public static String getIMEI() {
        return com.common.common.utils.DeviceUtils.getDeviceIdImei();
    }

    public static String getIMSI() {
        return com.common.common.utils.DeviceUtils.getSubscriberId2();
    }

    public static String getCpuId() {
        return com.common.common.utils.DeviceUtils.getSerial();
    }

    public static String getLocalMacAddress(Context ctx) {
        return com.common.common.utils.DeviceUtils.getMacAddress(ctx);
    }

    public static String getOsTimeZone(Context ctx) {
        return com.common.common.utils.DeviceUtils.getTimeZone(ctx);
    }

    public static String getOsCountryCode(Context ctx) {
        return com.common.common.utils.DeviceUtils.getRegion(ctx);
    }

    /**
     * A new random id on each call.
     */
    public static String getUUID() {
        return com.common.common.utils.DeviceUtils.randomUuid();
    }

    public static String getAppsflyerId() {
        return com.common.common.utils.ChannelInfoUtils.getAppsflyerId(curApp());
    }

    public static String getAppsflyerMedia() {
        return com.common.common.utils.ChannelInfoUtils.getAfMediaSource(curApp());
    }

    public static String getAppsflyerCamp() {
        return com.common.common.utils.ChannelInfoUtils.getAfCampaign(curApp());
    }

    public static String getAppsflyerSetid() {
        return com.common.common.utils.ChannelInfoUtils.getAfSiteId(curApp());
    }
}
