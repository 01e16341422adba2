/*
 * Rates the device on a small integer scale and builds a JSON summary of CPU and memory figures,
 * both cached in memory and in shared preferences under a key holding the app version name.
 * getDeviceScore adds sub-scores for SDK level, core count, total RAM and top CPU frequency,
 * scales them, reports the result as user info and stores it. The top frequency comes from
 * getMaxCpuFreq, which tries per-core sysfs files, then /proc/cpuinfo via findValueInStream and
 * parseNumberAt, then a frequency table. getPerformanceJson reuses the same frequency and
 * ActivityManager memory readings.
 */
package app.device;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.common.statistic.NDStatisticHelper;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

/**
 * 机器评分获取类
 */
public class DeviceScoreUtil {

    /**
     * Cached score; 0 means not yet computed, which is why getDeviceScore never stores 0.
     */
    private static int lastScore = 0;

    private static String performanceJson = "";
    private static final String TAG = "COM-DeviceScoreUtil";

    /**
     * Sends {"DeviceLevel": level} as user info through the statistics helper.
     */
    private static void reportDeviceLevel(int level) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("DeviceLevel", level);
        String json =new Gson().toJson(map);
        NDStatisticHelper.updateUserInfo(json);//上报机型打分
    }

    /**
     * 获取设备总运行内存
     */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 单位为byte
        long totalMemory = mi.totalMem;
        logDebug("..当前设备总运行内存.>" + totalMemory);
        return totalMemory;
    }


    /**
     * Find and return a numeric from a certain part of the file.
     * This is called from findValueInStream
     */
    static private int parseNumberAt(byte[] buffer, int offset) {
        // Scans from offset to the end of the line for the first digit, then takes the run of
        // digits after it; for "cpu MHz : 1804.000" the run stops at the dot, giving 1804. A line
        // with no digit returns -1.
        int result = -1;
        int buflen = buffer.length;
        int end;
        while (offset < buflen && buffer[offset] != '\n') {
            if (Character.isDigit(buffer[offset])) {
                end = offset + 1;
                while (end < buflen && Character.isDigit(buffer[end])) {
                    end++;
                }
                // The (bytes, hibyte, offset, count) constructor with hibyte 0 turns each byte
                // into one char; a run too long for an int throws NumberFormatException, which
                // findValueInStream catches.
                result = Integer.parseInt(new String(buffer, 0, offset,
                        (end - offset)));
                return result;
            }
            offset++;
        }
        return result;
    }

    static private int findValueInStream(String what, FileInputStream fins) {
        // Reads only the first 1024 bytes, so a key appearing later is not found. A match must
        // begin at the start of a line or of the buffer and is compared char by char with what.
        int flen = 0;
        int curPos = 0;
        byte[] buffer = new byte[1024];
        try {
            flen = fins.read(buffer, 0, buffer.length);

            for (int i = 0; i < flen; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    // Steps past the newline so the comparison starts at the line's first char.
                    if (buffer[i] == '\n') i++;
                    for (curPos = i; curPos < flen; curPos++) {
                        int pos = curPos - i;
                        if (buffer[curPos] != what.charAt(pos)) {
                            break;
                        }
                        if (pos == what.length() - 1) {
                            // curPos sits on the key's last char; parseNumberAt moves on from
                            // there to the value.
                            return parseNumberAt(buffer, curPos);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            // 读取或解析失败时返回-1
        }
        return -1;
    }


    /**
     * CPU频率分
     */
    private static int getCpuFreqScore() {

        // Thresholds are in kHz: 2400000 scores 2 (at least 2340000, below 2450000), and an
        // unknown frequency of -1 scores 0.
        int maxFreq = getMaxCpuFreq();
        return maxFreq >= 2995000 ? 5
                : (maxFreq >= 2800000 ? 4
                : (maxFreq >= 2450000 ? 3
                : (maxFreq >= 2340000 ? 2
                : (maxFreq >= 2000000 ? 1 : 0))));
    }

    /**
     * 获取当前可用运行内存
     */
    public static long getAvailableMemory(Context context) {// 获取android当前可用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 单位为byte
        long availableMemory = mi.availMem;
        logDebug("..获取当前设备可用运行内存.>" + availableMemory);
        return availableMemory;
    }

    /**
     * 设备运行内存分
     */
    private static int getMemoryScore(Context context) {
        long totalMemory = getTotalMemory(context);
        // Each bound is strict: exactly 4 GiB scores 1, 7.5 GiB scores 3, and only above 8 GiB
        // scores 4.
        return totalMemory > 8L * (1073741824L) ? 4 : (totalMemory > 6L * (1073741824L) ? 3
                : (totalMemory > 4L * (1073741824L) ? 2 : (totalMemory > 2L * (1073741824L) ? 1 : 0)));
    }

    private static void logDebug(String message) {
        LogUtils.logDebugIfEnabled(TAG,message);
    }


    public static String getPerformanceJson(Context context) {

        // Empty means not yet built; the in-memory copy is checked first, then preferences.
        if (!TextUtils.isEmpty(performanceJson)) {
            return performanceJson;
        }
        // Keyed by app version name, so each new version builds and stores the figures once.
        String spKey = "Device_performance_"+AppVersionHelper.getInstance().getVersionName(context);
        performanceJson= SharedPreferencesUtil.getInstance().getString(context,spKey, "");
        if (!TextUtils.isEmpty(performanceJson)) {
            return performanceJson;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Total, used and free come from three separate MemoryInfo snapshots, so used plus free
        // can differ slightly from total.
        double total_ram = getTotalMemory(context) / 1073741824.0d;
        double used_ram = getUsedMemory(context) / 1073741824.0d;
        double free_ram = getAvailableMemory(context) / 1073741824.0d;

        // Rounding half up keeps two decimals, e.g. 3.7456 GiB becomes 3.75.
        BigDecimal total_ramDb = BigDecimal.valueOf(total_ram);
        total_ramDb = total_ramDb.setScale(2, RoundingMode.HALF_UP);  //保留2位小数
        float total_ramFloat = total_ramDb.floatValue();

        BigDecimal used_ramDb = BigDecimal.valueOf(used_ram);
        used_ramDb = used_ramDb.setScale(2, RoundingMode.HALF_UP);  //保留2位小数
        float used_ramFloat = used_ramDb.floatValue();

        BigDecimal free_ramDb = BigDecimal.valueOf(free_ram);
        free_ramDb = free_ramDb.setScale(2, RoundingMode.HALF_UP);  //保留2位小数
        float free_ramFloat = free_ramDb.floatValue();

        HashMap<String, Object> map = new HashMap<>();
        map.put("cpu_core_num", DeviceUtils.getCpuCount());
        map.put("cpu_max_freq", getMaxCpuFreq());
        map.put("os_version", sdkVersion);
        map.put("device_ram", total_ramFloat);
        map.put("device_used_ram", used_ramFloat);
        map.put("device_free_ram", free_ramFloat);
        // Stored as a snapshot: used and free RAM reflect the first call for this app version and
        // are not refreshed afterwards.
        performanceJson = new Gson().toJson(map);
        logDebug("performance json..>" + performanceJson);
        SharedPreferencesUtil.getInstance().setString(context,spKey, performanceJson);
        return performanceJson;
    }

    public static int getDeviceScore(Context context) {
        logDebug("loadDeviceScore...start>");
        // 0 reads as not yet scored, both in the field and in preferences.
        if (lastScore != 0) {
            return lastScore;
        }
        String spKey = "Device_score_"+AppVersionHelper.getInstance().getVersionName(context);
        lastScore= SharedPreferencesUtil.getInstance().getInt(context,spKey, 0);
        if (lastScore != 0) {
            return lastScore;
        }

        /**
         * Android 版本分
         */
        int versionScore = getAndroidVersionScore();
        /**
         * CPU核数
         */
        int cpuScore = getCpuCoreScore();
        /**
         * 运行内存
         */
        int totalRamScore = getMemoryScore(context);
        /**
         * CPU频率分
         */
        int cpuMaxFreq = getCpuFreqScore();

        // The sub-scores range 0–2, 0–1, 0–4 and 0–5, so the sum is 0–12 and the quotient 0–10;
        // e.g. 2 + 1 + 3 + 2 = 8, 8 / 1.2 ≈ 6.67, rounded to 7.
        float tempGrade = (versionScore + cpuScore + totalRamScore + cpuMaxFreq) / 1.2f;


        lastScore = Math.round(tempGrade);
        logDebug("lastScore..>" + lastScore
                + "\ntempGrade..>" + tempGrade
                + "\ncpuScore..>" + cpuScore
                + "\ntotalRamScore..>" + totalRamScore
                + "\ncpuMaxFreq..>" + cpuMaxFreq
                + "\nversionScore..>" + versionScore);
        // Only a sum of 0 rounds to 0, which would read as not scored, so it is raised to 1;
        // stored scores therefore run 1–10.
        lastScore = lastScore == 0 ? 1 : lastScore;
        // Reported only when freshly computed, not when read back from the field or preferences.
        reportDeviceLevel(lastScore);
        SharedPreferencesUtil.getInstance().setInt(context,spKey, lastScore);
        return lastScore;
    }

    /**
     * 根据系统返回给定的评分
     */
    private static int getAndroidVersionScore() {
        int sdkVersion = Build.VERSION.SDK_INT;
        logDebug("..当前Android 版本.>" + sdkVersion);
        if (sdkVersion >= 29) {//android 10 2分
            return 2;
        } else if (sdkVersion >= 24) {//Android 7 android 9 1分
            return 1;
        }

        return 0;
    }

    /**
     * Tries three sources and uses a later one only while result is still -1: per-core
     * cpuinfo_max_freq files in kHz with the highest core winning, the cpu MHz line of
     * /proc/cpuinfo, then the frequency column of all_time_in_state. An IOException anywhere
     * returns -1.
     */
    private static int getMaxCpuFreq() {

        String frequencyFilePath;
        int result = -1;
        try {
            int nbCores = DeviceUtils.getCpuCount();
            for (int i = 0; i < nbCores; i++) {
                frequencyFilePath = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                File file = new File(frequencyFilePath);
                int freq;
                if (file.exists() && file.canRead()) {
                    FileInputStream fis = null;
                    byte[] data = new byte[128];
                    try {
                        fis = new FileInputStream(file);
                        if (fis.read(data) > 0) {
                            int pos = 0;
                            while (Character.isDigit(data[pos])) pos++;
                            String s = new String(data, 0, pos);
                            freq = Integer.parseInt(s);
                            if (freq > result) {
                                result = freq;
                            }
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        if (fis != null) {
                            fis.close();
                        }
                    }
                }
            }

            //如果以上代码无法获取到cpu频率
            //直接通过cat /proc/cpuinfo中的cpu数值最大值*1000
            if (result == -1) {
                logDebug("..cpu 频率获取方案1失败，采用方案2..>");
                FileInputStream fis2 = new FileInputStream("/proc/cpuinfo");
                int ghz = -1;
                try {
                    String what = "cpu MHz";
                    ghz = findValueInStream(what, fis2);
                    // Converts the MHz integer to kHz to match the first source, e.g. 1804 gives
                    // 1804000; a failed lookup gives -1000, which is not above -1, so result stays
                    // -1 and the third source runs.
                    int freq = ghz * 1000;
                    if (freq > result) {
                        result = freq;
                    }
                } finally {
                    fis2.close();
                }
            }
            if (result == -1) {
                logDebug("..cpu 频率获取方案2失败，采用方案3..>");
                FileInputStream fileIs = null;
                InputStreamReader isr = null;
                BufferedReader reader = null;
                try {
                    fileIs = new FileInputStream("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                    isr = new InputStreamReader(fileIs);
                    reader = new BufferedReader(isr);
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        if (TextUtils.isEmpty(line) || line.startsWith("freq")) {
                            continue;
                        }
                        // Data lines begin with a frequency followed by tab-separated per-core
                        // times; only the first column is read, and the header line starting with
                        // freq was skipped above.
                        String[] cpuValues = line.split("\t");
                        int freq = Integer.parseInt(cpuValues[0]);
                        if (freq > result) {
                            result = freq;
                        }

                    }
                } catch (NumberFormatException e) {
                    // A bad line ends the scan but keeps the highest value found before it.
                    logDebug("..方式3 获取cpu 频率最大值失败>" + e.toString());
                }
                //如果reader != null 则close
                finally {
                    if (reader != null)
                        reader.close();
                    if (isr != null)
                        isr.close();
                    if (fileIs != null)
                        fileIs.close();
                }

            }
            logDebug("..cpu 频率最大值..>" + result);
        } catch (IOException e) {
            logDebug("..获取cpu 频率最大值失败>" + e.toString());
            result = -1;
        }
        return result;
    }

    public static long getUsedMemory(Context context) {

        // 获取android当前已使用内存大小
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 单位为byte

        long usedMemory = mi.totalMem - mi.availMem;
        logDebug("..获取当前设备已使用运行内存.>" + usedMemory);
        return usedMemory;
    }

    private static int getCpuCoreScore() {
        int nbCores = DeviceUtils.getCpuCount();
        logDebug("..获取CPU核数.>" + nbCores);
        // Only eight or more cores earns the point.
        return nbCores >= 8 ? 1 : 0;
    }


}
