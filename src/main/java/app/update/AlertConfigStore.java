/*
 * Keeps an alert's per-day display count, its last display time, a Gson-serialized config bean and
 * the app version name in one SharedPreferences file. recordAlertShown increments the count and
 * stamps the time, and hasReachedLimit and isWithinInterval read those values back.
 * getDisplayCount writes the count back to zero whenever the last display time is not today, so
 * the count restarts each calendar day. checkConfigChanged compares the version name stored by
 * saveConfigVersion with the current one and wipes all stored keys when they differ.
 */
package app.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.Nullable;

import com.common.appconfig.data.ConfigBaseBean;
import com.common.appconfig.data.ConfigBean;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public class AlertConfigStore {
    /**
     * A negative maxShowCount records nothing, while zero still records. Because the count is read
     * through getDisplayCount, a count of 3 left from yesterday becomes 1 today, not 4.
     */
    public static void recordAlertShown(Context context, int maxShowCount) {
        if (maxShowCount >= 0) {
            int count = getDisplayCount(context);
            count++;
            setDisplayCount(context, count);
            saveAlertShownTime(context);
        }
    }

    private static void saveAlertShownTime(Context context) {
        LogUtils.logInfoIfEnabled("DoConfig", "保存当前弹出时间");
        getPrefs(context).edit().putLong("alert_last_display_time", System.currentTimeMillis()).apply();
    }

    public static boolean hasReachedLimit(Context ctx, int maxShowCount) {
        int count = getDisplayCount(ctx);
        // A max of zero or below never reports the limit as reached. For example, max 3 with count
        // 3 returns true.
        return maxShowCount > 0 && maxShowCount <= count;
    }

    public static void saveConfigBean(Context ctx, ConfigBaseBean constantsBean) {
        if (constantsBean != null) {
            String json = new Gson().toJson(constantsBean);
            getPrefs(ctx).edit().putString("do_config_bean", json).apply();
        }
    }

    public static int getDisplayCount(Context context) {
        // This is also true when no display was ever stored, because time 0 is not today, so this
        // getter writes 0 as a side effect.
        if (!DateUtils.isToday(getLastDisplayTime(context))) {
            setDisplayCount(context, 0);
            return 0;
        } else {
            return getPrefs(context).getInt("alert_display_count", 0);
        }
    }

    /**
     * Returns true only for a positive interval, a stored earlier display, and fewer whole minutes
     * elapsed than the interval.
     */
    public static boolean isWithinInterval(Context context, int intervalMinutes) {
        boolean should = false;
        if (intervalMinutes > 0) {
            long now = System.currentTimeMillis();
            long lastTime = getLastDisplayTime(context);
            if (lastTime != 0) {
                // 计算时间差换算成分钟
                long diff = (now - lastTime) / 1000 / 60;
                should = diff < intervalMinutes;
            }
        }
        return should;
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com_do_config.xml", 0);
    }

    @Nullable
    public static ConfigBaseBean loadConfigBean(Context ctx) {
        String json = getPrefs(ctx).getString("do_config_bean", null);
        if (!TextUtils.isEmpty(json)) {
            // The JSON is read back as ConfigBean even though the return type is the base class.
            // The method returns null when nothing was saved.
            return new Gson().fromJson(json, new TypeToken<ConfigBean>() {
            }.getType());
        } else {
            return null;
        }
    }

    /**
     * Clears only the count and time; the saved bean and version name stay.
     */
    public static void resetAlertState(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("alert_display_count", 0);
        editor.putLong("alert_last_display_time", 0L);
        editor.apply();
    }

    public static void setDisplayCount(Context context, int count) {
        LogUtils.logInfoIfEnabled("DoConfig", "保存弹窗展示次数：" + count);
        getPrefs(context).edit().putInt("alert_display_count", count).apply();
    }

    /**
     * Returns false on first run, because no version name has been stored yet. When the name
     * differs, the method reports install success and then clears every stored key.
     */
    public static boolean checkConfigChanged(Context context) {
        SharedPreferences prefs = getPrefs(context.getApplicationContext());
        String oldCfgName = prefs.getString("old_config_name", "");
        String newCfgName = AppVersionHelper.getInstance().getVersionName(context);
        boolean changed = false;
        if (!TextUtils.isEmpty(oldCfgName) && !oldCfgName.equals(newCfgName)) {
            changed = true;
        }

        if (changed) {
            LogUtils.logDebugIfEnabled("DoConfig", "load new Config.newVersionName>" + newCfgName);
            UpdateStatistics.reportInstallSuccess();
            clearConfig(context);
        }

        return changed;
    }

    public static void clearConfig(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        // In SharedPreferences, putString with null removes the key, so loadConfigBean then
        // returns null and checkConfigChanged sees an empty name.
        editor.putString("do_config_bean", null);
        editor.putInt("alert_display_count", 0);
        editor.putLong("alert_last_display_time", 0L);
        editor.putString("old_config_name", null);
        editor.apply();
    }

    /**
     * If this runs before checkConfigChanged, the stored and current names already match and no
     * change is detected.
     */
    public static void saveConfigVersion(Context context) {
        SharedPreferences.Editor editor = getPrefs(context.getApplicationContext()).edit();
        editor.putString("old_config_name", AppVersionHelper.getInstance().getVersionName(context));
        editor.apply();
    }

    public static long getLastDisplayTime(Context context) {
        return getPrefs(context).getLong("alert_last_display_time", 0L);
    }
}
