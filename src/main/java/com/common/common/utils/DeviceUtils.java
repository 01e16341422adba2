/*
 * Collects device, hardware, locale and network facts for an Android app and formats some of them
 * into comma-separated report strings. Most identifier getters first consult PrivacyGate and give
 * back nothing when device info is not allowed or the privacy terms are not accepted. The Android
 * ID, IMEI, IMSI, SIM serial, MAC addresses, total memory and CPU count are held in static fields
 * after a successful read, so the platform is usually asked only once. getDeviceId layers three
 * stores: a field on UserAppHelper, shared preferences, then a value derived from the Android ID
 * or a random UUID, writing the result back to both. The class also holds emulator and root
 * checks, memory-size thresholds, and country lookups from the SIM, network, locale or an online
 * service.
 */
package com.common.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.BaseActivityHelper;
import com.common.common.Channel;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import platform.MiitHelper;
import privacy.PrivacyGate;

/**
 *
 * 这个类里面的函数需要隐私检测
 *
 */

public class DeviceUtils {

    private static String cachedSerial = "";
    public static String getCachedSerial() {
        return cachedSerial;
    }
    public static void clearSerialCache(Context context) {
        cachedSerial = "";
    }
    
    /**
     * Null means not read yet; once set, even to empty when the privacy terms were not accepted,
     * getAndroidId returns it without asking the platform again for the rest of the process.
     */
    private static String cachedAndroidId;
    public static String getAndroidId() {
        /*
        * 不允许获取设备信息时返回"".
        * */
        if(!PrivacyGate.isDeviceInfoAllowed()) return "";

        if(cachedAndroidId == null){
            // 隐私协议未同意时不获取
            if (PrivacyGate.isPrivacyNotAccepted()) {
                cachedAndroidId = "";
            } else {
                String result = "";
                try {
                    result = Settings.Secure.getString(UserAppHelper.curApp().getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception e) {
                    //ignore
                }
                // Settings.Secure.getString can give null when the key is absent, so null is
                // stored as empty, which is non-null and therefore never read again.
                cachedAndroidId = null == result ? "" : result;
            }
        }
        return cachedAndroidId;
    }

    public static String getDeviceId() {
        return getDeviceId(false);
    }

    /**
     * 获取设备ID，依次取内存缓存、本地存储，都没有时根据android_id或随机生成并保存
     */
    public static String getDeviceId(boolean failIfUnsupported) {
        // Lookup order is the in-memory field on UserAppHelper, then the DBT_DEVICEID preference,
        // then a fresh derivation; a hit in a later store is copied into the earlier ones so later
        // calls stop at the first.
        if(!PrivacyGate.isDeviceInfoAllowed()) return "";

        String cachedId = UserAppHelper.g_dbt_devceid;
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        // Preferences survive restarts, so an id stored once stays the same across launches even
        // when it was random.
        String deviceId = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "DBT_DEVICEID", "");
        if (!TextUtils.isEmpty(deviceId)) {
            UserAppHelper.g_dbt_devceid = deviceId;
            return deviceId;
        }
        // getAndroidId yields empty when the privacy terms are not accepted or the platform
        // returns nothing, which steers the derivation away from the name-based UUID below.
        String androidId = getAndroidId();
        try {
            if ((androidId == null || androidId.length() == 0) && failIfUnsupported) {
                throw new AppRuntimeException("错误：不支持的设备");
            }
            // A non-empty android_id other than this one listed value gives a name-based UUID. The
            // same android_id always maps to the same device id. An empty android_id falls
            // through to the branches below.
            if (androidId != null && androidId.length() > 0 && !"9774d56d682e549c".equals(androidId)) {
                deviceId = UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
            } else if (ContextCompat.checkSelfPermission(UserAppHelper.curApp(), "android.permission.READ_PHONE_STATE")
                    != PackageManager.PERMISSION_GRANTED) {
                // Without READ_PHONE_STATE the IMEI cannot be read, so a random UUID is used; it
                // stays stable only because it is saved to preferences below.
                deviceId = UUID.randomUUID().toString();
            } else {
                // getDeviceIdImei itself returns empty on API 29 and above and when the privacy
                // checks refuse.
                String imei = getDeviceIdImei();
                if (imei != null && imei.length() > 0 && "0".equals(imei) && imei.startsWith("000")) {
                    deviceId = UUID.nameUUIDFromBytes(imei.getBytes("UTF-8")).toString();
                } else {
                    deviceId = UUID.randomUUID().toString();
                }
            }
        } catch (Exception e) {
            // Any exception caught here leaves deviceId as the empty string read from preferences,
            // which the block below then handles.
            e.printStackTrace();
        }
        // With failIfUnsupported the empty id is kept and, after the toast, written to both
        // stores; an empty stored value is not treated as a hit, so the next call derives again.
        if (TextUtils.isEmpty(deviceId)) {
            if (failIfUnsupported) {
                UserAppHelper.showToast(UserAppHelper.curApp(), "错误：不支持的设备");
            } else {
                deviceId = UUID.randomUUID().toString();
            }
        }
        UserAppHelper.g_dbt_devceid = deviceId;
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "DBT_DEVICEID", deviceId);
        return deviceId;
    }

    public static String getSerial() {
        //检测是否允许获取设备信息
        if(!PrivacyGate.isDeviceInfoAllowed()) return "";

        // No caching here: Build.SERIAL is read on each call, and null or the literal unknown in
        // any letter case comes back as empty.
        String result = "";
        try {
            result = Build.SERIAL;
        } catch (Exception e) {
            //ignore
        }
        if(result != null && !result.equalsIgnoreCase("unknown")) {
            return result;
        }
        return "";
    }

    /**  
      * Description Whether it is a rooted device
      */
    public static boolean isRooted() {
        // OPPO渠道不做root检测
        String channel = ChannelConfig.getInstance().getChannel();
        // The channel check comes first, so on that channel no file is probed at all.
        if( Channel.OPPO.equals(channel) ){
            return false;
        }
        // Only the existence of a file named su in each directory is tested, for example
        // /system/xbin/su; its permissions and contents are not looked at, and the first hit
        // returns true.
        String[] paths = new String[] {
                "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"
        };
        try {
            for (String path : paths) {
                File su = new File(path + "su");
                if (su.exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        // A failure while probing, such as a security exception, counts as not rooted.
        return false;
    }
    
    /**
     * SDK level then release name, for example "33,13".
     */
    public static String getOsVersion() {
        return android.os.Build.VERSION.SDK_INT + "," + android.os.Build.VERSION.RELEASE;
    }
    
    /**
     * Manufacturer, product, brand and model in this fixed order, each exactly as Build reports
     * it.
     */
    public static String getDeviceModel() {
        return android.os.Build.MANUFACTURER + "," + android.os.Build.PRODUCT + ","
                + android.os.Build.BRAND + "," + android.os.Build.MODEL;
    }

    public static String getSystemMac() {
        // Returns null, not empty, when either privacy check fails, unlike the other getters here;
        // otherwise whatever MiitHelper.getId gives.
        String mac = null;
        if (PrivacyGate.isDeviceInfoAllowed()&&!PrivacyGate.isPrivacyNotAccepted()){

            mac = MiitHelper.getId();
        }

        return mac;
    }

    /**
     * Runs the checks in order and returns at the first that fires, reporting a numbered reason
     * through BaseActivityHelper.reportError with the given context: 1 empty Android ID, 2 build
     * properties matching SDK images, 3 a debugger on a non-debug build, 5 network operator named
     * Android. Any exception, including one from the telephony lookup that runs before every
     * check, yields true.
     */
    public static boolean isEmulator(Context context) {
        boolean checkResult;
        try {
            String android_id = "";
            try {
                // Read straight from Settings rather than through getAndroidId, so neither the
                // privacy gate nor the cache applies here.
                android_id = Settings.Secure.getString(UserAppHelper.curApp().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
                //ignore
            }
            // getNetworkOperatorName may be null; the later equalsIgnoreCase then simply gives
            // false.
            String operatorNameByImsi = ((TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
            // android_id为空视为模拟器
            checkResult = TextUtils.isEmpty(android_id);
            if (checkResult) {
                BaseActivityHelper.reportError(context, "测试到模拟器了," + "原因:" + "1");
                return true;
            }

            String PRODUCT = Build.PRODUCT;
            checkResult = "google_sdk".equals(PRODUCT) || "sdk".equals(PRODUCT)
                    || "generic".equals(Build.BOARD) || "goldfish".equals(Build.HARDWARE)
                    || "generic".equals(Build.VERSION.CODENAME) || "sdk".equals(Build.MODEL)
                    || Build.MODEL.contains("Android SDK built for x86");
            if (checkResult)
                BaseActivityHelper.reportError(context, String.format(Locale.ENGLISH, "测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s", PRODUCT, Build.BOARD, Build.BRAND, Build.DEVICE, Build.MODEL, Build.HARDWARE, Build.VERSION.CODENAME));

            if (checkResult)
                return true;

            // A debugger attached to a debug build is expected and does not count.
            checkResult = Debug.isDebuggerConnected() && !UserAppHelper.isDebugVersion();
            if (checkResult)
                BaseActivityHelper.reportError(context, "测试到模拟器了,原因:3");
            if (checkResult)
                return true;

            // Last check: its result is returned as is, so false here means no check fired.
            checkResult = "Android".equalsIgnoreCase(operatorNameByImsi);
            if (checkResult)
                BaseActivityHelper.reportError(context, "测试到模拟器了,原因:5");

        } catch (Exception e) {
            e.printStackTrace();
            checkResult = true;
        }
        return checkResult;
    }
    
    /**  
      * Description 读取形如"0-N"的cpu范围文件，返回cpu个数
      */
    private static int readCpuRange(final String readPath) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(readPath);
            final BufferedReader sr = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            final String line = sr.readLine();
            sr.close();
            
            // The whole line must be 0-N, for example "0-7" gives 7 + 1 = 8; a lone "0" or a list
            // such as "0-3,5" does not match and gives 0.
            if (null != line && line.matches("0-[\\d]+$")) {
                return Integer.parseInt(line.substring(2)) + 1;
            }
            
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Zero means unreadable or unmatched, which getCpuCount takes as the cue to try its next
        // source.
        return 0;
    }
    
    /**
     * Zero means not computed yet; set only by getCpuCount once a value is known, and never reset.
     */
    private static int cpuCount;
    
    /**  
      * Description 获得cpu个数
      */
    public static int getCpuCount() {
        //已经赋过值，不重复赋值
        if (cpuCount != 0) {
            return cpuCount;
        }
        
        //sdk <= 10时，cpu个数按1处理
        if (Build.VERSION.SDK_INT <= 10) {
            // This early return does not store into cpuCount, so on such platforms every call
            // checks the SDK level again.
            return 1;
        }
        
        int range = 0;
        try {
            range = readCpuRange("/sys/devices/system/cpu/possible");
            if(range == 0){//如果/sys/devices/system/cpu/possible无法获取到，就尝试通过/sys/devices/system/cpu/present获取
                range = readCpuRange("/sys/devices/system/cpu/present");
            }
            if(range == 0){//还是拿不到，采用笨的邦法，直接遍历子目录
                range = countCpuDirs("/sys/devices/system/cpu/");
            }
        } catch (Exception e) {
            range = 0;
        }
        //如果所有方法都失败了，设置默认值1
        if(range == 0){
            // Whichever source answered, the stored count is at least 1, so the cache check above
            // hits on every later call.
            range = 1;
        }
        cpuCount = range;
        LogUtils.d("COM-DevicesUtils","设备 cpu num " + cpuCount);
        return range;
    }
    
    /**  
      * Description 统计目录下cpu子目录的个数
      */
    private static int countCpuDirs(String path) {
        File dir = new File(path);
        // The filter keeps entries named cpu plus exactly one digit, so cpu0 to cpu9 count while
        // cpufreq, cpuidle or cpu10 do not.
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // 检查CPU序号，格式: cpu0 cpu1 cpuN ...
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        });
        // listFiles gives null when the path is not a readable directory, which maps to 0.
        if (files != null) {
            return files.length;
        }
        return 0;
    }
    
    /**
     * Null means not read yet. A null from the telephony call is stored as is, so that call
     * returns null and the next one reads again; an empty string, once stored, sticks.
     */
    private static String cachedSimSerial;

    public static String getSimSerial() {
        /*
         * Android 10及以上不获取，做敏感信息过滤
         * */
        if(Build.VERSION.SDK_INT >= 29){
            return "";
        }
        /*
         * 不允许获取设备信息时返回"".
         * */
        if(!PrivacyGate.isDeviceInfoAllowed()) return "";

        if (cachedSimSerial == null) {
            // 隐私协议未同意时不获取
            if (PrivacyGate.isPrivacyNotAccepted()) {
                cachedSimSerial = "";
            } else {
                String result = "";
                try {
                    result = ((TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
                    // 长度超过20时截断
                    if(result != null && result.length() > 20){
                        // Keeps the first 20 characters, for example a 22-character serial loses
                        // its last two.
                        result = result.substring(0,20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cachedSimSerial = result;
            }
        }

        return cachedSimSerial;
    }
    
    /**
     * Same caching as the Android ID, with a null from the platform stored as empty.
     */
    private static String cachedSubscriberId;

    public static String getSubscriberId2() {


        /*
         * Android 10及以上不获取，做敏感信息过滤
         * */
        if(Build.VERSION.SDK_INT >= 29){
            return "";
        }
        /*
        * 不允许获取设备信息时返回"".
        * */
        if(!PrivacyGate.isDeviceInfoAllowed()) return "";

        if(cachedSubscriberId == null){
            // 隐私协议未同意时不获取
            if (PrivacyGate.isPrivacyNotAccepted())
                cachedSubscriberId = "";
            else{
                String result = "";
                try {
                    result = ((TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cachedSubscriberId = result != null ? result : "";
            }
        }
        return cachedSubscriberId;
    }
    
    /**  
      * Description 获取详细信息
      */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getFullDeviceInfo() {
        // Empty on API 29 and above or when the privacy checks refuse, in which case the carrier
        // name stays empty too.
        String imsi = getSubscriberId2();
        String networkOperators = "";
        if (!TextUtils.isEmpty(imsi)) {
            // The carrier is chosen by the IMSI's leading five digits; prefixes not listed leave
            // it empty.
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                networkOperators = "China Mobile";
            } else if (imsi.startsWith("46001")) {
                networkOperators = "China Unicom";
            } else if (imsi.startsWith("46003")) {
                networkOperators = "China Telecom";
            }
        }
        
        String levelAndroidId = getAndroidId();
        
        // PhoneNo is always empty, and SDK uses %s with an int, which prints its decimal value
        // just as %d would.
        return String.format(
                Locale.ENGLISH,
                "ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,"
                        + "DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,"
                        + "SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s,TABLET:%b",
                levelAndroidId, Build.MANUFACTURER, Build.BRAND,
                Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY,
                Build.HARDWARE, getCpuAbis(), Build.DEVICE, Build.FINGERPRINT, Build.BOOTLOADER,
                Build.HOST, Build.getRadioVersion(), Build.TAGS,
                Build.TIME, Build.TYPE, Build.USER, Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL, "", imsi, networkOperators, isTablet(UserAppHelper.curApp()));
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static String getDeviceInfo() {
        // Same carrier lookup as getFullDeviceInfo, but only the carrier name goes into this
        // string, not the IMSI or Android ID, and the language tag is added.
        String imsi = getSubscriberId2();
        String networkOperators = "";
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                networkOperators = "China Mobile";
            } else if (imsi.startsWith("46001")) {
                networkOperators = "China Unicom";
            } else if (imsi.startsWith("46003")) {
                networkOperators = "China Telecom";
            }
        }

        String cpuAbis = getCpuAbis();
        return String.format(
                Locale.ENGLISH,
                "MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,"
                        + "DEVICE:%s,FINGERPRINT:%s,BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,"
                        + "SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s,TABLET:%b",
                Build.MANUFACTURER,
                Build.BRAND,
                Build.BOARD,
                Build.MODEL,
                Build.PRODUCT,
                Build.DISPLAY,
                Build.HARDWARE,
                cpuAbis,
                Build.DEVICE,
                Build.FINGERPRINT,
                Build.BOOTLOADER,
                Build.HOST,
                Build.getRadioVersion(),
                Build.TAGS,
                Build.TIME,
                Build.TYPE,
                Build.USER,
                Build.VERSION.SDK_INT,
                Build.VERSION.RELEASE,
                Build.VERSION.INCREMENTAL,
                networkOperators,
                LocaleUtils.getInstance().getLanguageTag(UserAppHelper.curApp()),
                isTablet(UserAppHelper.curApp()));
    }
    
    /**
     * Gives a lowercase country, trying in order the SIM's country, for CDMA phones the home
     * operator property, then the network's country, and finally the first configured locale. A
     * CDMA phone whose property yields nothing skips the network check and goes straight to the
     * locale.
     */
    public static String getCountryCode(Context context) {
        String countryCode;
        
        //获取运营商所在国家
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String simCountryIso = tm.getSimCountryIso();
            
            if (simCountryIso != null && simCountryIso.length() == 2) { // SIM country code is available
                return simCountryIso.toLowerCase();
            } else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) { // device is CDMA phone
                String networkOperator = getCdmaOperatorCountry();
                if (networkOperator != null && networkOperator.length() == 2) {
                    return networkOperator.toLowerCase();
                }
            } else if (tm.getNetworkCountryIso() != null
                    && tm.getNetworkCountryIso().length() == 2) { // network country code is available
                return tm.getNetworkCountryIso().toLowerCase();
            }
            
        }
        
        // A locale with no region has an empty country, so the result can be an empty string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }
        
        if (countryCode.length() == 2) {
            return countryCode.toLowerCase();
        }
        
        return countryCode.toLowerCase();
    }
    
    /**
     * Reads the hidden ro.cdma.home.operator.numeric system property through reflection, since
     * android.os.SystemProperties is not public API, and maps its first three digits, the mobile
     * country code, to an uppercase ISO country; a value starting 460 gives CN. Unlisted codes, a
     * missing class, or a null or too short property all end in null.
     */
    @SuppressLint("PrivateApi")
    private static String getCdmaOperatorCountry() {
        String networkOperator = null;
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // The Class object is passed as the target, which Method.invoke ignores for a static
            // method.
            networkOperator = (String) get.invoke(systemProperties, "ro.cdma.home.operator.numeric");
            switch (Integer.parseInt(networkOperator.substring(0, 3))) {
                case 310 :
                case 311 :
                case 312 :
                case 316 :
                    return "US";
                case 330 :
                    return "PR";
                case 255 :
                    return "UA";
                case 634 :
                    return "SD";
                case 204 :
                    return "NL";
                case 232 :
                    return "AT";
                case 460 :
                    return "CN";
                case 434 :
                    return "UZ";
                case 283 :
                    return "AM";
                case 414 :
                    return "MM";
                case 619 :
                    return "SL";
                case 450 :
                    return "KR";
                case 455 :
                    return "MO";
                case 247 :
                    return "LV";
                case 262 :
                    return "DE";
                default :
                    break;
            }
        } catch (Exception e) {
            //ignore
        }
        return null;
    }
    
    /**
     * 获得内存总大小
     */
    private static long cachedTotalMemory = 0L;
    /**
     * Total RAM in bytes from ActivityManager.MemoryInfo.totalMem, stored after the first nonzero
     * read. Below API 16 that field does not exist, so 0 is returned and nothing is stored.
     */
    public static long getTotalMemory(Context context) {
        if (0 != cachedTotalMemory) {
            return cachedTotalMemory;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
            cachedTotalMemory = memInfo.totalMem;
        } else {
            LogUtils.d("COM-DevicesUtils","设备 total memory " + cachedTotalMemory);
            return 0;
        }
        return cachedTotalMemory;
    }
    
    /**
     * 获取当前可用内存大小
     */
    public static long getAvailMemory(Context context) {
        // Not cached, since free memory changes; each call queries ActivityManager afresh.
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
        return memInfo.availMem;
    }
    
    /**
     * 内存是否<=3G
     */
    public static boolean isMemoryUnder3Gb(Context context) {
        long totalMemory = getTotalMemory(context);
        // Evaluated left to right, 3 * 1024 * 1024 stays in int range as 3145728 before the long
        // factor gives 3221225472 bytes. A total of 0 from an old platform also counts as under.
        return totalMemory <= 3 * 1024 * 1024 * 1024L;
    }
    
    /**
     * 内存是否<=1G
     */
    public static boolean isMemoryUnder1Gb(Context context) {
        long totalMemory = getTotalMemory(context);
        // The > 0 test keeps an unknown total of 0 from counting as a small device.
        return totalMemory > 0 && totalMemory <= 1 * 1024 * 1024 * 1024L;
    }
    
    /**
     * 内存是否<=指定Gb数
     */
    public static boolean isMemoryUnderGb(Context context, int gb) {
        long totalMemory = getTotalMemory(context);
        // The 1024L forces long arithmetic, so gb = 4 gives 4294967296, which an int could not
        // hold. As with the 3 GB check, a total of 0 passes.
        long calGb = gb * 1024L * 1024 * 1024;
        

        
        return totalMemory <= calGb;
    }
    
    private static String cachedMacAddress;
    public static String getMacAddress(Context context) {
        if(!PrivacyGate.isDeviceInfoAllowed()) return "";

        if(cachedMacAddress == null){
            // Set to empty before reading, so a missing context still leaves a non-null cached
            // value that is not read again.
            cachedMacAddress = "";
            // 隐私协议未同意时不获取
            if (!PrivacyGate.isPrivacyNotAccepted()) {
                if (context == null) {
                    // A null argument falls back to the application context.
                    context = UserAppHelper.curApp();
                }
                if (context != null) {
                    LogUtils.d("test, doInitAppInMainProcess getLocalMacAddress end");
                    cachedMacAddress = MacAddressReader.read(context);
                }
            }
            // Guards against a null result from MacAddressReader.read; empty is kept and not
            // reread.
            if (cachedMacAddress == null) {
                cachedMacAddress = "";
            }
        }

        return cachedMacAddress;
    }
    /**  
      * Description 获得设备语言，默认为空
      */
    public static String getLocaleTag(Context context) {
        // Maps LocaleUtils language ids: 2 gives zh_TW, 1 gives zh_CN, any other id gives empty.
        String language = "";
        int language_id = LocaleUtils.getInstance().getLanguageId(context);
        if(language_id==2){
            language = "zh_TW";
        }else if(language_id==1){
            language = "zh_CN";
        }
        return language;
    }
    
    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }
    
    /**
     * Runs cat on the wlan0 address file and keeps its first line trimmed; if that is empty, reads
     * the eth0 address file, uppercases it and keeps the first 17 characters, the length of a
     * colon-separated MAC such as xx:xx:xx:xx:xx:xx. The wlan0 result keeps its original case.
     * Cached the same way as the Android ID.
     */
    @Deprecated
    public static String getWlanMacAddress() {
        if(!PrivacyGate.isDeviceInfoAllowed()) return "";

        if(cachedWlanMac == null){
            // 隐私协议未同意时不获取
            if (PrivacyGate.isPrivacyNotAccepted()) {
                cachedWlanMac = "";
            } else {
                String mac = "";
                try {
                    Process p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
                    InputStreamReader ir = new InputStreamReader(p.getInputStream());
                    LineNumberReader input = new LineNumberReader(ir);

                    String str;
                    // Stops at the first non-null line or at end of stream; an empty first line
                    // still counts and leaves mac empty.
                    for (str = ""; str != null; ) {
                        str = input.readLine();
                        if (str != null){
                            mac = str.trim();// 去空格
                            break;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // wlan0取不到时从eth0读取
                if(mac == null || "".equals(mac)){
                    try{
                        // readFileToString gives empty on failure, so substring throws and the
                        // catch leaves mac empty.
                        mac = readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                cachedWlanMac = mac;
            }
            if (cachedWlanMac == null) {
                cachedWlanMac = "";
            }
        }

        return cachedWlanMac;
    }
    private static String cachedWlanMac;
    
    private static String readFileToString(String filePath) {
        // Reads in 4096-character chunks until read returns -1; on IOException it returns what was
        // read so far, never null.
        StringBuilder fileContents = new StringBuilder();
        FileReader reader = null;
        try {
            reader = new FileReader(filePath);
            char[] buffer = new char[4096];
            for (int read = reader.read(buffer); read >= 0; read = reader.read(buffer)) {
                fileContents.append(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return fileContents.toString();
    }
    
    /**
     * Hex-encodes the MD5 digest as 32 lowercase characters. Each signed byte is lifted into
     * 0..255 and padded to two digits, so -1 becomes 255 and "ff" while 10 becomes "0a". Returns
     * empty if the digest cannot be computed.
     */
    public static String md5Hex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                int b = aMessageDigest;
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(b));
            }
            return hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
    
    /**
     * Bytes of the first signing certificate read with GET_SIGNATURES; any failure, including an
     * empty signatures array, gives null.
     */
    public static byte[] getSignature(Context context) {
        try {
            String packageName = context.getPackageName();
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName,
                            PackageManager.GET_SIGNATURES).signatures;
            return signatures[0].toByteArray();
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Null means not read yet; same lifecycle as the Android ID cache, with a platform null stored
     * as empty.
     */
    private static String cachedDevceId;

    /**
     * 获取设备imei指纹ID
     */
    public static String getDeviceIdImei() {
        // Android 10及以上不获取，做敏感信息过滤
        if(Build.VERSION.SDK_INT >= 29){
            return "";
        }
        /*
         * 不允许获取设备信息时返回"".
         * */
        if(!PrivacyGate.isDeviceInfoAllowed()) return "";


        if(cachedDevceId == null){
            // 隐私协议未同意时不获取
            if (PrivacyGate.isPrivacyNotAccepted()) {
                cachedDevceId = "";
            } else {
                String result = "";
                try {
                    result = ((TelephonyManager) UserAppHelper.curApp().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                cachedDevceId = result != null ? result : "";
            }
        }
        return cachedDevceId;
    }

    /**
     * Joins ABIs with commas. Before API 21 it is CPU_ABI plus CPU_ABI2 when present, for example
     * "armeabi-v7a,armeabi". From API 21 it is the 64-bit list when non-empty, otherwise the
     * 32-bit list, so a device with both reports only its 64-bit ABIs.
     */
    public static String getCpuAbis() {
        if (!PrivacyGate.isDeviceInfoAllowed()) return "";

        String result = "";
        try {
            if(android.os.Build.VERSION.SDK_INT< android.os.Build.VERSION_CODES.LOLLIPOP){
                result = android.os.Build.CPU_ABI2;
                if(TextUtils.isEmpty(result)){
                    result = android.os.Build.CPU_ABI;
                }else {
                    result = android.os.Build.CPU_ABI+","+result;
                }
            }else{
                if(null!= Build.SUPPORTED_64_BIT_ABIS && Build.SUPPORTED_64_BIT_ABIS.length > 0){
                    // Index 0 starts the string and each later entry appends a comma and its name,
                    // so {"arm64-v8a","x86_64"} gives "arm64-v8a,x86_64".
                    for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
                        String abiStr = i == 0 ? Build.SUPPORTED_64_BIT_ABIS[i]
                                : result + "," + Build.SUPPORTED_64_BIT_ABIS[i];
                        result = abiStr;
                    }
                } else if(null!= Build.SUPPORTED_32_BIT_ABIS){
                    for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
                        String abiStr = i == 0 ? Build.SUPPORTED_32_BIT_ABIS[i]
                                : result + "," + Build.SUPPORTED_32_BIT_ABIS[i];
                        result = abiStr;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    
    /**
     * Two-letter language, with Chinese turned into tw for LocaleUtils id 2 or cn for any other
     * id, and Spanish into mx when the id is 7; other languages pass through unchanged.
     */
    @Deprecated
    public static String getLanguageCode(Context context) {
        String languageId = getLanguage2(context);
        int language_id = LocaleUtils.getInstance().getLanguageId(context);
        if (languageId.equals(Locale.CHINESE.getLanguage())) {
            if (language_id == 2) {
                languageId = "tw";
            } else {
                languageId = "cn";
            }
        } else if (languageId.equals("es")) {
            if (language_id == 7) {
                languageId = "mx";
            }
        }
        return languageId;
    }

    @Deprecated
    public static String getLanguage2(Context context) {
        return getLocale(context).getLanguage();
    }

    @Deprecated
    public static String getLocaleString(Context context) {
        return getLocale(context).toString();
    }

    /**
     * On API 24 and above takes the first entry of the default locale list, otherwise
     * Locale.getDefault.
     */
    @Deprecated
    @SuppressWarnings("deprecation")
    public static Locale getLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * 获取时区名称，获取失败时默认GMT+08:00
     */
    public static String getTimeZoneName(Context context) {
        // Short, non-daylight display name of the default time zone; the fallback applies only
        // when an AssertionError is raised.
        String displayName;
        try {
            displayName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        } catch (AssertionError e) {
            e.printStackTrace();
            displayName = "GMT+08:00";
        }
        return displayName;
    }

    /**
     * Receives the lowercase country code, or empty when none could be found.
     */
    public interface CountryCodeCallback {
        void onCountryCode(String country);
    }

    /**
     * Answers from the online_iso_country_code preference when it is non-empty, calling back
     * before this method returns; otherwise starts a network request and calls back later. Only a
     * non-empty answer is cached, so a failure is retried on the next call.
     */
    public static void getOnlineCountryCode(final CountryCodeCallback callback) {
        LogUtils.d("COM-DevicesUtils", "getOnlineOsCountryCode");
        // Preferences are read and written through the top activity here, not the application from
        // curApp.
        final String onlineOsCountryCode = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getTopAct(),
                "online_iso_country_code", "");
        if (onlineOsCountryCode.equals("")) {
            getOnlineOsCountryCodeResponse(callback);
        } else {
            callback.onCountryCode(onlineOsCountryCode);
        }
    }

    private static void getOnlineOsCountryCodeResponse(final CountryCodeCallback callback) {
        LogUtils.d("COM-DevicesUtils", "getOnlineOsCountryCodeResponse");
        RequestQueue mQueue = VolleySingleton.getInstance(UserAppHelper.curApp()).getRequestQueue();
        // The host comes from DomainConfigManager's business domain for the key dads.
        String url = DomainConfigManager.getInstance().getBizDomain("dads") + "/dbt/getMyArea.do?format=json";
        LogUtils.d("COM-DevicesUtils", "getOnlineOsCountry URL = " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("COM-DevicesUtils", "onResponse：" + response);
                        JSONObject areaInfo = null;
                        String isoCode = "";
                        try {
                            areaInfo = new JSONObject(response);
                            // getString throws when isoCode is missing, so a malformed or partial
                            // body leaves isoCode empty.
                            isoCode = areaInfo.getString("isoCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(isoCode)) {
                            isoCode = isoCode.toLowerCase();
                            SharedPreferencesUtil.getInstance().setString(UserAppHelper.getTopAct(),
                                    "online_iso_country_code", isoCode);
                        }
                        // Called in every case, with empty when nothing usable came back.
                        callback.onCountryCode(isoCode);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                LogUtils.d("COM-DevicesUtils", "下载报错了");
                if (error != null) {
                    error.printStackTrace();
                }
                // A network error also answers empty, so the caller gets a callback whichever way
                // the request ends.
                callback.onCountryCode("");
            }
        }) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * Reads ro.product.cpu.abi through getprop and returns the first output line, which is null if
     * the command printed nothing; unKnow is returned only when starting or reading the process
     * throws IOException.
     */
    public static String getCpuAbi() {
        String cpuAbi = "unKnow";
        try {
            Process process = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            InputStream is = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            cpuAbi = reader.readLine();
            LogUtils.d("COM-DevicesUtils", "cpu abi 为 " + cpuAbi);
        } catch (IOException e) {
            LogUtils.d("COM-DevicesUtils", "获取 cpu abi 失败，返回 unKnow");
        }
        return cpuAbi;
    }

    /**
     * Runs getprop ro.kernel.qemu, writes exit to its input, waits for it to end, then parses its
     * single output line.
     */
    public static boolean isQemu() {
        Process process = null;
        DataOutputStream os = null;
        try {
            String kernelQemu = "getprop ro.kernel.qemu";
            process = Runtime.getRuntime().exec(kernelQemu);
            os = new DataOutputStream(process.getOutputStream());
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), "GBK"));
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();
            // Only the output "1" means true. An empty or non-numeric line throws
            // NumberFormatException, which returns false.
            Integer kernelQemuNum = Integer.valueOf(in.readLine());
            return kernelQemuNum == 1;
        } catch (IOException | NumberFormatException e) {
            return false;
        } catch (InterruptedException e) {
            LogUtils.e("COM-DevicesUtils", "Interrupted!" + e);
            // Restores the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
            return false;
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (process != null) {

                    process.destroy();
                }
            } catch (Exception ignored) {

            }
            UserAppHelper.LogD("com.droider.checkqemu", "run finally");
        }

    }

    /**
     * Compares the size bits of screenLayout; large and xlarge screens count as tablets, normal
     * and small ones do not.
     */
    public static boolean isTablet(Context context) {//判断平板
        boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return isTablet;
    }

    public static String getDeviceId2() {
        return getDeviceId();
    }

    /**
     * Same as getDeviceId, with failIfUnsupported passed through unchanged.
     */
    public static String getOrCreateDeviceId(boolean failIfUnsupported) {
        return getDeviceId(failIfUnsupported);
    }

    /**
     * Inherits getDeviceIdImei's empty result on API 29 and above.
     */
    public static String getImei() {
        return getDeviceIdImei();
    }

    /**
     * The OAID from the MIIT helper, as getSystemMac gives it.
     */
    public static String getOaid() {
        return getSystemMac();
    }

    /**
     * Bare language code such as zh or en, without the region splits of getLanguageCode.
     */
    public static String getLanguage(Context context) {
        return getLanguage2(context);
    }

    /**
     * The country of the current locale, for example "CN".
     */
    public static String getRegion(Context context) {
        return getLocale(context).getCountry();
    }

    /**
     * Delegates to getTimeZoneName, including its GMT+08:00 fallback.
     */
    public static String getTimeZone(Context context) {
        return getTimeZoneName(context);
    }

    public static boolean isMemoryUnderGb1(Context context) {
        return isMemoryUnder1Gb(context);
    }

    /**
     * Gives the same 32-character lowercase hex as md5Hex, or empty when the digest cannot be
     * computed.
     */
    public static String md5(byte[] data) {
        return md5Hex(data);
    }
}
