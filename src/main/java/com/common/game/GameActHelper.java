package com.common.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.AppConfigStore;
import com.common.common.UserApp;
import com.common.common.statistic.EventReporter;
import com.common.common.utils.LogUtils;
import com.common.third.manager.InAppReview;

import java.util.HashMap;

import app.bridge.ShareHelper2;
import app.device.DeviceScoreUtil;

/**
 * Static calls of the game screen and the game: review, version record, share and game-box
 * SDK start, keyboard height, duration events and a few switches from the local config.
 */
public class GameActHelper {
    private static final String TAG = "COM-GameActHelper";
    private static final String PREFS = "GameActHelper";
    private static final String KEY_FIRST_INSTALL_VERSION = "first_install_version";
    private static final String KEY_VERSION = "version";
    private static final String KEY_PREVIOUS_VERSION = "previous_version";

    public static void inAppReviewStatic() {
        InAppReview.reviewToGooglePlay();
    }

    /**
     * Starts the game-box SDK.
     */
    public static void initGame(Activity act) {
        GameBoxManagerTemplate.getInstance().initSDK(act.getApplication());
    }

    public static void initShareSDK(Activity act) {
        ShareHelper2.init();
    }

    /**
     * This file is separate from the package-named file of SharedPreferencesUtil.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure reads as "", which getPreviousVersion treats like nothing saved.
            return "";
        }
    }

    /**
     * Keeps the version that the app first ran with; later versions leave it.
     */
    public static void checkAndSaveFirstInstallVersion(Activity act) {
        SharedPreferences prefs = prefs(act);
        // This checks whether the key exists, not its value, so even a stored "" from a failed
        // read is kept for good.
        if (!prefs.contains(KEY_FIRST_INSTALL_VERSION)) {
            String version = versionName(act);
            prefs.edit().putString(KEY_FIRST_INSTALL_VERSION, version).apply();
            UserApp.LogD(TAG, "first install version:" + version);
        }
    }

    /**
     * The version that ran before the app was last updated, or "" if it never was. Each call
     * notes the running version, so an update is seen on the first call after it.
     */
    public static String getPreviousVersion() {
        Context context = UserApp.curApp();
        SharedPreferences prefs = prefs(context);
        String saved = prefs.getString(KEY_VERSION, "");
        String previous = prefs.getString(KEY_PREVIOUS_VERSION, "");
        String current = versionName(context);
        // Example: saved "1.0" and current "1.1" store "1.1" and make "1.0" the previous version;
        // later calls with "1.1" change nothing and still return "1.0".
        if (!saved.equals(current)) {
            SharedPreferences.Editor editor = prefs.edit().putString(KEY_VERSION, current);
            // On the very first call nothing was saved, so the previous version stays as it was.
            if (!saved.isEmpty()) {
                previous = saved;
                editor.putString(KEY_PREVIOUS_VERSION, previous);
            }
            editor.apply();
        }
        return previous;
    }

    public static void setKeyBoardHeight(int height) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("height", height);
        // Dropped when no game screen is current; see UserGameHelper.callGame.
        UserGameHelper.callGame("setKeyBoardHeight", params);
    }

    public static void onEventDuration(String eventId, String label, int ms) {
        EventReporter.onEventDuration(eventId, label, ms);
    }

    /**
     * Local config switch: interstitials wait while the welcome image covers the game.
     */
    public static boolean delayPlayInterstital() {
        return AppConfigStore.getBoolean("delayPlayInterstital", false);
    }

    /**
     * Local config switch: game-over big ads are loaded when shown, not set up beforehand.
     */
    public static boolean realTimeShowBigAds() {
        return AppConfigStore.getBoolean("realTimeShowBigAds", false);
    }

    public static int gameGetDevicePerformanceScore() {
        return DeviceScoreUtil.getDeviceScore(UserApp.curApp());
    }

    /**
     * Poco UI tests run the app in auto-test mode.
     */
    public static boolean IsPocoTestStatic() {
        return LogUtils.isAutoTest();
    }
}
