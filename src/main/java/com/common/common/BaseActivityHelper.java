package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.common.common.statistic.CrashFlagChecker;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.InstallInfoManager;
import com.common.common.utils.LocationTimeUtils;
import com.common.route.feedback.FeedBackProvider;
import com.common.route.miit.MiitProvider;
import com.common.route.rate.RateProvider;

import java.util.HashMap;

import com.common.common.statistic.PurchaseStatistics;
import com.common.common.utils.StatisticUtils;

import locator.ServiceLocator;

/**
 * Static helpers for the SDK's activities, and the SDK's entry to the online config and the
 * statistics. The online config sits above this package and registers its interface below in the
 * ServiceLocator at start; until then a value is "".
 */
public class BaseActivityHelper {
    private static final String TAG = "COM-BaseActivityHelper";

    /** The last push message that Firebase handed over, as JSON. */
    private static String globeIntent;

    /**
     * The online config (onlineconfig/OnlineConfigManager).
     */
    public interface OnlineConfig {
        /** The value of the key, "" when the config has none. */
        String getParam(String key);

        /** Starts fetching the config from the server. */
        void update(Context ctx);
    }

    /**
     * Binds this helper to the activity that it serves.
     */
    public void init(Activity act) {
        // onResume sets these flags again each time the activity comes back.
        hideVirtualNavigation(act);
    }

    public static void onResume(Activity act) {
        UserApp.LogD(TAG, "onResume " + act);
        hideVirtualNavigation(act);
    }

    public static void onPause(Activity act) {
        UserApp.LogD(TAG, "onPause " + act);
    }

    /**
     * Hides the navigation bar; it comes back on a swipe from the edge.
     */
    public static void hideVirtualNavigation(Activity act) {
        // getWindow is null for an activity not yet attached; then nothing happens.
        if (act == null || act.getWindow() == null) {
            return;
        }
        // IMMERSIVE_STICKY lets a swipe show the bar for a moment and then hide it again;
        // LAYOUT_HIDE_NAVIGATION lays the content out as if the bar were gone, so the content does
        // not jump when it shows.
        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }

    // Online config

    /**
     * The online config's value of the key, "" when unknown. The forms with a context are this
     * call.
     */
    public static String getOnlineConfigParams(String key) {
        // Null until the online config has registered; every key then reads as "".
        OnlineConfig config = ServiceLocator.getInstance().getService(OnlineConfig.class);
        if (config == null) {
            return "";
        }
        String value = config.getParam(key);
        // A null value is turned into "", so callers never see null.
        return value == null ? "" : value;
    }

    public static String getOnlineConfigParams(Context ctx, String key) {
        // The context is not used.
        return getOnlineConfigParams(key);
    }

    public static void updateOnlineConfig(Context ctx) {
        OnlineConfig config = ServiceLocator.getInstance().getService(OnlineConfig.class);
        // Before registration the request is only logged, not kept for later.
        if (config == null) {
            UserApp.LogD(TAG, "updateOnlineConfig: no online config registered");
            return;
        }
        config.update(ctx);
    }

    /**
     * 1 when the app runs in debug mode (the online config then asks for the test values), else
     * 0.
     */
    public static int getAppDebugStatic() {
        return AppConfig.debugMode ? 1 : 0;
    }

    // Statistics

    public static void onEvent(String eventId, String label) {
        StatisticUtils.onEvent(eventId, label);
    }

    /** platforms: the statistics platforms to send to; none means all. */
    public static void onNewEvent(String eventId, HashMap<String, Object> params, int... platforms) {
        // No platforms given means all of them.
        StatisticUtils.onNewEvent(eventId, params, platforms);
    }

    /** Reports the day's return of the user, once a day. */
    public static void onEventNextDayStart(Activity act) {
        StatisticUtils.onEventNextDayStart(act);
    }

    /**
     * Prepares the statistics for the game screen.
     */
    public static void initGameStatic(Activity act) {
        PurchaseStatistics.initGameActivity(act);
    }

    /**
     * Sends the error to the crash reporter.
     */
    public static void reportError(Context ctx, String msg) {
        UserApp.LogD(TAG, "reportError " + msg);
        // The Exception is made here, so its stack trace is of this call, not of where the error
        // arose.
        CrashFlagChecker.postCatchedException(new Exception(msg));
    }

    /**
     * Keeps the last push message (JSON of its type, action and data).
     */
    public static void setGlobeIntent(String json) {
        // Each call replaces the last message; null clears it.
        globeIntent = json;
    }

    // Ads config

    /**
     * The app's id on the ads config server, "" before a config load gave one (CommonUtil).
     */
    public static String getAdzConfigAppId() {
        return CommonUtil.getAdzConfigAppId();
    }

    // Launches and installs

    /**
     * How many times this version has been launched.
     */
    public static int getUserLauncherCount() {
        return ConfigPrefs.getInstance().getVersionLaunchCount();
    }

    /**
     * The day of the user's life in the app, 1 on the day of the first play.
     */
    public static int getLauncherDays(Context ctx) {
        return ConfigPrefs.getInstance().getDaysSinceFirstPlay(ctx);
    }

    /**
     * The first play, in seconds since the epoch.
     */
    public static int getFirstPlayTime(Context ctx) {
        return ConfigPrefs.getFirstPlayTime(ctx);
    }

    /**
     * The version that was installed first. The first call stores the running version, so the
     * app asks early in its first start (GameActHelper.checkAndSaveFirstInstallVersion).
     */
    public static String getInstallVersion(Context ctx) {
        return InstallInfoManager.getInstance().getInstallVersion(ctx);
    }

    /**
     * True while the running version is the one installed first (no update since).
     */
    public static boolean isInstallVersion(Context ctx) {
        // The first call ever stores the running version, so it is true then; after an update the
        // two names differ.
        return getInstallVersion(ctx).equals(UserAppHelper.getVersionName(ctx));
    }

    /**
     * True once every task that the app's loading waits for has completed
     * (UserAppHelper.registerLauncherTask).
     */
    public static boolean getAppLoadingComplate() {
        // Also true before any task has registered.
        return UserAppHelper.getInstance().isLauncherTasksComplate();
    }

    /**
     * The user's real-name check: -1 not checked, 0 not certified, 1 certified with a pay limit,
     * 2 no limit. The check is required only in China (AppLocation 0); nothing in the app reports
     * its result, so there the state stays -1. Elsewhere there is no limit.
     */
    public static int getCertificationInfo() {
        // Outside mode zero always 2; in mode zero always -1, since nothing sets a result.
        if (!LocationTimeUtils.isLocationModeZero()) {
            return 2;
        }
        return -1;
    }

    public static String getOAID() {
        MiitProvider miit = ServiceLocator.getInstance().getService(MiitProvider.class);
        if (miit == null) {
            return "";
        }
        String oaid = miit.getOAID();
        // A null OAID is returned as "".
        return oaid == null ? "" : oaid;
    }

    // Screen

    public static int getScreenWidth(Context ctx) {
        return CommonUtil.getScreenWidth(ctx);
    }

    public static int getScreenHeight(Context ctx) {
        return CommonUtil.getScreenHeight(ctx);
    }

    public static boolean isPortrait(Context ctx) {
        // A square or undefined orientation counts as not portrait.
        return ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getStatusBarHeight(Context ctx) {
        // getIdentifier gives 0 when the resource is missing; the height is then 0.
        int id = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? ctx.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * How the window lays out around a display cutout (a WindowManager.LayoutParams
     * LAYOUT_IN_DISPLAY_CUTOUT_MODE_*); from Android 9.
     */
    public static void setDisplayCutoutMode(Activity act, int mode) {
        // layoutInDisplayCutoutMode exists from API 28; on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = act.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = mode;
            // The window applies the changed attributes only once they are set back.
            act.getWindow().setAttributes(lp);
        }
    }

    /**
     * Shows the status bar again.
     */
    public static void quitFullScreen(Activity act) {
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Clearing FLAG_FULLSCREEN alone leaves a fullscreen theme in force; FORCE_NOT_FULLSCREEN
        // overrides it.
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    // Dialogs

    /**
     * Shows the rate dialog; false when the app has none.
     */
    public static boolean showComment(Activity act) {
        RateProvider rate = ServiceLocator.getInstance().getService(RateProvider.class);
        if (rate == null) {
            return false;
        }
        // True means the dialog was asked for, not that the user rated.
        rate.showRateDialog(act);
        return true;
    }

    public static void showFeedback(Context ctx) {
        FeedBackProvider feedback = ServiceLocator.getInstance().getService(FeedBackProvider.class);
        // Without a feedback provider nothing happens and the caller is not told.
        if (feedback != null) {
            feedback.showFeedback(ctx);
        }
    }
}
