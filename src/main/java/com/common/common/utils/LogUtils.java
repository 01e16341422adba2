/*
 * Routes log calls to android.util.Log through two private paths. printLog always writes, while
 * logIfEnabled writes only when debugLogEnabled is set or UserAppHelper reports a debug version.
 * initDebugFlag computes that flag once from a config switch, a stored preference, an ADB check on
 * API 21 and 22, and a marker file on external storage; until it runs, the flag is false. The many
 * short public methods only fix a tag, often COM-SDK, and a level: 0 debug, 1 error, 2 info, 3
 * warn.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;

import com.common.common.AppConfig;
import com.common.common.AppConfigStore;
import com.common.common.UserAppHelper;

import java.io.File;

/**
 * 日志工具类
 */

public class LogUtils {
    /**
     * False until initDebugFlag runs.
     */
    public static boolean debugLogEnabled = false;
    /**
     * Marker path from the last resolveDebugEnabled run that reached the file check; it stays null
     * when an earlier check returned true.
     */
    public static String lastLogPath = null;
    
    /**
     * 打印错误级别日志（仅调试模式）
     * @param tag 日志标签
     * @param context 日志内容
     */
    public static void logErrorIfEnabled(String tag, String context) {
        logIfEnabled(tag, context, 1);
    }
    
    /**
     * 打印SDK调试日志
     * @param context 日志内容
     */
    public static void logSdkDebug(String context) {
        // Goes through printLog, so it writes even when debug logging is off.
        logDebug("COM-SDK", context);
    }
    
    /**
     * 打印SDK开发调试日志（仅调试模式）
     * @param context 日志内容
     */
    public static void logSdkDevDebug(String context) {
        logIfEnabled("COM-SDK_DEV", context, 0);
    }
    
    /**
     * 初始化日志调试标志
     * @param context 上下文
     */
    public static void initDebugFlag(Context context) {
        // Computed once; later changes to the preference or the marker file take effect only on
        // the next call.
        debugLogEnabled = resolveDebugEnabled(context);
    }
    
    /**
     * 解析调试模式开关
     * @param context 上下文
     * @return 是否开启调试模式
     */
    private static boolean resolveDebugEnabled(Context context) {
        // 检查全局调试开关
        if (AppConfig.debugMode) {
            return true;
        }
        
        // 检查SharedPreferences中的调试标志
        String debugFlag = SharedPreferencesUtil.getInstance().getString(context, "apptool_log", "");
        // Only the exact lowercase string "true" enables logging; a missing preference gives the
        // empty default.
        if ("true".equals(debugFlag)) {
            return true;
        }
        
        // 检查Android 5.0-5.1的特殊调试模式
        int apiLevel = Build.VERSION.SDK_INT;
        // Only on API 21 and 22, and only when the AppLocation config is 1, does a nonzero
        // adb_enabled secure setting turn logging on.
        if (apiLevel == 21 || apiLevel == 22) {
            int locationFlag = AppConfigStore.getInt("AppLocation", 0);
            if (locationFlag == 1) {
                int adbEnabled = Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0);
                if (adbEnabled > 0) {
                    return true;
                }
            }
        }
        
        // 检查外部存储中是否存在调试标志文件
        String key = CommonUtil.getAppKey(AppConfig.appInfo.name, context);
        String basePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "APP_TOOLS"
                + File.separator + key;
        lastLogPath = basePath;
        File flagFile = new File(basePath);
        
        return flagFile.exists();
    }
    
    /**
     * 打印错误级别日志（仅调试模式）
     * @param tag 日志标签
     * @param context 日志内容
     */
    public static void logError(String tag, String context) {
        // Gated the same way as logErrorIfEnabled.
        logIfEnabled(tag, context, 1);
    }
    
    /**
     * 打印信息级别日志（如果调试模式开启）
     * @param tag 日志标签
     * @param context 日志内容
     */
    public static void logInfoIfEnabled(String tag, String context) {
        // Level 2 through logIfEnabled writes at info only; the paired info-and-error output
        // happens only in printLog.
        logIfEnabled(tag, context, 2);
    }
    
    /**
     * 打印调试级别日志
     * @param tag 日志标签
     * @param context 日志内容
     */
    public static void logDebug(String tag, String context) {
        // Not gated: it bypasses the debug switch.
        printLog(tag, context, 0);
    }
    
    /**
     * 打印SDK开发错误级别日志（仅调试模式）
     * @param context 日志内容
     */
    public static void logSdkDevInfo(String context) {
        logIfEnabled("COM-SDK_DEV", context, 1);
    }
    
    /**
     * 打印调试级别日志（仅调试模式）
     * @param tag 日志标签
     * @param context 日志内容
     */
    public static void logDebugIfEnabled(String tag, String context) {
        logIfEnabled(tag, context, 0);
    }
    
    /**
     * 打印SDK开发调试日志（仅调试模式）
     * @param context 日志内容
     */
    public static void logSdkDev(String context) {
        logDebugIfEnabled("COM-SDK_DEV", context);
    }
    
    /**
     * 打印调试级别日志（仅调试模式）
     * @param tag 日志标签
     * @param context 日志内容
     */
    public static void logDebugWithTagIfEnabled(String tag, String context) {
        logIfEnabled(tag, context, 0);
    }
    
    /**
     * 打印SDK开发错误级别日志（仅调试模式）
     * @param context 日志内容
     */
    public static void logSdkDevError(String context) {
        logError("COM-SDK_DEV", context);
    }
    
    /**
     * 获取当前调试模式状态
     * @return 是否开启调试模式
     */
    public static boolean isDebugEnabled() {
        return debugLogEnabled;
    }
    
    public static boolean isDebug() {
        return isDebugEnabled();
    }

    /**
     * 自动化测试模式：Documents/AdvAutoTest 目录存在（AdTestUtil 的自动测试也读这个目录）
     */
    public static boolean isAutoTest() {
        // Checks the public Documents directory on every call; nothing is cached.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "AdvAutoTest");
        return dir.isDirectory();
    }

    /**
     * 调试日志（仅调试模式）: d, debug, log, logTagged are this call.
     */
    public static void d(String tag, String msg) {
        logDebugIfEnabled(tag, msg);
    }

    /**
     * Single-argument forms use the COM-SDK tag.
     */
    public static void d(String msg) {
        logDebugIfEnabled("COM-SDK", msg);
    }

    public static void debug(String tag, String msg) {
        logDebugIfEnabled(tag, msg);
    }

    public static void log(String tag, String msg) {
        logDebugIfEnabled(tag, msg);
    }

    public static void log(String msg) {
        logDebugIfEnabled("COM-SDK", msg);
    }

    public static void logTagged(String tag, String msg) {
        logDebugIfEnabled(tag, msg);
    }

    public static void logMessage(String msg) {
        logDebugIfEnabled("COM-SDK", msg);
    }

    public static void logDebug(String msg) {
        // Not gated, like logDebug(tag, msg).
        logDebug("COM-SDK", msg);
    }

    /**
     * 信息日志（仅调试模式）
     */
    public static void i(String tag, String msg) {
        logInfoIfEnabled(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfoIfEnabled(tag, msg);
    }

    /**
     * 警告日志（仅调试模式）
     */
    public static void w(String tag, String msg) {
        // Level 3 is handled only by logIfEnabled; printLog has no warn case.
        logIfEnabled(tag, msg, 3);
    }

    public static void warn(String tag, String msg) {
        logIfEnabled(tag, msg, 3);
    }

    public static void logWarn(String tag, String msg) {
        logIfEnabled(tag, msg, 3);
    }

    /**
     * 错误日志（仅调试模式）
     */
    public static void e(String tag, String msg) {
        logErrorIfEnabled(tag, msg);
    }

    public static void logE(String tag, String msg) {
        logErrorIfEnabled(tag, msg);
    }

    public static void error(String msg) {
        logErrorIfEnabled("COM-SDK", msg);
    }

    public static void logError(String msg) {
        // Gated, because logError(tag, msg) goes through logIfEnabled.
        logError("COM-SDK", msg);
    }

    /**
     * 统一的日志打印方法
     * @param tag 日志标签
     * @param message 日志内容
     * @param level 日志级别 (0=DEBUG, 1=ERROR, 2=INFO)
     */
    private static void printLog(String tag, String message, int level) {
        // A null tag or message is dropped without output.
        if (tag == null || message == null) {
            return;
        }
        
        // Level 2 writes the message twice, at info and at error; any level other than 0, 1 or 2
        // writes nothing.
        switch (level) {
            case 0: // DEBUG
                Log.d(tag, message);
                break;
            case 1: // ERROR
                Log.e(tag, message);
                break;
            case 2: // INFO，同时输出ERROR
                Log.i(tag, message);
                Log.e(tag, message);
                break;
        }
    }
    
    /**
     * 条件判断并打印日志
     * @param tag 日志标签
     * @param message 日志内容
     * @param level 日志级别
     */
    private static void logIfEnabled(String tag, String message, int level) {
        if (tag == null || message == null) {
            return;
        }
        
        // 只有在调试模式开启或调试版本时才打印日志
        if (debugLogEnabled || UserAppHelper.isDebugVersion()) {
            switch (level) {
                case 0: // DEBUG
                    Log.d(tag, message);
                    break;
                case 1: // ERROR
                    Log.e(tag, message);
                    break;
                case 2: // INFO
                    Log.i(tag, message);
                    break;
                case 3: // WARN
                    Log.w(tag, message);
                    break;
            }
        }
    }

    /**
     * NetLib's logger (NetLibInitTask): its lines follow this class's debug switch.
     */
    public static com.common.net.NetLogs.Logger getLogger() {
        // Each network-library line goes out through Log.i, gated like the other enabled-only
        // calls.
        return LogUtils::logInfoIfEnabled;
    }
}
