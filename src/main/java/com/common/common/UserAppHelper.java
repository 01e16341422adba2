package com.common.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.lang.ref.WeakReference;

/**
 * Static helpers over the application, and the app info that is kept across a stop.
 */
public class UserAppHelper {
    private static final String PREFS = "UserAppHelper";
    private static final String KEY_SAVED = "appInfoSaved";
    private static UserAppHelper instance;
    private static WeakReference<Activity> topAct = new WeakReference<>(null);

    public static UserAppHelper getInstance() {
        if (instance == null) {
            instance = new UserAppHelper();
        }
        return instance;
    }

    public static UserApp curApp() {
        return UserApp.curApp();
    }

    public static Activity getTopAct() {
        return topAct.get();
    }

    /**
     * True for a debuggable build.
     */
    public static boolean isDebugVersion() {
        return (curApp().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void LogD(String msg) {
        UserApp.LogD(msg);
    }

    /**
     * The activity that resumed last becomes the top activity.
     */
    public void onResume(Activity act) {
        topAct = new WeakReference<>(act);
    }

    /**
     * Marks that the app was stopped past the welcome page.
     */
    public void saveAppInfo() {
        curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_SAVED, true).apply();
    }

    /**
     * True when app info was saved at an earlier stop and not cleared by a welcome page since.
     */
    public boolean restoreAppInfo() {
        return curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SAVED, false);
    }

    public void clearSaveAppInfo() {
        curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_SAVED).apply();
    }
}
