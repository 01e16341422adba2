/*
 * Holds per-appKey tracking settings and hands out one cached instance for each pair of
 * application context and appKey. getInstance is the single creation path. The constructor starts
 * loading an appKey-specific SharedPreferences file and passes that pending result to a time
 * limiter and a count limiter, whose values callers read back later. The mode, report and
 * registration flags are volatile fields that setters change at runtime, while the time zone,
 * network mask and SSL factory go through synchronized accessors. A network check turns a network
 * name into a bit and tests it against the allowed mask.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Future;

import javax.net.ssl.SSLSocketFactory;

import app.util.ObjectUtils;

/**
 * 埋点配置，配置项从 SharedPreferences 中读入<br>
 * 每个 appKey 对应一个独立的配置文件，不同的业务可以使用不同的 `appKey`<br>
 * 做更细粒度的控制。
 */
public class NDConfig {
    /**
     * The outer key is the application context and the inner key is the appKey; all access is
     * guarded by synchronizing on this map itself.
     */
    private static final Map<Context, Map<String, NDConfig>> instances = new HashMap<>();

    private static final PrefsLoader preferenceLoader = new PrefsLoader();


    /**
     * The prefix is joined with "_" and the appKey to name each instance's preferences file, so
     * every appKey keeps its own stored values.
     */
    private static final String prefsPrefix = ObjectUtils.reverseString("gifnoc.scitsitatsdn.tsebodew.moc");

    private final CallbackBase configStore;
    private final PersistentValues.CountLimit countLimiter;
    private final PersistentValues.TimeLimit timeLimiter;

    final Context appContext;
    private volatile ModeEnum mode = ModeEnum.NORMAL;

    private volatile boolean reportEnabled = true;
    private volatile boolean userRegisterMode = true;

    private boolean verbose = false;

    private TimeZone timeZone;
    // 允许的网络类型掩码，默认为 3G、4G、WIFI、5G
    private int eventMask = 30;
    private boolean enabled = true;
    private volatile boolean active;
    private SSLSocketFactory sslSocketFactory;

    final String appKey;
    private final String baseUrl;

    /**
     * 获取默认的实例
     *
     * @param context
     * @return
     */
    public static NDConfig getDefault(Context context) {
        try {
            // An IllegalArgumentException raised while building the instance yields null instead
            // of propagating, so callers must check for null.
            return getInstance(context, "000000", "https://www.test.com.cn/");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private NDConfig(Context context, String appKey, String baseUrl) {
        this.appContext = context.getApplicationContext();
        // Loading is started here but not awaited; both limiters below receive this same future,
        // so they read from one shared file.
        final Future<SharedPreferences> futurePrefs =
            preferenceLoader.loadPrefs(appContext, prefsPrefix + "_" + appKey);

        this.configStore = CallbackBase.getInstance(appContext);

        this.appKey = appKey;
        // A null or empty baseUrl falls back to the built-in address.
        this.baseUrl = TextUtils.isEmpty(baseUrl) ? "https://www.test.com.cn/" : baseUrl;

        this.timeLimiter = new PersistentValues.TimeLimit(futurePrefs, 60000);
        this.countLimiter = new PersistentValues.CountLimit(futurePrefs, 20);
    }

    /**
     * 获取配制实例
     *
     * @param context Android 上下文
     * @param appKey  埋点平台的应用的唯一标识ID或者包名
     * @param baseUrl 接口基地址
     * @return 配制实例
     */
    public static NDConfig getInstance(Context context, String appKey, String baseUrl) {
        // Normalising to the application context stops each activity from becoming a separate key
        // and from being retained by the static map.
        context = context.getApplicationContext();
        synchronized (instances) {

            Map<String, NDConfig> instanceMap = instances.get(context);
            if (instanceMap == null) {
                instanceMap = new HashMap<>();
                instances.put(context, instanceMap);
            }
            NDConfig instance = instanceMap.get(appKey);
            // Only the first call for a pair uses its baseUrl; a later call with a different
            // baseUrl gets the existing instance unchanged.
            if (instance == null) {
                instance = new NDConfig(context, appKey, baseUrl);
                instanceMap.put(appKey, instance);
            }
            return instance;
        }
    }

    /**
     * Maps a network name to one bit; "NULL" and any unrecognised name map to 255, which has every
     * bit set.
     */
    private int toNetworkMask(String net) {
        if ("NULL".equals(net)) {
            return 255;
        } else if ("WIFI".equals(net)) {
            return 8;
        } else if ("2G".equals(net)) {
            return 1;
        } else if ("3G".equals(net)) {
            return 2;
        } else if ("4G".equals(net)) {
            return 4;
        } else if ("5G".equals(net)) {
            return 16;
        }
        return 255;
    }

    static NDConfig getInstanceForKey(Context context, String appKey) {
        try {
            return getInstance(context, appKey, "https://www.test.com.cn/");
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    int getCountLimit() {
        return (Integer) countLimiter.get();
    }

    /**
     * 获取https证书校验策略
     *
     * @return https证书校验策略
     */
    public synchronized SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    int getTimeLimit() {
        return (Integer) timeLimiter.get();
    }

    boolean isEnabled() {
        return enabled;
    }

    boolean isDebugMode() {
        return ModeEnum.DEBUG.equals(mode);
    }

    synchronized boolean isNetworkAllowed(String net) {
        // For example, "2G" gives 1, and 1 & 30 = 0, so it is refused. "WIFI" gives 8 & 30 = 8, so
        // it is allowed. An unknown name gives 255 & 30 = 30, so it is also allowed.
        return (toNetworkMask(net) & eventMask) != 0;
    }

    boolean isActiveDebug() {
        // True only when the active flag is set and the mode is DEBUG or DEBUG_ONLY; in NORMAL
        // mode it is always false.
        return active && (isDebugMode() || isDebugOnly());
    }

    boolean isNormalMode() {
        return ModeEnum.NORMAL.equals(mode);
    }

    void disable() {
        enabled = false;
    }

    /**
     * 获取SDK使用的时区，默认使用的系统时区
     *
     * @return 系统时区
     */
    public synchronized TimeZone getTimeZone() {
        // The default is read on each call, so when no zone is set, a change to the JVM default
        // zone is picked up.
        return timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    public void setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
    }

    boolean isReportEnabled() {
        return reportEnabled;
    }

    boolean isDebugOnly() {
        return ModeEnum.DEBUG_ONLY.equals(mode);
    }

    /**
     * 设置SDK的运行模式，默认为正常模式
     *
     * @param mode 运行模式
     */
    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }

    /**
     * 获取 SDK 当前运转模式，默认为 NORMAL 模式
     *
     * @return SDK运转模式
     */
    public ModeEnum getMode() {
        return this.mode;
    }

    /**
     * 设置SDK的时区，默认使用的系统时区
     *
     * @param tz 时区
     */
    public synchronized void setTimeZone(TimeZone tz) {
        this.timeZone = tz;
    }

    /**
     * 设置是否启用详细日志，默认为false
     *
     * @param isVerbose
     */
    public void setVerbose(boolean isVerbose) {
        this.verbose = isVerbose;
    }

    /**
     * 当前是否启用详细日志，默认为false
     *
     * @return 是否启用详细日志
     */
    public boolean isVerbose() {
        return verbose;
    }

    String getBaseUrl() {
        return this.baseUrl;
    }

    void enable() {
        this.enabled = true;
    }

    public enum ModeEnum {

        NORMAL,

        DEBUG,

        DEBUG_ONLY
    }

    /**
     * 默认实例（getDefault）。
     */
    public static NDConfig getInstance(Context context) {
        // Behaves the same as getDefault, including its null result.
        return getDefault(context);
    }

    /**
     * 是否为用户注册事件模式（默认是）；SDK 接入时为否。
     */
    public void setUserRegisterMode(boolean userRegisterMode) {
        this.userRegisterMode = userRegisterMode;
    }

    boolean isUserRegisterMode() {
        return userRegisterMode;
    }
}
