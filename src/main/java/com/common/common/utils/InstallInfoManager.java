package com.common.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * Facts about this install: the version first run, the install time and the first open time.
 */
public class InstallInfoManager {
    private static final InstallInfoManager instance = new InstallInfoManager();

    public static InstallInfoManager getInstance() {
        return instance;
    }

    /**
     * The version name at the first call on this install, kept from then on.
     */
    public String getInstallVersion(Context context) {
        // "" marks the value as unset. A version name that is itself "" is therefore read and
        // stored again on every call.
        String version = SharedPreferencesUtil.getInstance().getString(context, "DBT_INSTALL_VERSION", "");
        if (version.isEmpty()) {
            version = AppVersionHelper.getInstance().getVersionName(context);
            SharedPreferencesUtil.getInstance().setString(context, "DBT_INSTALL_VERSION", version);
        }
        return version;
    }

    /**
     * The package manager's first install time in milliseconds, 0 when unknown.
     */
    public long getInstallTime(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The package manager's value, which can predate the first open time.
            return info.firstInstallTime;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * The time of the first call on this install in milliseconds, kept from then on.
     */
    public long getFirstOpenTime(Context context) {
        // 0 marks the value as unset, so the first call's time becomes the stored value.
        long time = SharedPreferencesUtil.getInstance().getLong(context, "DBT_FIRST_OPEN_TIME", 0L);
        if (time == 0L) {
            time = System.currentTimeMillis();
            SharedPreferencesUtil.getInstance().setLong(context, "DBT_FIRST_OPEN_TIME", time);
        }
        return time;
    }

    /**
     * A release (not debuggable) build.
     */
    public boolean isOnline(Context context) {
        // Any build marked debuggable counts as not online, whatever its channel.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * No debug switch (config, preference or APP_TOOLS file) is on.
     */
    public boolean isAllSwitchesOff(Context context) {
        return !LogUtils.isDebugEnabled();
    }
}
