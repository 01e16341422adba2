/*
 * Optionally starts a main-thread ANR watchdog after launch, decided by local config, device
 * memory and online parameters. run picks the switch and a start delay, initAnrMonitor reads the
 * watchdog timing and starts it, and each detected ANR takes one of two paths. When logs are
 * shown, the debug path pops a dialog or toast. Otherwise the release path applies filters, stores
 * the run time on low-memory devices, sends an exception event with memory figures and exits the
 * app.
 */
package com.common.tasks;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.ActManager;
import com.common.common.AppConfigStore;
import com.common.common.net.NetworkStateChecker;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.LaunchTimeRecorder;
import com.common.common.utils.ToastHelper;
import com.common.common.utils.LowMemoryChecker;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.LogUtils;
import com.common.common.utils.ProcessStateMonitor;
import com.common.common.statistic.CrashFlagChecker;
import com.common.newstatistic.NewStatisticManager;
import com.common.tasker.LaunchTask;

import java.util.HashMap;
import java.util.Map;

public class AnrMonitorTask extends LaunchTask {
    public static final String TAG = "Launch-AnrMonitorTask";
    private final String version = "1.1.3";

    /**
     * Value sent as exception_type in the app_exception event for a detected ANR.
     */
    private final int ANR_MONITOR_ANR_TYPE = 7;
    /**
     * Preference key under which the launch duration, in seconds, is saved on devices under 3 GB.
     */
    private String ANR_MONITOR_RUN_TIME = "anrRunTime";

    private String APP_EXCEPTION_EVENT = "app_exception";
    private String DEVICE_LOW_MEMORY = "device_low_memory";
    private String DEVICE_MEMORY_SIZE = "device_memory_size";
    private String DEVICE_AVAIL_MEMORY_SIZE = "device_avail_memory_size";
    private String APP_EXCEPTION_EVENT_TYPE = "exception_type";

    private String TIPS_TITLE = "ANR拦截";
    private String TIPS_CONTENT = "检测到了主线程发生4.5S卡顿";

    /**
     * Saves nothing unless the device is under 3 GB and a launch duration was recorded; duration /
     * 1000 uses integer division, e.g. 125900 becomes 125.
     */
    private void checkNextLaunchDelayAds() {
        //如果当前设备内存不足3G，则记录当前应用运行时间
        if (DeviceUtils.isMemoryUnder3Gb(UserApp.curApp())) {
            Long duration = LaunchTimeRecorder.getInstance().getDuration(UserApp.APP_LAUNCH);
            if (duration != null) {
                LogUtils.i(TAG, "当前设备内存小于3G, 存入当前应用运行时间 : " + duration);
                SharedPreferencesUtil.getInstance().setLong(ANR_MONITOR_RUN_TIME, duration / 1000);
            }
        }
    }

    /**
     * Runs the UI work on the main looper because dialogs and toasts need it. It uses the top act
     * if there is one, else the welcome act, and falls back to a toast when neither is available
     * or the activity is finishing.
     */
    private void doDebugANRIntercept() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Activity topAct = null;
                if (ActManager.getInstance().getTopAct() != null) {
                    topAct = ActManager.getInstance().getTopAct().getAct();
                } else if (ActManager.getInstance().getWelcomeAct() != null) {
                    topAct = ActManager.getInstance().getWelcomeAct().getAct();
                }
                if (topAct != null && !topAct.isFinishing()) {
                    //1、检查界面有无存在
                    AlertDialog.Builder builder = new AlertDialog.Builder(topAct);
                    builder.setTitle(TIPS_TITLE)
                            .setMessage(TIPS_CONTENT)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(true)
                            .create()
                            .show();
                } else {
                    ToastHelper.getInstance().show(TIPS_CONTENT);
                }
            }
        });
    }

    /**
     * For app types other than APP, an ANR is ignored when offline, in the background, after a
     * crash already happened, or when a main act exists but the game activity is not active; APP
     * type always reports.
     */
    private void doReleaseANRIntercept() {
        if (!AppType.APP.name.equals(UserAppHelper.getAppType())) {
            if (!NetworkStateChecker.getInstance().hasNetworkConnection(UserAppHelper.curApp())) {
                LogUtils.i(TAG, "当前处于断网状态，不进行ANR异常捕获");
                return;
            }
            if (ProcessStateMonitor.getInstance(UserApp.curApp()).isInBackground()) {
                LogUtils.i(TAG, "当前进程处于后台，不进行ANR异常捕获");
                return;
            }
            if (CrashFlagChecker.hasCrashed()) {
                LogUtils.i(TAG, "已发生异常，不进行ANR异常捕获");
                return;
            }
            if (UserAppHelper.getInstance().getMainAct() != null && !UserAppHelper.getInstance().isGameActivityActive()) {
                LogUtils.i(TAG, "GameAct不再前台，不进行ANR异常捕获");
                return;
            }
        }

        checkNextLaunchDelayAds();
        reportNewEventCrash(ANR_MONITOR_ANR_TYPE);
        // Gives the calling thread its own looper so the no-argument Handler can bind to it;
        // loop() then blocks this thread while the exit is posted 200 ms after the event has been
        // flushed.
        Looper.prepare();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                UserAppHelper.getInstance().doAppExit();
            }
        }, 200);
        Looper.loop();
    }

    /**
     * Reads reporting and timing settings, derives a filter rate used only for logging, then
     * starts the watchdog.
     */
    private void initAnrMonitor() {
        LogUtils.i(TAG, "本地ANR监控开关生效，即将开启ANR监控...");

        // The local ignoreBuglyReport flag (default true) is only the fallback for the online
        // ignore_bugly_report value; any nonzero online value means ignore.
        boolean ignoreDefault = AppConfigStore.getBoolean("ignoreBuglyReport", true);
        int onlineIgnoreBuglyReport = PriceFormatUtil.getOnlineInt(BaseActivityHelper.getOnlineConfigParams("ignore_bugly_report"), ignoreDefault ? 1 : 0);
        boolean ignoreBuglyReport = onlineIgnoreBuglyReport != 0;

        LogUtils.i(TAG, "在线参数ANR监控开关生效，即将开启ANR监控...");
        int precisionTime = 1000; //精度
        int anrTimeLimit = 4000; //ANR阈值
        int delayReportTime = 200; //延迟报告拦截时间
        // Reporting delay is 200 ms normally and 0 when the report is ignored, which changes the
        // filter rate below.
        if (ignoreBuglyReport) delayReportTime = 0;

        // Expected format is precision_threshold in ms, e.g. 500_3000 gives precision 500 and
        // threshold 3000; any other part count keeps the defaults 1000 and 4000.
        String anrMonitorSetting = PriceFormatUtil.getOnlineString(BaseActivityHelper.getOnlineConfigParams("anr_monitor_setting"));
        if (!TextUtils.isEmpty(anrMonitorSetting)) {
            String[] anrSplit = anrMonitorSetting.split("_");
            if (anrSplit.length == 2) {
                try {
                    precisionTime = Integer.parseInt(anrSplit[0]);
                    anrTimeLimit = Integer.parseInt(anrSplit[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        //---计算过滤率开始---
        int totalTime = Math.max(anrTimeLimit + precisionTime + delayReportTime, 5000);
        // Total is at least 5000, so this is never negative. Example: 4000 + 1000 + 0 = 5000 gives
        // 0, rate 0, result 100%; 6000 + 1000 gives 2000 / 1000 = 2, capped at 1, result 0%.
        int filterSeconds = totalTime - 5000;
        double filterRate = (filterSeconds) * 1.0 / precisionTime;
        filterRate = Math.min(filterRate, 1.0);
        filterRate = 1 - filterRate;
        filterRate = Math.ceil(filterRate * 100);
        //---计算过滤率结束---
        LogUtils.i(TAG, "开启ANR监控，监控数据配置参数分别为：precision:" + precisionTime + "(ms) threshold:" + anrTimeLimit + "（ms） reportToBugly:" + !ignoreBuglyReport + " delayReportTime:" + delayReportTime + "ms");
        LogUtils.i(TAG, "ANR监控理论过滤率：" + (int) filterRate + "%");
        // The listener picks the debug path when logging is shown and the release path otherwise.
        new com.github.anrwatchdog.rubZd(precisionTime, anrTimeLimit)
                .xZp(new com.github.anrwatchdog.rubZd.BFFNY_2() {
                    @Override
                    public void onAppNotResponding() {
                        LogUtils.i(TAG, "监控到了主线程ANR卡顿");
                        if (UserAppHelper.isShowLog()) {
                            doDebugANRIntercept();
                        } else {
                            doReleaseANRIntercept();
                        }
                    }
                })
                .clQo(true)
                .start();
    }

    /**
     * Memory values are divided by 1024 * 1024 and cast to int, e.g. 4294967296 becomes 4096. The
     * flush pushes the event out before the release path exits the app.
     */
    private void reportNewEventCrash(int type) {
        Map<String, Object> extraAttr = new HashMap<>();
        extraAttr.put(APP_EXCEPTION_EVENT_TYPE, type);
        extraAttr.put(DEVICE_LOW_MEMORY, LowMemoryChecker.isLowMemory(UserAppHelper.curApp()));
        extraAttr.put(DEVICE_MEMORY_SIZE, (int) (DeviceUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        extraAttr.put(DEVICE_AVAIL_MEMORY_SIZE, (int) (DeviceUtils.getAvailMemory(UserAppHelper.curApp()) / (1024 * 1024)));
        StatisticUtils.onNewEvent(APP_EXCEPTION_EVENT, extraAttr);
        NewStatisticManager.getInstance().flush();
    }

    /**
     * Decides whether to start the watchdog and after how long. The online enable_anr_monitor
     * value overrides the local result, and a nonzero anr_monitor_memory_threshold can still veto
     * it.
     */
    @Override
    public void run() {
        boolean enableAnrMonitorLocal = AppConfigStore.getBoolean("enableAnrMonitor", false);
        LogUtils.i(TAG, "Current fetched Anr monitor switcher local " + enableAnrMonitorLocal);
        //非APP类型时，只在内存小于3G的设备上保留本地开关
        if (enableAnrMonitorLocal) {
            // For non-APP types the local switch stays on only on devices under 3 GB.
            if (!AppType.APP.name.equals(UserAppHelper.getAppType())) {
                if (!DeviceUtils.isMemoryUnder3Gb(UserApp.curApp())) {
                    LogUtils.i(TAG, "Anr monitor switcher local close for high memory device");
                    enableAnrMonitorLocal = false;
                }
            }
        }

        //--- 判断当前设备是否为低内存设备
        boolean enableAnrMonitorInLowMemoryDevice = AppConfigStore.getBoolean("enableAnrMonitorInLowMemoryDevice", false);
        //如果配置开启了低内存设备启动，并且当前为低内存设备，打开ANR监控
        boolean lowMemoryEnableAnr = enableAnrMonitorInLowMemoryDevice && (DeviceUtils.isMemoryUnderGb1(UserApp.curApp()));
        LogUtils.i(TAG, "Current fetched Anr monitor switcher local in low memory device " + lowMemoryEnableAnr);

        // The combined local result (1 or 0) is only the default for the online parameter; a
        // nonzero online value enables monitoring even when both local switches are off.
        int enableInLocal = (enableAnrMonitorLocal || lowMemoryEnableAnr) ? 1 : 0; //本地配置参数
        int onlineEnableAnrMonitor = PriceFormatUtil.getOnlineInt(BaseActivityHelper.getOnlineConfigParams("enable_anr_monitor"), enableInLocal);
        boolean needEnableOnLine = onlineEnableAnrMonitor != 0;

        //判断当前设备内存是否符合下发参数 xGB
        if (needEnableOnLine) {
            // A threshold of 0 means no memory limit; otherwise the device must be under that many
            // GB.
            int onlineAnrMonitorMemoryThreshold = PriceFormatUtil.getOnlineInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_memory_threshold"), 0);
            if (onlineAnrMonitorMemoryThreshold != 0 && !DeviceUtils.isMemoryUnderGb(UserApp.curApp(), onlineAnrMonitorMemoryThreshold)) {
                LogUtils.i(TAG, "Anr monitor switcher close, current device memory mismatch memory threshold");
                needEnableOnLine = false;
            }
        }

        if (needEnableOnLine) {
            LogUtils.i(TAG, "Current fetched Anr monitor switcher online true");
            // The default delay is 0 s when the low-memory switch applies and 25 s otherwise; the
            // online value overrides it, e.g. 25 posts after 25000 ms.
            int localDelaySec = AppConfigStore.getInt("anrMonitorDelaySec", lowMemoryEnableAnr ? 0 : 25);
            LogUtils.i(TAG, "Current fetched local delay time " + localDelaySec + "(s)");
            int onlineDelayMin = PriceFormatUtil.getOnlineInt(BaseActivityHelper.getOnlineConfigParams("anr_monitor_delay_sec"), localDelaySec);
            LogUtils.i(TAG, "Current fetched online delay time " + onlineDelayMin + "(s)");

            // The no-argument Handler binds to the calling thread's looper, so run must be called
            // on a thread that has one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initAnrMonitor();
                }
            }, onlineDelayMin * 1000L);
        } else {
            LogUtils.i(TAG, "Current fetched Anr monitor switcher close,quit anr monitor");
            LogUtils.i(TAG, "当前ANR监控开关关闭，开启ANR监控失败");
        }
    }
}
