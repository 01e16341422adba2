/*
 * Samples device, process-heap, native-heap and PSS memory figures and sends them as a
 * "performance_info_run" statistics event, either once or on a repeating timer. The single
 * instance reads an online on/off switch and a period at construction. Only when the switch is
 * nonzero does it start a background HandlerThread, and every sample is taken on that thread.
 * collectOnce and startTimer only post messages to that handler, so reports never run on the
 * caller's thread and the report counter is only changed there.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;

import java.util.HashMap;
import java.util.Map;

public class DevicePerformanceHelper {

    private String tag = "DevicePerformanceHelper";

    private Handler handler;

    /**
     * Divisor that turns PSS, which Debug reports in kilobytes, into megabytes.
     */
    private int kbUnit = 1024;
    /**
     * Divisor that turns byte counts into whole megabytes by integer division.
     */
    private int mbUnit = 1024 * 1024;
    /**
     * Sequence label for one-off and timer reports; the first report is "0" because the value is
     * used before it is incremented.
     */
    private int reportCount;

    //设备内存采集
    private static final int MSG_COLLECT_DEVICE_INFO_ONCE = 0x64;
    private static final int MSG_COLLECT_DEVICE_INFO_TIMER = 0x65;
    private static final int MSG_COLLECT_SCENE = 0x66;
    /**
     * Set once the first timer tick is scheduled, so repeated startTimer calls do not stack
     * several self-repeating timers.
     */
    private boolean timerRunning;

    private boolean memoryInfoCollectEnable;
    private int collectPeriodSeconds;

    private static volatile DevicePerformanceHelper instance;

    /**
     * Reads the online switch and period (60 is passed as the period's default), then builds the
     * worker handler only if collection is enabled.
     */
    private DevicePerformanceHelper() {
        String enable = BaseActivityHelper.getOnlineConfigParams("device_performance_collect_enable");
        int intEnable = PriceFormatUtil.parseIntOrDefault(enable, 0);
        memoryInfoCollectEnable = intEnable != 0;

        String collectPeriod = BaseActivityHelper.getOnlineConfigParams("device_performance_collect_period");
        collectPeriodSeconds = PriceFormatUtil.parseIntOrDefault(collectPeriod, 60);

        // When disabled, handler stays null; both public entry points check
        // memoryInfoCollectEnable before using it.
        if (memoryInfoCollectEnable) {
            HandlerThread thread = new HandlerThread(tag);
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_COLLECT_DEVICE_INFO_ONCE:
                            reportPerformance(reportCount++ + "");
                            break;
                        case MSG_COLLECT_SCENE:
                            String scene = (String) msg.obj;
                            reportPerformance(scene);
                            break;
                        case MSG_COLLECT_DEVICE_INFO_TIMER:
                            reportPerformance(reportCount++ + "");
                            // The timer re-posts itself after each report, e.g. a period of 60
                            // gives a 60000 ms delay, so the cycle runs as long as the thread
                            // lives.
                            sendEmptyMessageDelayed(MSG_COLLECT_DEVICE_INFO_TIMER, collectPeriodSeconds * 1000L);
                            break;
                    }
                }
            };
        }
    }

    private Debug.MemoryInfo getProcessMemoryInfo() {
        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);
        return memInfo;
    }

    /**
     * Double-checked locking; the volatile field keeps other threads from seeing a half-built
     * instance.
     */
    public static DevicePerformanceHelper getInstance() {
        if (instance == null) {
            synchronized (DevicePerformanceHelper.class) {
                if (instance == null) {
                    instance = new DevicePerformanceHelper();
                }
            }
        }
        return instance;
    }

    private void reportPerformance(String scene) {
        Map map = new HashMap();

        ActivityManager.MemoryInfo memoryInfo = getSystemMemoryInfo(UserAppHelper.curApp());

        Debug.MemoryInfo debugMemoryInfo = getProcessMemoryInfo();

        // Integer division truncates, e.g. 52.3 MB of native allocations is reported as 52.
        long nativeSize = Debug.getNativeHeapAllocatedSize() / mbUnit;

        long heapMax = Runtime.getRuntime().maxMemory();
        // Used Java heap is the committed heap minus its free part; the maximum is the VM's growth
        // limit.
        long heapUse = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();


        map.put("device_memory_size", (int) (memoryInfo.totalMem / mbUnit));
        map.put("device_avail_memory_size", (int) (memoryInfo.availMem / mbUnit));
        map.put("device_low_memory", memoryInfo.lowMemory);

        map.put("app_memory_pss_size", debugMemoryInfo.getTotalPss() / kbUnit);

        map.put("app_heap_use_size", (int) (heapUse / mbUnit));
        map.put("app_max_heap_size", (int) (heapMax / mbUnit));
        map.put("app_native_use_size", (int) (nativeSize));

        // Compared in bytes before rounding, e.g. 220 MB used of 256 MB max is about 0.86, so the
        // flag is true.
        map.put("is_memoey_touch_top", ((float) heapUse / (float) heapMax) >= 0.85f);

        map.put("scenes", scene);
        LogUtils.log(tag, "reportDevicePerformance = " + map);
        StatisticUtils.onNewEvent("performance_info_run", map);
    }

    private ActivityManager.MemoryInfo getSystemMemoryInfo(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public void collectOnce() {
        LogUtils.log(tag, "memoryInfoCollectEnable = " + memoryInfoCollectEnable);
        if (memoryInfoCollectEnable) {
            handler.sendEmptyMessage(MSG_COLLECT_DEVICE_INFO_ONCE);
        }
    }

    public void startTimer() {
        LogUtils.log(tag, "memoryInfoCollectEnable = "+memoryInfoCollectEnable+",devicePerformanceCollectPeriod = " + collectPeriodSeconds + ",isTimerRunning = " + timerRunning);
        if (memoryInfoCollectEnable && !timerRunning) {
            timerRunning = true;
            // The first timer report waits a full period; each later one is scheduled by the
            // handler itself.
            handler.sendEmptyMessageDelayed(MSG_COLLECT_DEVICE_INFO_TIMER, collectPeriodSeconds * 1000L);
        }
    }
}
