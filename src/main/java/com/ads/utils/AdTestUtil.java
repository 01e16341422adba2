/*
 * Provides debug-only tooling for an ad layer. It offers logging wrappers under fixed tags and
 * gates the tools on debug or show-log builds, marker files on external storage and the channel
 * meta-data. It builds a bottom overlay of buttons that call AdsManager directly, and a draggable
 * memory readout refreshed every second. It also keeps a per-platform filter: names map to ids,
 * the chosen names persist in SharedPreferences, and selectTestPlat checks ids against that
 * choice. All state is static and shared. canShowAdTestUtil must run before setLogView,
 * initTestPlat and selectTestPlat, because those read the flag it caches.
 */
package com.ads.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Debug;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.graphics.ColorUtils;

import com.adv.core.AdsManager;
import com.common.common.AppKeyType;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.ToastHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.LogUtils;
import com.common.game.GameActHelper;
import com.view.ProcessView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AdTestUtil {

    /**
     * Only LogDForTest reads this flag; the other log methods always forward their text.
     */
    public static boolean IFTEST = false;

    static final String TAG = "DAU";
    static final String DEBUGTAG = "DAU-DEBUG";
    static final String CONFIGTAG = "DAU-CONFIG";
    static final String TESTTAG = "DAU-TEST";
    static final String DEBUGBIDDING = "BIDDING-DEBUG";
    static final String DEBUGMAX = "MAX-DEBUG";
    static final String DEBUGADS = "ADSIMP-DEBUG";

    static final String DETIMERBUGTAG = "ADS-TIMER";

    /**
     * Cached by canShowAdTestUtil and false until that call, so the overlay, the platform filter
     * and selectTestPlat stay inactive until the check has run.
     */
    private static boolean sShowTestUtil = false;
    /**
     * Mirrors the last setLogView outcome: true only when the button overlay was built.
     */
    public static boolean isOpenAdsTest = false;

    /**
     * Set by setLogView to the activity it was given, only when the overlay is built.
     */
    private static Context mContext;
    private static String type = "splash";

    /**
     * Platform name to one or more ids, filled by initAllPlatForm. Being a HashMap, its iteration
     * order, and so the order of the platform buttons, is not the insertion order.
     */
    private static Map<String,List<Integer>> allPlatform = new HashMap<>();
    /**
     * Ids that selectTestPlat accepts; filled only at load time by getTestPlatForm or
     * getAutoTestPlatFile, never by the toggle buttons.
     */
    private static List<Integer> mTestPlatId = new ArrayList<>();
    /**
     * Currently chosen platform names. The toggle buttons edit this list and the save button
     * persists it, so id filtering changes only after the list is reloaded on the next start.
     */
    private static List<String> mTestPlatName = new ArrayList<>();
    /**
     * Name to a single id, used only in automated-test mode by getAutoTestPlatFile.
     */
    private static HashMap<String,Integer> autoTestPlatform = new HashMap<>();

    //init sdk info map
    public static volatile ConcurrentHashMap<String, AdsMediationBean> initInfoMap = new ConcurrentHashMap<>();
    /**
     * Set to true by the print thread and not reset in this class. After that, addInitSDKInfo
     * records nothing more.
     */
    private static volatile boolean isPrint = false;

    /********************** Memory **********************/
    private static final int MEMORY_TIME = 1;

    /**
     * Created by setMemoryLayOut; the monitor's UI update checks it for null, so monitoring does
     * nothing visible before the layout exists.
     */
    private static TextView tvLesMsg;
    /**
     * Highest PSS in MB seen across monitor ticks; it only ever grows for the life of the process.
     */
    private static long pssPeakValue = 0;
    public static int low_level = 0;
    /********************** Memory **********************/

    public static void LogD(String s) {
        // Same output as LogDByDebug, under the debug tag.
        LogDByDebug(s);
    }

    public static void LogDByDebug(String s) {
        UserAppHelper.LogD(DEBUGTAG, s);
    }

    public static void LogE(String s) {
        UserAppHelper.LogE(TAG, s);
    }

    public static void noRemoveLogE(String s){
        // Goes through LogUtils rather than UserAppHelper, unlike LogE, even though both use the
        // same tag.
        LogUtils.logE(TAG, s);
    }

    public static void LogDForTest(String s) {
        if (IFTEST) {
            UserAppHelper.LogD(TESTTAG, s);
        }
    }

    public static void LogDForConfig(String s) {
        UserAppHelper.LogD(CONFIGTAG, s);
    }

    public static void LogDByBiddingDebug(String s) {
        UserAppHelper.LogD(DEBUGBIDDING, s);
    }

    public static void LogDByMaxDebug(String s) {
        UserAppHelper.LogD(DEBUGMAX, s);
    }

    static final String DEBUGADMOB = "ADMOB-DEBUG";
    public static void LogDByAdMobDebug(String s){
        UserAppHelper.LogD(DEBUGADMOB, s);
    }

    public static void LogDByTimerDebug(String s) {
        UserAppHelper.LogD(DETIMERBUGTAG, s);
    }

    public static void LogDByAdsDebug(String s) {
        UserAppHelper.LogD(DEBUGADS, s);
    }

    /**
     * All three conditions must hold: a debug or show-log build, the _AdTest marker file, and a
     * channel not blocked by allowMarket. For example, a release build with show-log on, the file
     * present and an allowed channel gives true. The result is also cached in sShowTestUtil for
     * later calls.
     */
    public static boolean canShowAdTestUtil(final Context context) {
        boolean isDebug = UserAppHelper.isDebugVersion();
        boolean isShowLog = UserAppHelper.isShowLog();
        if ((isDebug || isShowLog) && getAdTestSwitch(context) && allowMarket(context)) {
            sShowTestUtil = true;
        } else {
            sShowTestUtil = false;
        }
        return sShowTestUtil;
    }

    static final String MEMORY = "MEMORY-DEBUG";

    /**
     * Runs on the scheduler thread once per second. It samples system memory, the Java heap and
     * the process's Debug.MemoryInfo, writes them to logcat, builds five coloured text lines, then
     * posts the view update to the UI thread. API 23 is needed for getMemoryStat.
     */
    @RequiresApi(api = 23)
    private static void setMemoryMonitor(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        long totalMemory = memoryInfo.totalMem;
        long threshold = memoryInfo.threshold;
        long availMem = memoryInfo.availMem;

        // Share of total memory left above the low-memory threshold. For example, 2000 MB
        // available, a 200 MB threshold and 6000 MB total give 0.30, shown as "30.00 %". It is
        // clamped to 0 once available memory drops below the threshold.
        double sysMemr = (availMem - threshold) / (double) totalMemory;
        if (sysMemr < 0) {
            sysMemr = 0;
        }

        String line1 = "当前系统是否低内存：" + memoryInfo.lowMemory + "" + "\n";
        String line2 = "系统内存：" + String.format(Locale.US, "%.2f", (sysMemr * 100)) + " %" + "\n";
        String line3 = "设备总内存：" + DeviceInfo.getDevMemory() + " MB\n设备性能等级：" + DevicePerformance.INSTANCE.getLevel(context) + " 级\n";
        long maxMemorye = Runtime.getRuntime().maxMemory();
        // Used Java heap is the heap currently reserved minus its free part, not the maximum.
        long usedMemory = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

        // Fraction of the Java heap ceiling in use. For example, 256 MB used of a 512 MB max gives
        // 0.5, shown as "50.00 %".
        double javaMemr = PriceFormatUtil.toDouble(usedMemory) / PriceFormatUtil.toDouble(maxMemorye);
        if (javaMemr <= 0) {
            javaMemr = 0;
        }

        String line4 = "Java内存占比：" + String.format(Locale.US, "%.2f", (100 * javaMemr)) + " %\nJava已占用：" + usedMemory / 1024 / 1024 + " MB\nJava最高分配：" + maxMemorye / 1024 / 1024 + " MB\n";

        Debug.MemoryInfo memInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memInfo);


        // Native heap figures come in bytes; dividing by 1024 twice turns them into whole MB, with
        // truncation.
        long nativeHeapSize = Debug.getNativeHeapSize() / 1024 / 1024;
        long nativeHeapAllocatedSize = Debug.getNativeHeapAllocatedSize() / 1024 / 1024;
        long nativeHeapFreeSize = Debug.getNativeHeapFreeSize() / 1024 / 1024;
        UserAppHelper.LogD(MEMORY, "(进程native层申请堆内存) nativeHeapSize：" + nativeHeapSize);
        UserAppHelper.LogD(MEMORY, "(进程native层已使用堆内存) nativeHeapAllocatedSize：" + nativeHeapAllocatedSize);
        UserAppHelper.LogD(MEMORY, "(进程native层剩余的堆内存) nativeHeapFreeSize：" + nativeHeapFreeSize);
        // These stats come back as strings in kB. parseLong falls back to 0 for a missing or
        // unparsable value, and the later division by 1024 logs MB.
        String javaHeapSize = memInfo.getMemoryStat("summary.java-heap");//java-heap大小
        String nativeHeapSize1 = memInfo.getMemoryStat("summary.native-heap");//native-heap大小
        String code = memInfo.getMemoryStat("summary.code");//	Code占用
        String stack = memInfo.getMemoryStat("summary.stack");//	Stack占用
        String graphics = memInfo.getMemoryStat("summary.graphics");//	Graphics占用
        String privateOther = memInfo.getMemoryStat("summary.private-other");//	PrivateOther占用
        String system = memInfo.getMemoryStat("summary.system");//	System占用
        String swap = memInfo.getMemoryStat("summary.total-swap");//	TotalSwap占用
        // Total PSS is in kB, so this is whole MB.
        int pssMemory = memInfo.getTotalPss() / 1024;

        // Compared before line5 is built so the text shows the peak including this sample.
        if (pssMemory > pssPeakValue) {
            pssPeakValue = pssMemory;
        }
        String line5 = "PSS内存：" + pssMemory + "MB \nPSS运行峰值：" + pssPeakValue + " MB";

        UserAppHelper.LogD(MEMORY, "javaHeap: " + PriceFormatUtil.parseLong(javaHeapSize, 0L) / 1024);
        UserAppHelper.LogD(MEMORY, "nativeHeap: " + PriceFormatUtil.parseLong(nativeHeapSize1, 0L) / 1024);
        UserAppHelper.LogD(MEMORY, "code: " + PriceFormatUtil.parseLong(code, 0L) / 1024);
        UserAppHelper.LogD(MEMORY, "stack: " + PriceFormatUtil.parseLong(stack, 0L) / 1024);
        UserAppHelper.LogD(MEMORY, "graphics: " + PriceFormatUtil.parseLong(graphics, 0L) / 1024);
        UserAppHelper.LogD(MEMORY, "privateOther: " + PriceFormatUtil.parseLong(privateOther, 0L) / 1024);
        UserAppHelper.LogD(MEMORY, "system: " + PriceFormatUtil.parseLong(system, 0L) / 1024);
        UserAppHelper.LogD(MEMORY, "swap: " + PriceFormatUtil.parseLong(swap, 0L) / 1024);
        UserAppHelper.LogD(MEMORY, "nativePss: " + memInfo.nativePss / 1024);
        UserAppHelper.LogD(MEMORY, "dalvikPss: " + memInfo.dalvikPss / 1024);
        UserAppHelper.LogD(MEMORY, "otherPss: " + memInfo.otherPss / 1024);
        UserAppHelper.LogD(MEMORY, "getTotalSwappablePss: " + memInfo.getTotalSwappablePss() / 1024);
        UserAppHelper.LogD(MEMORY, "pssMemory: " + pssMemory + "MB");

        UserAppHelper.LogD(MEMORY, line1);
        UserAppHelper.LogD(MEMORY, line2);
        UserAppHelper.LogD(MEMORY, line3);
        UserAppHelper.LogD(MEMORY, line4);
        UserAppHelper.LogD(MEMORY, line5);

        String allText = line1 + line2 + line3 + line4 + line5;
        Spannable charSequence = new SpannableString(allText);
        double finalJavaMemr = javaMemr;

        int changeColor;
        // The alpha rises with PSS: below 400 MB it is 153, below 500 MB it is 204, otherwise 255.
        // For example, 450 MB gives (int)(255*0.8) = 204.
        if (pssMemory < 400) {
            changeColor = (int) (255 * 0.6);
        } else if (pssMemory < 500) {
            changeColor = (int) (255 * 0.8);
        } else {
            changeColor = 255;
        }
        // This semi-transparent red is used both for the warning spans below and for the progress
        // view.
        int color = ColorUtils.setAlphaComponent(Color.RED, changeColor);
        myCircularProgressBar.setColorRed(color);


        charSequence.setSpan(new ForegroundColorSpan(Color.WHITE), 0, line1.length() + line2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        charSequence.setSpan((1 - javaMemr <= 0.2f) ? new ForegroundColorSpan(color) : new ForegroundColorSpan(Color.WHITE), line1.length() + line2.length() + line3.length(), line1.length() + line2.length() + line3.length() + line4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        charSequence.setSpan((pssMemory >= 300) ? new ForegroundColorSpan(color) : new ForegroundColorSpan(Color.WHITE), line1.length() + line2.length() + line3.length() + line4.length(), line1.length() + line2.length() + line3.length() + line4.length() + line5.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Uses the same two tests as the spans above, so the progress view's danger state matches
        // the red lines.
        boolean isCritical = (1 - javaMemr <= 0.2f) || (pssMemory >= 300);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Views may only be touched on the UI thread, hence runOnUiThread. This requires
                // the context to be an Activity, or the cast fails. The null check skips ticks
                // before setMemoryLayOut has created the text view.
                if (tvLesMsg != null) {
                    upDateMsg(isCritical, charSequence, finalJavaMemr*100);
                }
            }
        });
    }

    /**
     * Sets the text and hands the progress view the Java heap percentage, on a 0 to 100 scale,
     * together with the danger flag.
     */
    private static void upDateMsg(boolean isDanger, Spannable charSequence, double proress) {
        tvLesMsg.setText(charSequence);
        if (isDanger) {
            myCircularProgressBar.setProgress(proress,isDanger);
        } else {
            myCircularProgressBar.setProgress(proress,isDanger);
        }
    }

    /** 记录测试时初始化SDK情况*/
    public static void addInitSDKInfo(String name, String errorMsg){
        // Recording only happens in debug or show-log builds; other builds return before touching
        // the map.
        boolean isDebug = UserAppHelper.isDebugVersion();
        boolean isShowLog = UserAppHelper.isShowLog();

        if (!isDebug && !isShowLog){
            return;
        }

        // Once printing has started, further records are dropped so the print thread reads a map
        // that is no longer growing.
        if (isPrint){
            return;
        }
        AdsMediationBean adsMediationBean;
        // The first call for a name creates the entry with a start time, and later calls set the
        // end time. Each call overwrites the status. For example, a call at t=1000 followed by one
        // at t=1450 gives a printed latency of 450 ms with the second status.
        if (initInfoMap.containsKey(name)) {
            adsMediationBean = initInfoMap.get(name);
            if (null != adsMediationBean){
                adsMediationBean.setEndTime(System.currentTimeMillis());
            }
        } else {
            adsMediationBean = new AdsMediationBean();
            adsMediationBean.setStartTime(System.currentTimeMillis());
        }
        // With ConcurrentHashMap, get can return null if another thread cleared the map after
        // containsKey, so the entry is only stored when present.
        if (null != adsMediationBean){
            adsMediationBean.setStatus(errorMsg);
            initInfoMap.put(name, adsMediationBean);
        }
    }

    /** 打印初始化SDK信息*/
    public static void printInitSDKInfo(){
        // Same build gate as addInitSDKInfo, so nothing is printed in other builds.
        final boolean isDebug = UserAppHelper.isDebugVersion();
        final boolean isShowLog = UserAppHelper.isShowLog();

        if (!isDebug && !isShowLog){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Set before the one-second wait, so anything reported during the wait is also
                // dropped.
                isPrint = true;
                try{
                    Thread.sleep(1000L);
                }   catch (InterruptedException e){
                    e.printStackTrace();
                }

                for (Map.Entry<String, AdsMediationBean> entry : initInfoMap.entrySet()) {
                    AdsMediationBean initInfoBean = entry.getValue();
                    String key = entry.getKey();
                    // A negative result, for example from an entry that was never given an end
                    // time greater than its start, is printed as 0.
                    long latency = initInfoBean.getEndTime() - initInfoBean.getStartTime();
                    SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss.SSS");
                    // The start time is shown as a local time of day with milliseconds.
                    String time = formatter.format(new Date(initInfoBean.getStartTime())).toString();

                    LogDByDebug("Ads.initialize name: [" + key
                            + "], State: [" + initInfoBean.getStatus()
                            + "], Latency:"+ (latency > 0 ? latency : 0)
                            + ", StartTime:" + time);
                }
                // Cleared after printing. Because isPrint stays true, the map stays empty from
                // here on.
                initInfoMap.clear();
            }
        }).start();
    }

    public static boolean getAdTestSwitch(Context context) {
        boolean isExist = false;
        // Only the file's presence matters, not its content. For an app key "abc", the path is
        // <external storage>/APP_TOOLS/abc_AdTest.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + CommonUtil.getAppKey(AppKeyType.DEFAULT.name, context) + "_AdTest");
        isExist = file.exists();
        return isExist;
    }

    public static boolean getMemTestSwitch(Context context) {
        boolean isExist = false;
        // Same scheme as getAdTestSwitch with the suffix _MemTest. setLogView uses it to enable
        // the memory monitor.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + CommonUtil.getAppKey(AppKeyType.DEFAULT.name, context) + "_MemTest");
        isExist = file.exists();
        return isExist;
    }

    public static boolean getAdNoCN(Context context) {
        boolean isExist = false;
        // Same scheme with the suffix _DisableCNAdTest, resolving the app key through the
        // application context.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "APP_TOOLS" + File.separator + CommonUtil.getAppKey(AppKeyType.DEFAULT.name, context.getApplicationContext()) + "_DisableCNAdTest");
        isExist = file.exists();
        return isExist;
    }

    /**
     * 封禁渠道 自动关闭 auto inters
     *
     * @param context
     * @return
     */
    private static boolean allowInters(Context context) {
        // Only one channel value disables the interstitial button. A null context, or a channel
        // that can't be read, still allows it.
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            if ("samsung".equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG, "allowInters 自动关闭不支持三星插屏");
                return false;
            }
        } else {
            UserAppHelper.LogD(DEBUGTAG, "allowInters context为空");
        }

        return true;
    }

    /**
     * If the key is absent from the meta-data, String.valueOf turns the null into the text "null".
     * Missing meta-data gives "", and so does a null context or NameNotFoundException, which falls
     * through to the final return.
     */
    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = null;
            if (context != null) {
                info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null) {
                    return String.valueOf(info.metaData.get(key));
                } else {
                    UserAppHelper.LogD(DEBUGTAG, "getMetaData info.metaData为空");
                    return "";
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        UserAppHelper.LogD(DEBUGTAG, "getMetaData context为空");
        return "";
    }

    /**
     * 封禁渠道 不展示测试辅助类
     *
     * @param context
     * @return
     */
    private static boolean allowMarket(Context context) {
        // Five channel values hide the tools. Any other value, and a null context, allow them.
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            UserAppHelper.LogD(DEBUGTAG, "allowMarket 当前渠道 " + channel);
            if ("233tg".equals(channel) || "yxhz".equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG, "allowMarket 自动关闭不支持233市场");
                return false;
            }
            if ("360ly".equals(channel) || "360".equals(channel) || "360_pay".equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG, "allowMarket 自动关闭不支持360市场");
                return false;
            }
        } else {
            UserAppHelper.LogD(DEBUGTAG, "allowInters context为空");
        }

        return true;
    }

    /**
     * 华为渠道 自动关闭
     *
     * @param context
     * @return
     */
    public static boolean needReqInit(Context context) {
        // Returns true only for four channel values. For anything else, including a null context,
        // it returns false.
        if (context != null) {
            String channel = getMetaData(context, "UMENG_CHANNEL");
            UserAppHelper.LogD(DEBUGTAG, "needReqInit 当前渠道 " + channel);
            if ("hwt".equals(channel) || "huawei".equals(channel) || "hwpps".equals(channel) || "huawei_foreign".equals(channel)) {
                UserAppHelper.LogD(DEBUGTAG, "needReqInit 华为初始化自动化关闭状态");
                return true;
            }
        } else {
            UserAppHelper.LogD(DEBUGTAG, "needReqInit context为空");
        }

        return false;
    }

    /**
     * 读取已保存的测试平台列表
     */
    public static void getTestPlatForm() {
        // The stored value is a comma-joined list of names. Matching uses substring containment,
        // so a saved "A,B," selects keys "A" and "B". Entries are appended without clearing, and
        // initAllPlatForm must run first or the loop finds nothing.
        String testPlatList = SharedPreferencesUtil.getInstance().getString("testPlatList", "");
        for (Map.Entry<String,List<Integer>> entry : allPlatform.entrySet()) {
            if (testPlatList.contains(entry.getKey())) {
                mTestPlatName.add(entry.getKey());
                mTestPlatId.addAll(entry.getValue());
            }
        }
    }

    /**
     * Created by setMemoryLayOut. The monitor recolours and updates it, and DraggableLayout uses
     * its bounds as the drag handle.
     */
    private static ProcessView myCircularProgressBar;
    private static TextView mTextView;

    public static void setLogView(Context context) {
        boolean isDebug = UserAppHelper.isDebugVersion();
        boolean isShowLog = UserAppHelper.isShowLog();

        // The memory monitor and the ad overlay are independent. Either one, both, or neither may
        // appear.
        if (isDebug || isShowLog) {
            if (getMemTestSwitch(context)) {
                // The layout is built first so the views exist when the first tick runs. The
                // schedule is a one-second initial delay, then one second after each run finishes.
                setMemoryLayOut(context);
                ScheduledExecutorService ses = Executors.newScheduledThreadPool(1);
                ses.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        setMemoryMonitor(context);
                    }
                }, 1, MEMORY_TIME, TimeUnit.SECONDS);
            }
        }

        // Depends on sShowTestUtil having been set by an earlier canShowAdTestUtil call.
        if (sShowTestUtil) {
            isOpenAdsTest = true;
            UserAppHelper.LogD(DEBUGTAG, "setLogView");
            mContext = context;

            RelativeLayout myLayout = new RelativeLayout(context);
            // A full-width panel 300 px high at the bottom, lifted 55 dp. 0x55000000 makes it a
            // translucent black.
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    300);
            params1.gravity = Gravity.BOTTOM;

            params1.setMargins(0, 0, 0, CommonUtil.dip2px(UserAppHelper.curApp(), 55));

            myLayout.setBackgroundColor(0x55000000);
            ((Activity) context).addContentView(myLayout, params1);

            LinearLayout itemLayout = new LinearLayout(context);
            itemLayout.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            HorizontalScrollView mHorizontalScrollView = new HorizontalScrollView(context);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            LinearLayout butLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

            // Toggles both the action-button row and the platform row. findViewById returns null
            // when the platform row was not built, as in automated-test mode.
            Button buthide = new Button(context);
            buthide.setText("hide");
            buthide.setAllCaps(false);
            buthide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (butLayout.getVisibility() == View.GONE) {
                        butLayout.setVisibility(View.VISIBLE);
                    } else {
                        butLayout.setVisibility(View.GONE);
                    }
                    View view = myLayout.findViewById(SLL_ID);
                    if (view != null) {
                        if (view.getVisibility() == View.GONE) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                    }
                }
            });
            myLayout.addView(itemLayout, params2);
            itemLayout.addView(buthide);
            itemLayout.addView(mHorizontalScrollView, params3);
            mHorizontalScrollView.addView(butLayout, params5);
            // In this mode the action row starts hidden, and the platform row is skipped further
            // down.
            if (GameActHelper.IsPocoTestStatic()){
                butLayout.setVisibility(View.GONE);
            }

            // Each action button gets a fixed id because the shared onClickListener dispatches on
            // the id. The ids must stay unique and match the switch cases.
            Button butshowbanner = new Button(context);
            butshowbanner.setId(BTN_ID_SHOWBANNER);
            creatButton(butshowbanner, "showbanner");
            butLayout.addView(butshowbanner);

            Button buthidebanner = new Button(context);
            buthidebanner.setId(BTN_ID_HIDEBANNER);
            creatButton(buthidebanner, "hidebanner");
            butLayout.addView(buthidebanner);

            // The interstitial button is left out for the channel that allowInters blocks.
            if (allowInters(context)) {
                Button butshowInters = new Button(context);
                butshowInters.setId(BTN_ID_SHOWINTER);
                creatButton(butshowInters,"inters");
                butLayout.addView(butshowInters);
            }

            Button butshowVideo = new Button(context);
            butshowVideo.setId(BTN_ID_SHOWVIDEO);
            creatButton(butshowVideo,"video");
            butLayout.addView(butshowVideo);

            Button butshowhome = new Button(context);
            butshowhome.setId(BTN_ID_SHOWHOME);
            creatButton(butshowhome,"home");
            butLayout.addView(butshowhome);

            Button butshowInsertvideo = new Button(context);
            butshowInsertvideo.setId(BTN_ID_SHOWINSERTVIDEO);
            creatButton(butshowInsertvideo,"insertvideo");
            butLayout.addView(butshowInsertvideo);

            Button butshowANR = new Button(context);
            butshowANR.setId(BTN_ID_SHOWANR);
            creatButton(butshowANR,"createANR");
            butLayout.addView(butshowANR);

            Button butadmobTest = new Button(context);
            butadmobTest.setId(BTN_ID_SHOWDEBUG);
            creatButton(butadmobTest, "TEST-ADMOB");
            butLayout.addView(butadmobTest);

            Button butmaxTest = new Button(context);
            butmaxTest.setId(BTN_ID_SHOWMAX);
            creatButton(butmaxTest, "TEST-MAX");
            butLayout.addView(butmaxTest);

            if (!GameActHelper.IsPocoTestStatic()){
                createPlatFormTest(myLayout, context);
            }

        } else {
            isOpenAdsTest = false;
        }
    }

    private static void creatButton(Button button, String text){
        button.setText(text);
        button.setOnClickListener(onClickListener);
        button.setAllCaps(false);
    }

    /**
     * Some names map to several ids. put replaces existing keys, so calling this again does not
     * duplicate entries.
     */
    private static void initAllPlatForm(){
        allPlatform.put("Admob",new ArrayList<>(Arrays.asList(108)));
        allPlatform.put("Applovin",new ArrayList<>(Arrays.asList(657)));
        allPlatform.put("Chartboost",new ArrayList<>(Arrays.asList(709)));
        allPlatform.put("Fyber",new ArrayList<>(Arrays.asList(678)));
        allPlatform.put("Hybid",new ArrayList<>(Arrays.asList(814)));
        allPlatform.put("Inmobi",new ArrayList<>(Arrays.asList(106,107)));
        allPlatform.put("Ironsouse",new ArrayList<>(Arrays.asList(647)));
        allPlatform.put("Line",new ArrayList<>(Arrays.asList(141)));
        allPlatform.put("Max",new ArrayList<>(Arrays.asList(790)));
        allPlatform.put("Mtg",new ArrayList<>(Arrays.asList(661,821)));
        allPlatform.put("Mytarget",new ArrayList<>(Arrays.asList(726)));
        allPlatform.put("Pubmatic", new ArrayList<>(Arrays.asList(116)));
        allPlatform.put("Pangle",new ArrayList<>(Arrays.asList(635,649,681)));
        allPlatform.put("Unity",new ArrayList<>(Arrays.asList(642)));
        allPlatform.put("Vungle",new ArrayList<>(Arrays.asList(111)));
        allPlatform.put("Yandex",new ArrayList<>(Arrays.asList(844)));
        allPlatform.put("Bigo",new ArrayList<>(Arrays.asList(154)));
        allPlatform.put("NetMarvel",new ArrayList<>(Arrays.asList(207)));
    }

    /**
     * Automated mode gives each name one id. getAutoTestPlatFile adds the extra ids for the one
     * name that needs them.
     */
    private static void initAutoPlatform(){
        autoTestPlatform.put("Admob", 108);
        autoTestPlatform.put("Bigo", 154);
        autoTestPlatform.put("Mintegral", 661);
        autoTestPlatform.put("Chartboost", 709);
        autoTestPlatform.put("Pubmatic", 116);
        autoTestPlatform.put("Pangle", 635);


    }

    /**
     * Does nothing unless the tools are enabled. Automated mode reads marker files, and otherwise
     * the saved preference selection is used.
     */
    public static void initTestPlat(){
        if (sShowTestUtil) {
            if (GameActHelper.IsPocoTestStatic()) {
                initAutoPlatform();
                getAutoTestPlatFile();
            } else {
                initAllPlatForm();
                getTestPlatForm();
            }
        }
    }

    /**
     * Returns true, meaning no filtering, when the tools are off or no name is selected. Ids above
     * 10000 are reduced by integer division, so 12345 is checked as 123.
     */
    public static boolean selectTestPlat(int platID){
        if (sShowTestUtil&&!mTestPlatName.isEmpty()) {
            if (platID>10000){
                platID= platID/100;
            }
            return mTestPlatId.contains(platID);
        }
        return true;
    }

    /**
     * The directory is Documents/AdvAutoTest. A platform is selected when its file is absent, so
     * creating a file there excludes that platform.
     */
    private static void getAutoTestPlatFile(){
        File downloadfile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        String filepath = downloadfile.getAbsolutePath()+File.separator+"AdvAutoTest";
        for (String key:autoTestPlatform.keySet()){
            File file = new File(  filepath + File.separator + key);
            if (!file.exists()){
                mTestPlatName.add(key);
                mTestPlatId.add(autoTestPlatform.get(key));
                // This name gets the same three ids it has in allPlatform, not just the single id
                // stored in autoTestPlatform.
                if ("Pangle".equals(key)){
                    mTestPlatId.add(649);
                    mTestPlatId.add(681);
                }
            }
        }
    }

    /**
     * Builds the top row of the panel. Here -1 and -2 are MATCH_PARENT and WRAP_CONTENT, and -1 in
     * addRule acts as RelativeLayout.TRUE. SLL_ID lets the hide button find this row.
     */
    private static void createPlatFormTest(RelativeLayout myLayout, Context mContext){
        LinearLayout layout = new LinearLayout(mContext);
        RelativeLayout.LayoutParams linearParams2 = new RelativeLayout.LayoutParams(-1,-2);
        linearParams2.addRule(RelativeLayout.CENTER_HORIZONTAL,-1);
        linearParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
        layout.setId(SLL_ID);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        myLayout.addView(layout,linearParams2);

        Button button = new Button(mContext);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every name is followed by a comma, for example "A,B,". getTestPlatForm splits
                // nothing and relies on substring matching instead.
                StringBuilder mTestPlat = new StringBuilder();
                for (String s : mTestPlatName) {
                    mTestPlat.append(s).append(",");
                }
                SharedPreferencesUtil.getInstance().setString("testPlatList", mTestPlat.toString());
                ToastHelper.getInstance().showToast(mContext, "已成功保存，重启应用生效");
            }
        });
        button.setText("save");
        button.setTextColor(Color.YELLOW);
        layout.addView(button);

        HorizontalScrollView mHorizontalScrollView = new HorizontalScrollView(mContext);
        layout.addView(mHorizontalScrollView);
        LinearLayout itemLayout = new LinearLayout(mContext);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        mHorizontalScrollView.addView(itemLayout);


        // One toggle per known platform. Its initial state comes from the names already loaded.
        for (String key : allPlatform.keySet()){
            Button but = new Button(mContext);
            createTextBut(but, key,mTestPlatName.contains(key));
            itemLayout.addView(but);
        }
    }

    /**
     * Red "hide <name>" marks a selected platform and black "<name>" an unselected one. A click
     * flips both the label and the membership in mTestPlatName.
     */
    private static void createTextBut(Button button,String platName,boolean isTest){
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mTestPlatName.contains(platName)) {
                    button.setText("hide " + platName);
                    button.setTextColor(Color.RED);
                    mTestPlatName.add(platName);
                }else{
                    button.setText(platName);
                    button.setTextColor(Color.BLACK);
                    mTestPlatName.remove(platName);
                }
            }
        });
        if (isTest){
            button.setText("hide " + platName);
            button.setTextColor(Color.RED);
        }else{
            button.setText(platName);
            button.setTextColor(Color.BLACK);
        }
        button.setAllCaps(false);
    }

    /**
     * These values serve both as view ids and as the switch labels in onClickListener.
     */
    private static final int BTN_ID_SHOWBANNER = 100001;
    private static final int BTN_ID_HIDEBANNER = 100002;
    private static final int BTN_ID_SHOWINTER = 100003;
    private static final int BTN_ID_SHOWVIDEO = 100004;
    private static final int BTN_ID_SHOWHOME = 100005;
    private static final int BTN_ID_SHOWINSERTVIDEO = 100006;
    private static final int BTN_ID_SHOWANR = 100007;
    private static final int SLL_ID = 100008;
    private static final int BTN_ID_SHOWDEBUG = 100009;
    private static final int BTN_ID_SHOWMAX = 1000010;

    @SuppressLint("ClickableViewAccessibility")
    private static void setMemoryLayOut(Context context) {
        RelativeLayout ll = new RelativeLayout(context);

        ((Activity) context).addContentView(ll, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        myCircularProgressBar = new ProcessView(context);
        myCircularProgressBar.setId(View.generateViewId());

        tvLesMsg = new TextView(context);
        tvLesMsg.setId(View.generateViewId());
        tvLesMsg.setTextColor(Color.WHITE);
        tvLesMsg.setBackgroundColor(0x55000000);
        tvLesMsg.setPadding(20, 0, 20, 0);
        tvLesMsg.setTextSize(8);

        RelativeLayout rl = new DraggableLayout(context);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.setId(View.generateViewId());
        params2.setMargins(20, 100, 0, 0);
        rl.setBackgroundColor(0x00000000);
        ll.addView(rl, params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addView(myCircularProgressBar, params3);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params4.setMargins(0, -10, 0, 0);
        params4.addRule(RelativeLayout.BELOW, myCircularProgressBar.getId());
        rl.addView(tvLesMsg, params4);

    }

    /**
     * Lets the memory readout be dragged around by its progress view. Touches elsewhere in the box
     * pass through to the views underneath.
     */
    public static class DraggableLayout extends RelativeLayout {
        private int width = 0;
        private int height = 0;
        private int screenWidth = 0;
        private int screenHeight = 0;

        //记录按下的位置
        private float downX = 0;
        private float downY = 0;

        private int left = 0;
        private int top = 0;
        private int right = 0;
        private int bottom = 0;

        //记录是否拖拽事件 false : 点击事件; true : 拖拽事件
        private boolean isDrag = false;

        public DraggableLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            width = this.getMeasuredWidth();
            height = this.getMeasuredHeight();
            screenHeight = CommonUtil.getScreenHeight(getContext());
            screenWidth = CommonUtil.getScreenWidth(getContext());
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            if (isEnabled()) {
                switch (event.getAction()) {
                    // Returning true only when the press lands on the progress view claims the
                    // gesture, so MOVE and UP reach this view. Returning false lets other touches
                    // go to the views beneath.
                    case MotionEvent.ACTION_DOWN: {
                        isDrag = false;
                        //按下的时候记录一下初始位置
                        downX = event.getX();
                        downY = event.getY();
                        if (myCircularProgressBar != null) {
                            if (downX >= myCircularProgressBar.getLeft() && downX <= myCircularProgressBar.getRight()
                                    && downY >= myCircularProgressBar.getTop() && downY <= myCircularProgressBar.getBottom()) {
                                return true;
                            }
                        }

                        return false;
                    }
                    // The box is not moved until UP, so each MOVE offset is the total travel since
                    // DOWN. For example, getLeft 20 and disX -50 give -30, which is clamped to
                    // left 0 with right equal to the width.
                    case MotionEvent.ACTION_MOVE: {
                        isDrag = true;
                        //移动中计算新的位置，抬起时再布局
                        float disX = event.getX() - downX;
                        float disY = event.getY() - downY;
                        left = (int) (getLeft() + disX);
                        right = left + width;
                        top = (int) (getTop() + disY);
                        bottom = top + height;
                        //对上下左右进行判定防止超出屏幕
                        if (left < 0) {//左
                            left = 0;
                            right = left + width;
                        } else if (right > screenWidth) {//右
                            right = screenWidth;
                            left = right - width;
                        }
                        if (top < 0) {//上
                            top = 0;
                            bottom = top + height;
                        } else if (bottom > screenHeight) {//下
                            bottom = screenHeight - height;
                            top = bottom - height;
                        }

                        break;
                    }
                    // After layout, the new position is copied into the margins. Without that, the
                    // next layout pass would put the box back at its old margins.
                    case MotionEvent.ACTION_UP: {
                        if (isDrag) {
                            this.layout(left, top, right, bottom);
                        }
                        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
                        layoutParams.setMargins(getLeft(), getTop(), 0, 0);
                        setLayoutParams(layoutParams);
                        break;
                    }
                }
                // When enabled, this consumes every event it receives; when disabled, it returns
                // false.
                return true;
            }
            return false;
        }

    }

    /**
     * A single listener shared by all action buttons; it picks the AdsManager call from the
     * clicked view's id.
     */
    private static View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UserAppHelper.LogD(DEBUGTAG, "    ....." + v.getId());
            switch (v.getId()) {
                case BTN_ID_SHOWBANNER:
                    UserAppHelper.LogD(DEBUGTAG, "    .....100001");
                    AdsManager.getInstance().showBanner(0, false);

                    break;
                case BTN_ID_HIDEBANNER:
                    AdsManager.getInstance().hiddenBanner();
                    break;
                case BTN_ID_SHOWINTER:
                    AdsManager.getInstance()
                            .showInterstitalView(UserAppHelper.curApp(), "auto", "", "0");
                    break;
                case BTN_ID_SHOWVIDEO:
                    // The two video buttons differ only in the second argument, 0 here and 100 for
                    // insertvideo.
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 0);
                    break;
                case BTN_ID_SHOWHOME:
                    AdsManager.getInstance().showInterstitalView(UserAppHelper.curApp(),
                            "home", "", "0");
                    break;
                case BTN_ID_SHOWINSERTVIDEO:
                    AdsManager.getInstance().showVideo(UserAppHelper.curApp(), 100);
                    break;
                case BTN_ID_SHOWANR:
                    UserAppHelper.LogD(DEBUGTAG, "createANR");
                    // Blocks the main thread for ten seconds on purpose, long enough to trigger an
                    // ANR.
                    SystemClock.sleep(10000);
                    break;
                case BTN_ID_SHOWDEBUG:
                    // The two test buttons call openTestMode with 1 and 3 respectively.
                    AdsManager.getInstance().openTestMode(1);
                    break;
                case BTN_ID_SHOWMAX:
                    AdsManager.getInstance().openTestMode(3);
                    break;
            }
        }
    };

    /**
     * Matches either the lowercase type or its capitalised form anywhere in adPos. For example,
     * "homeBanner" with "banner" gives true. "close" matches any position, and an unknown type
     * gives false.
     */
    private static boolean containType(String adPos, String typeStr) {
        if (typeStr.equals("banner")) {
            if (adPos.contains(typeStr) || adPos.contains("Banner")) {
                return true;
            }
        } else if (typeStr.equals("inters")) {
            if (adPos.contains(typeStr) || adPos.contains("Inters")) {
                return true;
            }
        } else if (typeStr.equals("video")) {
            if (adPos.contains(typeStr) || adPos.contains("Video")) {
                return true;
            }
        } else if (typeStr.equals("close")) {

            return true;
        } else if (typeStr.equals("splash")) {
            if (adPos.contains(typeStr) || adPos.contains("Splash")) {
                return true;
            }
        } else if (typeStr.equals("native")) {
            if (adPos.contains(typeStr) || adPos.contains("Native")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isOnClicked(String keyName) {
        // Reads a boolean preference from the current app, defaulting to false when the key was
        // never written.
        return SharedPreferencesUtil.getInstance().getBoolean(UserAppHelper.curApp(), keyName, false);
    }

    private static void setTestPlat(String keyName, boolean value) {
        // Writes the flag that isOnClicked reads back under the same key.
        SharedPreferencesUtil.getInstance().setBoolean(UserAppHelper.curApp(), keyName, value);
    }

}
