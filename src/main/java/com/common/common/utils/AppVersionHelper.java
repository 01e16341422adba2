package com.common.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * The app's version from the package manager.
 */
public class AppVersionHelper {
    private static final AppVersionHelper instance = new AppVersionHelper();

    public static AppVersionHelper getInstance() {
        return instance;
    }

    private PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * "" when the package can't be read.
     */
    public String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // versionCode is the 32-bit code; the value is 0 when the package can't be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The version that requests and their cached answers are tied to.
     */
    public String getRequestVersion(Context context) {
        // Changing what this returns changes which cached answers match the current requests.
        return getVersionName(context);
    }
}
