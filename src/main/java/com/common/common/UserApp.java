package com.common.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.common.common.utils.LogUtils;

/**
 * The application base: the SDK's entry at process start. The game's application extends it.
 */
public class UserApp extends Application {
    private static UserApp curApp;

    protected boolean isGameApp = false;

    public static UserApp curApp() {
        return curApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
        AppConfig.appInfo = getApplicationInfo();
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

    private static volatile boolean allowShowInter = true;

    /**
     * Whether interstitials may show now; a purchase or an ad click turns it off.
     */
    public static void setAllowShowInter(boolean allow) {
        allowShowInter = allow;
    }

    public static boolean isAllowShowInter() {
        return allowShowInter;
    }
}
