/*
 * Sets up Bugly crash reporting once per instance and attaches extra diagnostics to each crash.
 * initBugly reads the configured ID, caches device and install details, and registers a crash
 * callback. When a crash is handled, that callback flags the exception, sends an app_exception
 * statistic and returns a map. The map holds the cached fields, the current game state and any
 * extras stored through setExceptionExtrasFromGameStatic. The extras are then cleared, so each
 * entry is attached to one crash at most.
 */
package app.tracking;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.AppConfigStore;
import com.common.common.UserAppHelper;
import com.common.common.net.NetworkUtil;
import com.common.common.statistic.GameInfoProvider;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.InstallInfoManager;
import com.common.common.utils.LogUtils;
import com.common.common.utils.LowMemoryChecker;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.ToastHelper;
import com.common.route.statistic.bugly.BuglyProvider;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * bugly异常上报
 */
public class BuglyProviderImpl implements BuglyProvider {

    /**
     * Set only after a non-empty BUGLY_ID is found, so a call with no ID leaves this false and a
     * later call tries again.
     */
    private boolean initialized;
    private String country, installTime, systemLanguage, installVersion, network;
    private String deviceId;
    /**
     * Becomes true inside the crash callback and is read by isHappenException; nothing here resets
     * it.
     */
    private boolean exceptionHappened;
    /**
     * Game-supplied key/value pairs waiting for the next crash. The map is concurrent because the
     * game writes to it while the crash callback reads and clears it.
     */
    private ConcurrentHashMap<String, String> extras = new ConcurrentHashMap<>();

    private void loadDeviceInfo(Context context) {
        if (context == null) {
            return;
        }
        // These values are captured once at init and reused for every crash, so later changes such
        // as a network switch are not reflected.
        deviceId = DeviceUtils.getDeviceId2();
        systemLanguage = DeviceUtils.getLocaleString(context);
        country = DeviceUtils.getCountryCode(context);

        installVersion = InstallInfoManager.getInstance().getInstallVersion(context);
        long installTimestamp = InstallInfoManager.getInstance().getInstallTime(context);
        // The install timestamp is stored already formatted, using the same pattern and zone as
        // the extras.
        installTime = formatTimestamp(installTimestamp);

        network = NetworkUtil.getNetworkName(context);
    }

    /**
     * 上报异常信息
     *
     * @param exceptionType    异常类型
     * @param exceptionName    异常名称
     * @param exceptionMessage 异常信息
     * @param stackTrace       异常调用栈
     */
    private void reportExceptionStatistic(int exceptionType,
                                          String exceptionName,
                                          String exceptionMessage,
                                          String stackTrace) {

        // Only the type and memory figures are sent; the other arguments are not added to the
        // event.
        Map<String, Object> paras = new HashMap<String, Object>();
        paras.put("exception_type", exceptionType);
        paras.put("device_low_memory", LowMemoryChecker.isLowMemory(UserAppHelper.curApp()));
        // Raw memory values are divided by 1024 twice and cut to int; for example, 4294967296
        // becomes 4096.
        paras.put("device_memory_size", (int) (DeviceUtils.getTotalMemory(UserAppHelper.curApp()) / 1024 / 1024));
        paras.put("device_avail_memory_size", (int) (DeviceUtils.getAvailMemory(UserAppHelper.curApp()) / 1024 / 1024));
        StatisticUtils.onNewEvent("app_exception", paras);
    }

    private String formatTimestamp(long timestamp) {
        // Time zone is fixed to Asia/Shanghai rather than the device zone, so timestamps agree
        // across devices.
        return CommonUtil.date2TimeStamp(timestamp, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("Asia/Shanghai"));
    }


    @Override
    public void initBugly(final Context context) {
        if (initialized) {
            LogUtils.logErrorIfEnabled("COM-BuglyProvider", "重复初始化Bugly!");
            return;
        }
        String buglyId = AppConfigStore.getString("BUGLY_ID", "");
        if (TextUtils.isEmpty(buglyId)) {
            ToastHelper.getInstance().showWarning(context, "注意！！！！！未填写BuglyId！！！！");
            return;
        }
        initialized = true;
        loadDeviceInfo(context);

        // Channel, model and device ID go into the strategy before initCrashReport, which takes
        // the strategy as an argument.
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(ChannelConfig.getInstance().getChannel());
        strategy.setDeviceModel(Build.MODEL);
        strategy.setDeviceID(deviceId);
        //是否采集页面卡死信息
        boolean isLoadAllInfo = GameInfoProvider.getInstance().isBuglyInfoSampled();
        LogUtils.logDebugIfEnabled("CrashReport", "bugly isLoadAllInfo..>" + isLoadAllInfo);
        strategy.setEnableCatchAnrTrace(isLoadAllInfo); // 注册监控ANR的回调
        strategy.setEnableRecordAnrMainStack(isLoadAllInfo); // 设置是否记录主线程Stack信息

        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public Map<String, String> onCrashHandleStart(
                    int exceptionType,
                    String exceptionName,
                    String exceptionMessage,
                    String stackTrace) {
                // The flag is set before any reporting, so it is already true even if the
                // statistic call below throws.
                exceptionHappened = true;

                reportExceptionStatistic(exceptionType, exceptionName, exceptionMessage, stackTrace);

                ConcurrentHashMap<String, String> logMap = new ConcurrentHashMap<>();
                logMap.put("sys_language", systemLanguage);
                logMap.put("country", country);

                logMap.put("install_ver", installVersion);
                logMap.put("install_time", installTime);
                logMap.put("network", network);

                logMap.put("game_name", GameInfoProvider.getInstance().getGameName());
                logMap.put("mode_name", GameInfoProvider.getInstance().getModeName());
                logMap.put("mode_level", String.valueOf(GameInfoProvider.getInstance().getModeLevel()));

                // Extras are merged last, so a game key equal to a built-in key such as country
                // replaces the built-in value.
                logMap.putAll(extras);

                LogUtils.logDebugIfEnabled("CrashReport", logMap.toString());
                // Clearing after the copy stops one crash's extras from being attached to the next
                // crash.
                extras.clear();

                return logMap;
            }
        });
        // The debug flag comes from the app build type, and the user ID is set to the same device
        // ID as the strategy.
        CrashReport.initCrashReport(context, buglyId, UserAppHelper.isDebugVersion(), strategy);

        CrashReport.setUserId(deviceId);
        CrashReport.setAllThreadStackEnable(context, isLoadAllInfo, isLoadAllInfo);

        LogUtils.logDebugIfEnabled("COM-BuglyProvider", "初始化Bugly,BuglyID：" + buglyId + ", 用户ID：" + deviceId);
    }

    /**
     * 是否发生不可预期的异常(系统的/或者游戏逻辑的)
     */
    @Override
    public boolean isHappenException() {
        return exceptionHappened;
    }

    @Override
    public void postCatchedException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    @Override
    public void reportException(int exceptionType,
                                String exceptionName,
                                String exceptionMessage,
                                String stackTrace,
                                boolean isSync) {
        LogUtils.logDebugIfEnabled("COM-BuglyProvider", "reportException call ");
    }

    /**
     * 游戏静态层修改状态时候调用该方法暂存数据
     *
     * @param key   键
     * @param value 值
     */
    @Override
    public void setExceptionExtrasFromGameStatic(String key, String value) {
        long currentTimeStamp = System.currentTimeMillis();
        extras.put(key, formatTimestamp(currentTimeStamp) + ":" + value);
    }
}
