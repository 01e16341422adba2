/*
 * Connects the app to two statistic managers: EventStatisticManager, which sends tracked events,
 * and NewStatisticManager, which sends user and device info. initSdk sets up the event side with
 * interval, duration and event-params providers and a RemoteService that posts through Volley,
 * moving between a normal and a backup host. initStatistics sets up the user-info side with a
 * header provider, a common-params provider, a version checker and its own RemoteService. The
 * static fields are shared state: commonParams from formalInit goes into every event, triggerType
 * and extraParams are used up by the next header or common-params build, and useBackupHost with
 * domainRequestCount picks the event host. initSdk (through preInit or formalInit) must run before
 * events are accepted, and initStatistics before user-info reports.
 */
package com.common.common.statistic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppConfigStore;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.net.NetworkStateChecker;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.common.utils.AdIdHelper;
import com.common.common.utils.ArrayMap;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.GlEsTypeUtils;
import com.common.common.utils.InstallInfoManager;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.LocationTimeUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.PriceFormatUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.newstatistic.EventStatisticManager;
import com.common.newstatistic.NDConfig;
import com.common.newstatistic.NewStatisticManager;
import com.common.newstatistic.SystemInformation;
import com.common.newstatistic.utils.RemoteService;
import com.sdk.common.utils.AFInfoUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLSocketFactory;

import statcore.JsonUtils;
import statcore.StatKeys;
import statcore.StatLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Description：统计SDK辅助类<br/>
 */
public class NDStatisticHelper {

    /**
     * Filtered map built by getUserProps. It is returned as is until saveTempProps sets it back to
     * null, so callers between refreshes share one map instance.
     */
    static Map<String, Object> userPropsCache = null;
    private static SharedPreferences prefs;
    /**
     * Gates handleDomainSwitch. While it is false, failed event requests leave domainRequestCount
     * and useBackupHost untouched.
     */
    private static boolean retryEnabled;
    /**
     * Last values read from online config for the switch count, send interval and backup-host
     * interval. -1 means not yet read, so the first read logs and later reads log only when the
     * configured value changes.
     */
    private static int switchSendCount = -1;
    private static int sendInterval = -1;
    private static int switchSendInterval = -1;
    /**
     * Set at the end of initSdk. trackEvent, trackEventBatch and flushEvents check it before they
     * touch EventStatisticManager.
     */
    private static boolean statisticInitialized;
    /**
     * Set at the end of initStatistics. updateUserInfo and reportWithTrigger return without
     * reporting while it is false.
     */
    private static boolean sdkInitialized;
    /**
     * One-shot extra user info from setUserInfo. The next common-params build merges it in and
     * then sets it to null, so each value goes out with one build only.
     */
    private static JSONObject extraParams = new JSONObject();
    /**
     * Trigger code sent as _trigger_type in the next user-info header, and reading the header
     * resets it to 0. isVersionChanged sets 1 when no version was saved and 5 when the version
     * changed; reportWithTrigger and setUserInfo take theirs from the caller.
     */
    private static int triggerType;
    /**
     * Points at the common-params object most recently built, so getParam can look keys up among
     * the values last sent.
     */
    private static JSONObject deviceInfo;
    /**
     * Raw user properties, taken from NewStatisticManager or, failing that, from the copy saved
     * under NDS_USE_TEMP_PROPS.
     */
    private static JSONObject tempProps;
    /**
     * User info built by formalInit through buildUserInfo. Every event-params build copies it in
     * before adding per-event fields.
     */
    private static JSONObject commonParams;
    /**
     * Counted failures on the normal event host. Together with useBackupHost it decides whether
     * the event RemoteService posts to the accelerate host.
     */
    private static int domainRequestCount;
    private static boolean useBackupHost;
    private static Boolean userRegisterEvent; // 是否为用户新增
    /**
     * Cached by getAdzAppId and fetched again only while it is null.
     */
    private static String adzAppId;
    /**
     * Read once from AppConfigStore by isPreInitAllowed, default true.
     */
    private static Boolean preInitAllowed;
    /**
     * Caches for getAfId, getAfMedia, getAfCampaign and getAfSetId. Each getter fetches again
     * while its value is null or empty.
     */
    private static String afId;
    private static String afMedia;
    private static String afCampaign;
    private static String afSetId;

    /**
     * 监测信息变化进行上报
     *
     * @param key
     * @param info
     */
    public static void reportOnInfoChangeWithTrigger(String key, String info, int trigger) {
        // Null info or an empty key reports and saves nothing. An empty info string still goes
        // through the comparison below.
        if (info == null || TextUtils.isEmpty(key)) {
            return;
        }
        // The last reported value for each key is kept under this prefixed preference key. For
        // example, key "id" with info "abc" triggers a report on the first call and does nothing
        // on a second call with "abc".
        String partKey = "ND_INFO_FETCHED_" + key;
        String oldValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), partKey, null);

        // A stored empty value counts as never reported. The new value is saved after the report
        // call, so an exception thrown by the report leaves the old value and the next call tries
        // again.
        if (TextUtils.isEmpty(oldValue) || !oldValue.equals(info)) {
            LogUtils.logMessage("满足" + key + "上报条件，即将开始上报");
            reportWithTrigger(trigger);
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), partKey, info);
        }
    }

    /**
     * 立即将数据上报到服务器
     */
    public static void flushStatistics() {
        // Asks the user-info manager to send now. Unlike reportWithTrigger, it neither checks
        // sdkInitialized nor sets triggerType.
        NewStatisticManager.getInstance().flush();
    }

    private static void resetTriggerType() {
        // Called right after the header reads triggerType, so later headers carry 0 until a new
        // trigger is set.
        triggerType = 0;
    }

    /**
     * 域名请求次数增加
     */
    private static void countDomainRequest() {
        // getSwitchCount returns the configured count minus one, so the default of 2 gives a
        // threshold of 1. The first failure moves the counter from 0 to 1; the second sees 1 >= 1,
        // sets useBackupHost and moves the counter to 2.
        boolean shouldSwitchBack = domainRequestCount >= getSwitchCount();

        if (shouldSwitchBack) {
            useBackupHost = true;
            log("常规域名请求次数达到阈值，即将切换备用请求");
        }

        // The counter keeps rising after the switch; only switchBackToNormalDomain sets it back to
        // 0.
        domainRequestCount++;
    }


    /**
     * 监测信息变化进行上报
     *
     * @param key
     * @param info
     */
    public static void reportOnInfoChange(String key, String info) {
        // Same change check as reportOnInfoChangeWithTrigger, but it flushes without a trigger
        // code, so the header carries whatever triggerType is pending.
        if (info == null || TextUtils.isEmpty(key)) {
            return;
        }
        String partKey = "ND_INFO_FETCHED_" + key;
        String oldValue = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), partKey, null);

        if (TextUtils.isEmpty(oldValue) || !oldValue.equals(info)) {
            LogUtils.logMessage("满足" + key + "上报条件，即将开始上报");
            flushStatistics();
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), partKey, info);
        }
    }

    /**
     * Builds the per-event fields, then copies the caller's params in. The field set depends on
     * isUserRegisterEvent: when false, the event carries app version, OS version, carrier and
     * network type; when true, only app version and active duration.
     */
    private static JSONObject buildEventParams(Context context, JSONObject params) {
        int launchDays = BaseActivityHelper.getLauncherDays(context);

        // The daily activity counts go in only on the first launch of the day as ConfigPrefs
        // judges it for launchDays, so they reach the server at most once per such day.
        boolean isFirstDay = ConfigPrefs.getInstance().isFirstLaunchOfDay(launchDays);

        Map<String, Object> systemInfo = SystemInformation.getInstance(context).getSystemInfo();

        JSONObject jo = new JSONObject();
        try {
            jo.put("_day", launchDays);
            jo.put("network_status", NetworkStateChecker.getInstance().getNetworkStatus(context));
            // 用户当日活跃天数
            if (isFirstDay) {
                int activeDays = ConfigPrefs.getInstance().getActiveDays(launchDays); // 活跃天数
                int dayActiveTime = ConfigPrefs.getInstance().getDayActiveTime(launchDays); // 今日活跃时长
                jo.put("user_day", activeDays);
                jo.put("user_24h", dayActiveTime);
            }

            if (!NDStatisticHelper.isUserRegisterEvent()) {
                jo.put("_app_ver", UserAppHelper.getVersionName(context));
                // 系统版本
                jo.put("_os_ver", systemInfo.get("_os_ver"));
                // 运营商
                jo.put("_carrier", systemInfo.get("_carrier"));
                // 网络类型
                jo.put("_network_type", SystemInformation.getInstance(context)
                        .getNetworkType());
            } else {
                jo.put("_app_ver", UserAppHelper.getVersionName(context));
                // Long.parseLong needs getLiveTimeSp to return digits. A NumberFormatException is
                // not a JSONException, so the catch below does not handle it and it reaches the
                // caller.
                jo.put("_active_duration", Long.parseLong(OnlineTimeAgent.instance().getLiveTimeSp()));
            }

            if (null != params) {
                // Caller params are merged in after the built fields; null params add nothing.
                JsonUtils.merge(params, jo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Empty results are not cached, so a campaign that becomes known later is picked up by the
     * next event-params build.
     */
    private static String getAfCampaign() {
        if (TextUtils.isEmpty(afCampaign)) {
            afCampaign = UserAppHelper.getAppsflyerCamp();
        }
        return afCampaign;
    }

    private static String getAfMedia() {
        if (TextUtils.isEmpty(afMedia)) {
            afMedia = UserAppHelper.getAppsflyerMedia();
        }
        return afMedia;
    }

    /**
     * Stores the version name that isVersionChanged compares against. The preferences file is
     * opened lazily, here or in getSavedVersion, whichever runs first.
     */
    private static void saveRequestVersion(Context context, String version) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        prefs.edit().putString("Request_Version_Key", version).apply();
    }

    private static String getAfId() {
        if (TextUtils.isEmpty(afId)) {
            afId = UserAppHelper.getAppsflyerId();
        }
        return afId;
    }

    /**
     * Turns "" into null. With org.json, putting a null value leaves the key out, so empty
     * identifiers are omitted from common params instead of being sent as empty strings.
     */
    private static String nullIfEmpty(String param) {
        if (param == null || "".equals(param)) {
            return null;
        }
        return param;
    }

    /**
     * Reached through VersionChecker.saveVersion. It writes only when the stored name is missing
     * or differs; for example, stored "1.2" with current "1.3" writes "1.3".
     */
    private static void saveVersionIfChanged(Context context) {
        String lastSavedVersionName = getSavedVersion(context);
        String versionName = UserAppHelper.getVersionName(context);
        if (lastSavedVersionName == null || !lastSavedVersionName.equals(versionName)) {
            saveRequestVersion(context, versionName);
        }
    }

    /**
     * Set to null rather than to an empty object; the null check in the common-params build then
     * skips the merge until setUserInfo supplies a new value.
     */
    private static void clearExtraParams() {
        extraParams = null;
    }

    /**
     * 是否为用户注册事件，SDK平台需要特殊调整，传非注册事件
     *
     * @return
     */
    private static boolean isUserRegisterEvent() {
        // Read once and cached. SDK-type apps default to false and all others to true, unless
        // isUserRegisterEvent is configured. The result picks the event field sets, the event API
        // version and how event replies are parsed.
        if (userRegisterEvent == null) {
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                userRegisterEvent = AppConfigStore.getBoolean("isUserRegisterEvent", false);
            } else {
                userRegisterEvent = AppConfigStore.getBoolean("isUserRegisterEvent", true);
            }
        }
        return userRegisterEvent;
    }

    /**
     * 获取SDK内部自有参数
     *
     * @return Map
     * @throws JSONException
     */
    public static Map<String, Object> getUserProps() throws JSONException {
        // The built map is cached until setUserInfo refreshes tempProps, which clears this cache.
        if (userPropsCache != null) {
            return userPropsCache;
        }

        // Fallback order is the cached tempProps, then the manager's props, then the JSON saved by
        // saveTempProps. When all are missing the method returns null and caches nothing.
        if (tempProps == null) {
            tempProps = NewStatisticManager.getInstance().getUserProps();

            if (tempProps == null) {
                String props = SharedPreferencesUtil.getInstance().getString("NDS_USE_TEMP_PROPS", ""); //use temp props
                if ("".equals(props)) {
                    return null;
                }
                // A malformed saved string throws JSONException out of this method.
                tempProps = new JSONObject(props);
            }
        }

        Map<String, Object> map = new ArrayMap<>();
        Iterator<String> keys = tempProps.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = tempProps.get(key);
            // Keeps keys of at most 100 chars. Of the values, it keeps strings of at most 100
            // chars plus Integer, Float and Boolean, and drops others such as Long, Double or
            // nested objects. For example, {"lv":3,"name":<120 chars>,"ok":true} becomes {lv=3,
            // ok=true}.
            if (key.length() <= 100) {  // 过滤掉Key超过100的数据
                if (value instanceof String) {
                    String valueStr = (String) value;
                    if (valueStr.length() <= 100) {
                        map.put(key, value);
                    }
                } else if (value instanceof Integer || value instanceof Float || value instanceof Boolean) {
                    map.put(key, value);
                }
            }
        }
        userPropsCache = map;
        return userPropsCache;
    }

    /**
     * 获取用户自定义的Key-Value值
     *
     * @param key
     */
    public static Object getParam(String key) {
        // Looks in the last built common params first, then in the user props. It returns null
        // while no common params have been built, even if user props hold the key.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (deviceInfo == null) {
            return null;
        }


        if (deviceInfo.has(key)) {
            try {
                return deviceInfo.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return getTempProp(key);
    }

    /**
     * Request body for the user-info endpoint: the encoded payload plus its signature. If signing
     * throws, the body is sent without "sign".
     */
    private static Map<String, String> buildEncodedParams(String param) {
        Map<String, String> maps = new HashMap<>();
        maps.put("ENCODE_DATA", CryptoUtils.encode(param));
        try {
            maps.put("sign", CryptoUtils.sign(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    /**
     * Sets triggerType as a side effect, so the header of the report this decision leads to
     * carries the reason: 1 when no version was saved, 5 when the saved name differs from the
     * current one.
     */
    private static boolean isVersionChanged(Context context) {
        String savedVersion = getSavedVersion(context);
        String versionName = UserAppHelper.getVersionName(context);
        if (savedVersion == null) {
            triggerType = 1;
            return true;
        }

        if (!savedVersion.equals(versionName)) {
            triggerType = 5;
            return true;
        }
        return false;
    }

    /**
     * 信息变化主动触发接口，sdk延时初始化
     *
     * @param userInfo
     */
    public static void updateUserInfo(String userInfo) {
        // Needs initStatistics to have run first; otherwise the info is dropped with a log.
        // setUserInfo itself has no such check.
        if (!sdkInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        setUserInfo(0, userInfo);
    }

    /**
     * Returns null until saveRequestVersion has stored a value.
     */
    private static String getSavedVersion(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("NSStatistics_StatisticHelper", Context.MODE_PRIVATE);
        }
        return prefs.getString("Request_Version_Key", null);
    }

    static void logUserInfo(String info) {
        LogUtils.logTagged("COM-NDStatisticHelper【User Info】", info);
    }

    private static void log(String info) {
        LogUtils.logTagged("COM-NDStatisticHelper", info);
    }

    /**
     * 统计SDK预初始化
     *
     * @param context
     */
    public static void preInit(Context context) {
        // Runs initSdk early only when config allows pre-init and initSdk has not already run.
        // When pre-init is disabled, formalInit runs initSdk instead.
        if (isPreInitAllowed()) {
            if (!statisticInitialized) {
                log("预初始化SDK");
                initSdk(context);
            }
        }
    }

    private static void saveTempProps() {
        // Refreshes tempProps after the manager has taken new user info. It clears the filtered
        // cache so getUserProps rebuilds it, and saves the props to preferences; null props are
        // saved as "".
        tempProps = NewStatisticManager.getInstance().getUserProps();
        userPropsCache = null;
        SharedPreferencesUtil.getInstance().setString("NDS_USE_TEMP_PROPS", tempProps == null ? "" : tempProps.toString());
    }

    private static Object postRequest(
            final Context context,
            final String url,
            final String param,
            final boolean isForTestServer) {
        // The future is both the success listener and the error listener. future.get blocks the
        // calling thread until the request completes or fails.
        RequestFuture<String> future = RequestFuture.newFuture();
        Request<String> request = new StringRequest(Request.Method.POST, url, future, future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, so the payload is encoded and
                // signed at send time.
                return buildEncodedParams(param);
            }

            @Override
            protected boolean useFrameworkEncryption() {
                // Test-server requests turn the framework encryption flag off; all other requests
                // keep it on.
                return !isForTestServer;
            }
        };
        request.setTag("NDStatisticsThread");
        // 5000 ms timeout, no retries and no backoff multiplier, so one slow or failed attempt
        // comes straight back to the caller, which decides whether to retry.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag for the caller; the method then returns null like any
            // other failure.
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Event request body. apiVer is "3.5" when isUserRegisterEvent is false; otherwise it is "4.0"
     * if the manager asked for v4.0 and "3.8" if not.
     */
    private static Map<String, String> buildRequestParams(String param, boolean isUseApiV40) {
        Map<String, String> maps = new HashMap<>();
        String apiVersion = "3.5"; // 默认是3.5
        if (isUserRegisterEvent()) {
            apiVersion = isUseApiV40 ? "4.0" : "3.8";
        }
        log("【NDStatistic】 Current Use Api Version = " + apiVersion);
        maps.put("apiVer", apiVersion);
        maps.put("ENCODE_DATA", CryptoUtils.encode(param));
        try {
            maps.put("sign", CryptoUtils.sign(param));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maps;
    }

    /**
     * Lookup like getUserProps' but without the saved-preferences fallback, returning raw values
     * with no length or type filtering.
     */
    static Object getTempProp(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (tempProps == null) {
            tempProps = NewStatisticManager.getInstance().getUserProps();
            if (tempProps == null) {
                return null;
            }
        }

        if (tempProps.has(key)) {
            try {
                return tempProps.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    private static String getAfSetId() {
        if (TextUtils.isEmpty(afSetId)) {
            afSetId = UserAppHelper.getAppsflyerSetid();
        }
        return afSetId;
    }

    /**
     * 上报单个事件
     *
     * @param ev 事件key
     *           附带参数(Json字符串)
     */
    public static void trackEvent(String ev, String paramsJsonStr) {
        // Events tracked before initSdk are dropped, not queued.
        if (!statisticInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + ev);
            StatLog.log("COM-NDStatisticHelper", "");
            return;
        }
        try {
            // Invalid JSON in paramsJsonStr drops the event with a log.
            JSONObject parameters = new JSONObject(paramsJsonStr);
            JSONObject jo = buildEventParams(UserAppHelper.curApp(), parameters);
            EventStatisticManager.getInstance().trackEvent(ev, jo);
        } catch (JSONException e) {
            e.printStackTrace();
            log("Json Format Error!");
        }
    }

    private static Object postEventRequest(
            final Context context,
            final String url,
            String param,
            final boolean isForTestServer,
            final boolean isUseApiV40) {
        RequestFuture<String> future = RequestFuture.newFuture();
        // The body is built once, before queuing, so getParams hands Volley the same map on every
        // call and the API version is logged once per request.
        final Map<String, String> encodedMaps = buildRequestParams(param, isUseApiV40);
        Request<String> request = new StringRequest(
                Request.Method.POST,
                url,
                future,
                future) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return encodedMaps;
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return !isForTestServer;
            }
        };
        request.setTag("NDStatisticsThread");
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 0.0F));
        VolleySingleton.getInstance(context).addToRequestQueue(request);
        try {
            return future.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 上报单个事件
     *
     * @param ev 事件key
     *           附带参数(Json字符串)
     */
    public static void trackEventBatch(String ev, String paramsJsonStr) {
        // Same checks as trackEvent, but the event goes to the manager's batch path.
        if (!statisticInitialized) {
            log("统计SDK未初始化，丢弃传入事件" + ev);
            StatLog.log("COM-NDStatisticHelper", "");
            return;
        }
        try {
            JSONObject parameters = new JSONObject(paramsJsonStr);
            JSONObject jo = buildEventParams(UserAppHelper.curApp(), parameters);
            EventStatisticManager.getInstance().trackEventBatch(ev, jo);
        } catch (JSONException e) {
            e.printStackTrace();
            log("Json Format Error!");
        }
    }

    /**
     * Runs only after an event request got no usable reply. On the backup host, the failure sends
     * traffic back to the normal host; on the normal host, it counts toward the switch.
     */
    private static void handleDomainSwitch() {
        if (retryEnabled) {
            if (useBackupHost) {
                // 备用请求次数成功后重置常规域名请求次数
                switchBackToNormalDomain();
            } else {
                countDomainRequest();
            }
        }
    }

    /**
     * Configures the user-info manager with a header provider, a common-params provider, a version
     * checker and the remote service for the user-info endpoint.
     */
    static void initStatistics(final Context context) {
        NewStatisticManager.getInstance().setEnabled(true);
        NewStatisticManager.getInstance().init(
                context,
                new NewStatisticManager.HeaderProvider() {
                    @Override
                    public JSONObject getHeader() {
                        // Rebuilt for each header. The app key comes from channel info for
                        // SDK-type apps and from the app key getter otherwise.
                        JSONObject jo = new JSONObject();
                        try {
                            jo.put("_dev_id", UserAppHelper.getDeviceId(false));
                            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                                jo.put(StatKeys.HEADER_APP_KEY, ChannelInfoUtils.getAppKey(UserAppHelper.curApp()));
                            } else {
                                jo.put(StatKeys.HEADER_APP_KEY, UserAppHelper.getUmengAppKey());
                            }
                            jo.put("apiver", "3.6");
                            jo.put("_trigger_type", triggerType);
                            // Resetting right after the read means each trigger code appears in
                            // one header only.
                            resetTriggerType();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return jo;
                    }
                },
                new NewStatisticManager.CommonParamsProvider() {

                    @Override
                    public JSONObject getCommonParams() {
                        // 公共参数
                        JSONObject commonParams = new JSONObject();
                        // This local name hides the static commonParams field, so the user info
                        // built by formalInit is left alone here. deviceInfo is pointed at the
                        // object being filled, which lets getParam read these values.
                        deviceInfo = commonParams;
                        // Identifiers are read before the try block, and each passes through
                        // nullIfEmpty so empty ones are left out of the JSON.
                        String macAddress = nullIfEmpty(UserAppHelper.getLocalMacAddress(context));
                        String imei = nullIfEmpty(UserAppHelper.getIMEI());
                        String imsi = nullIfEmpty(UserAppHelper.getIMSI());
                        String appsflyerId = nullIfEmpty(UserAppHelper.getAppsflyerId());
                        String appsflyerMedia = nullIfEmpty(UserAppHelper.getAppsflyerMedia());
                        String flyerCampaign = nullIfEmpty(UserAppHelper.getAppsflyerCamp());
                        String appsflyerSetId = nullIfEmpty(UserAppHelper.getAppsflyerSetid());
                        String adCreativeName = nullIfEmpty(ChannelInfoUtils.getAdCreativeName(UserAppHelper.curApp()));
                        String adsetName = nullIfEmpty(ChannelInfoUtils.getAdsetName(UserAppHelper.curApp()));
                        String adCreativeId = nullIfEmpty(ChannelInfoUtils.getAdCreativeId(UserAppHelper.curApp()));
                        String adsetId = nullIfEmpty(ChannelInfoUtils.getAdsetId(UserAppHelper.curApp()));
                        String gaId = nullIfEmpty(AdIdHelper.getInstance().getGaid());
                        String chnlFlag = nullIfEmpty(ChannelConfig.getInstance().getChannelFlag());
                        String chnl2Flag = nullIfEmpty(ChannelConfig.getInstance().getChannel2Flag());
                        // _chnl_country skips nullIfEmpty, so an empty country is sent as "".
                        String chnlCountry = ChannelConfig.getInstance().getChannelCountry();
                        String chnlAzb = nullIfEmpty(ChannelConfig.getInstance().getChannelAzb());
                        String chnlAb = nullIfEmpty(ChannelConfig.getInstance().getChannelAb());
                        String oaid = nullIfEmpty(BaseActivityHelper.getOAID());
                        String cpuAbi = nullIfEmpty(DeviceUtils.getCpuAbi());

                        // Install time is formatted in Asia/Shanghai (UTC+8) whatever the device
                        // zone; an install at 00:00 UTC shows as 08:00:00.
                        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
                        SimpleDateFormat firstOpenDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                        long firstOpenTimeMillis = UserAppHelper.getFirstInstallTime();
                        firstOpenDate.setTimeZone(tz);
                        String firstOpenTime = firstOpenDate.format(new Date(firstOpenTimeMillis));

                        String glEsType = GlEsTypeUtils.getGlEsType(UserAppHelper.getTopAct());
                        boolean isRooted = DeviceUtils.isRooted();
                        String pkgMd5 = DeviceUtils.md5(DeviceUtils.getSignature(UserAppHelper.curApp()));

                        Map<String, Object> systemInfo = SystemInformation.getInstance(context).getSystemInfo();
                        try {
                            commonParams.put("_pkg", UserAppHelper.getAppPkgName(context));
                            commonParams.put("_app_version", UserAppHelper.getVersionName(context));

                            // With the config flag on, the channel comes from AFInfoUtils;
                            // otherwise it is the app's own channel. buildUserInfo makes the same
                            // choice.
                            boolean isJJLDUploadMode = AppConfigStore.getBoolean("isJJLDMode", false);

                            if (isJJLDUploadMode) {
                                LogUtils.logTagged("COM-NDStatisticHelper", "九九乐动盒子模式上报");
                                commonParams.put("_chnl", AFInfoUtils.getInstance().getAfChannel());
                            } else {
                                commonParams.put("_chnl", UserAppHelper.getAppChannelStatic());
                            }
                            commonParams.put("_manufacturer", systemInfo.get("_mfr"));
                            commonParams.put("_brand", systemInfo.get("_brand"));
                            commonParams.put("afid", appsflyerId);
                            commonParams.put("afsource", appsflyerMedia);
                            commonParams.put("afcampaign", flyerCampaign);
                            commonParams.put("afsite", appsflyerSetId);
                            commonParams.put("adset_name", adsetName);
                            commonParams.put("adset_id", adsetId);
                            commonParams.put("ad_creative_name", adCreativeName);
                            commonParams.put("ad_creative_id", adCreativeId);
                            commonParams.put("lang", LocaleUtils.getInstance().getLanguage(context));
                            commonParams.put("zone", UserAppHelper.getOsTimeZone(context));
                            commonParams.put("_ad_id", getAdzAppId());
                            commonParams.put("_andr_id", UserAppHelper.getAndroidId());
                            commonParams.put("_dev_model", systemInfo.get("_dev_model"));
                            commonParams.put("_imei", imei);
                            commonParams.put("_imsi", imsi);
                            commonParams.put("_inst_time", firstOpenTime);
                            commonParams.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                            commonParams.put("_mac", macAddress);
                            commonParams.put("_ori_chnl", UserAppHelper.getUmengChannel());
                            // 操作系统类型（1:android）
                            commonParams.put("_os_type", 1);
                            // 设备类型
                            commonParams.put("_dev_type", 1);
                            // 系统版本
                            commonParams.put("_os_version", systemInfo.get("_os_ver"));
                            commonParams.put("_region", UserAppHelper.getOsCountryCode(context));
                            commonParams.put("_gaid", gaId);
                            commonParams.put("_chnl_flag", chnlFlag);
                            commonParams.put("_chnl2_flag", chnl2Flag);
                            commonParams.put("_chnl_country", chnlCountry);
                            commonParams.put("_chnl_azb", chnlAzb);
                            commonParams.put("_chnl_ab", chnlAb);
                            commonParams.put("_chnl_group", ChannelConfig.getInstance().getChannelGroup());
                            commonParams.put("_oaid", oaid);
                            commonParams.put("_cpu_abi", cpuAbi);
                            commonParams.put("_cpu_num", DeviceUtils.getCpuCount());
                            // Total memory divided by 1048576 and truncated to int; for example,
                            // 4294967296 gives 4096.
                            int memorySize = (int) (DeviceUtils.getTotalMemory(UserAppHelper.curApp()) / (1024 * 1024));
                            commonParams.put("_memory_size", memorySize);

                            commonParams.put("opengl_es_type", glEsType);
                            commonParams.put("is_system_rooted", isRooted ? 1 : 0);
                            commonParams.put("pkg_md5", pkgMd5);

                            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                                commonParams.put("proxy", "1");
                            }

                            // Extra info from setUserInfo is merged into this build and then
                            // dropped, so it rides on one build only.
                            if (extraParams != null && extraParams.length() > 0) {
                                JsonUtils.merge(extraParams, commonParams);
                                clearExtraParams();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return commonParams;
                    }
                },
                new NewStatisticManager.VersionChecker() {

                    @Override
                    public boolean isVersionChanged() {
                        // version changed request
                        return NDStatisticHelper.isVersionChanged(context);
                    }

                    @Override
                    public void saveVersion() {
                        saveVersionIfChanged(context);
                    }
                },
                new RemoteService() {
                    @Override
                    public String request(
                            String domain,
                            String param,
                            boolean isZip,
                            SSLSocketFactory sslSocketFactory) throws IOException, JSONException, ServiceUnavailableException {
                        // The URL is the event business domain plus the user-info path, or the
                        // test-server base when NDS_SEND_TO_TEST_SERVER is on.
                        String url = DomainConfigManager.getInstance().getBizDomain("event") + "/UserStatServ/reportV2";
                        boolean isForTestServer = AppConfigStore.getBoolean("NDS_SEND_TO_TEST_SERVER", false);
                        if (isForTestServer) {
                            // send to test server
                            url = AppConfigStore.getString("NDS_INFO_TEST_SERVER", "") + "/UserStatServ/reportV2";
                        }
                        logUserInfo("Current request url is ==" + url + ",param is ==" + param);
                        Object response = postRequest(context, url, param, isForTestServer);

                        if (response != null) {
                            if (response instanceof String) {
                                JSONObject jo;
                                try {
                                    // A reply that is not a JSON object counts as a failure and
                                    // raises ServiceUnavailableException for the manager to
                                    // handle.
                                    jo = new JSONObject((String) response);
                                } catch (JSONException e) {
                                    logUserInfo("request successful， but response is not valid date format.");
                                    throw new ServiceUnavailableException("Service unavailable");
                                }
                                // A missing "code" or "msg" field throws JSONException out of
                                // request.
                                String code = jo.getString("code");
                                String errorStr = jo.getString("msg");

                                // 服务器返回的状态码
                                int codeState;
                                // Maps server codes to states: "0000" to 0, "3001" to 1, "3009" to
                                // 2, "9999" to 3 and anything else to -1. States 0 to 3 count as
                                // delivered and return "{code:0}"; only -1 fails.
                                switch (code) {
                                    case "0000":
                                        codeState = 0;
                                        break;
                                    case "3009":
                                        codeState = 2;
                                        break;
                                    case "3001": // 请求成功，有报错信息
                                        codeState = 1;
                                        break;
                                    case "9999":
                                        codeState = 3;
                                        break;
                                    default:  // 其他情况
                                        codeState = -1;
                                        break;
                                }

                                switch (codeState) {
                                    case 1:
                                        // Only "3001" with a non-empty msg logs a warning, and the
                                        // request still counts as delivered.
                                        if ("3001".equals(code) && !TextUtils.isEmpty(errorStr)) {
                                            StatLog.warn("COM-NDStatisticHelper", "【紧急】用户属性接口存在报错信息，请根据报错信息联系对应开发。！！！，报错信息 = " + errorStr);
                                        }
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    case 2:
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    case 3:
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    case 0:
                                        logUserInfo("Request successful res code is==" + code);
                                        return "{code:0}";
                                    default:
                                        logUserInfo("request successful， but code is not valid");
                                        // Unknown codes fail, so the manager treats the attempt as
                                        // not delivered.
                                        throw new ServiceUnavailableException("Service unavailable");
                                }
                            } else {
                                logUserInfo("Request successful but res fail");
                            }
                        } else {
                            logUserInfo("Bad Request");
                        }
                        // Reached when postRequest returned null or a non-String reply; both count
                        // as failure.
                        throw new ServiceUnavailableException("Service unavailable");
                    }
                });
        // 设置为初始化成功
        sdkInitialized = true;
    }

    /**
     * Called after every parsed event reply, success or not, and by handleDomainSwitch after a
     * failure on the backup host. It sends later requests to the normal host with a fresh count.
     */
    private static void switchBackToNormalDomain() {
        domainRequestCount = 0;
        useBackupHost = false;
        log("备用请求完成即将切换常规域名请求");
    }

    private static int getSwitchSendInterval() {
        // Backup-host interval from online config, default 2000, logged only when it changes.
        int interval = PriceFormatUtil.toInt(BaseActivityHelper.getOnlineConfigParams("nds_switch_send_interval"), 2000);
        if (interval != switchSendInterval) {
            switchSendInterval = interval;
            log("当前最新的 NDS 请求 HOST SWITCH 间隔即将生效 = " + switchSendInterval);
        }

        return switchSendInterval;
    }

    /**
     * Read once and cached, default true. When true, preInit runs initSdk and formalInit skips it.
     */
    private static boolean isPreInitAllowed() {
        if (preInitAllowed == null) {
            preInitAllowed = AppConfigStore.getBoolean("canPreInitNDStatisticSDK", true);
        }
        return preInitAllowed;
    }

    /**
     * 信息变化主动触发接口，sdk延时初始化
     *
     * @param triggerType
     */
    public static void reportWithTrigger(int triggerType) {
        if (!sdkInitialized) {
            logUserInfo("SDK 未初始化，请检查SDK是否已经初始化或者调用【flushCurrentUserInfo(triggerType)】过早");
            return;
        }
        // Stores the code for the next header, then flushes; the flush sends it in that header and
        // resets it.
        NDStatisticHelper.triggerType = triggerType;
        NewStatisticManager.getInstance().flush();

    }

    /**
     * 信息变化主动触发接口，sdk延时初始化
     *
     * @param triggerType
     * @param userInfo
     */
    public static void setUserInfo(int triggerType, String userInfo) {
        // triggerType is set before parsing, so invalid JSON resets it to 0 in the catch.
        NDStatisticHelper.triggerType = triggerType;

        try {
            // Valid JSON goes to the manager, into extraParams for the next common-params build
            // and into the saved temp props; then a flush sends it.
            extraParams = new JSONObject(userInfo);
            NewStatisticManager.getInstance().setUserInfo(extraParams);
            saveTempProps();
            NewStatisticManager.getInstance().flush();
        } catch (JSONException e) {
            // After invalid JSON, no trigger code or extra params are left pending.
            resetTriggerType();
            clearExtraParams();
            e.printStackTrace();
        }
    }

    /**
     * Fetched on first use; a null result is fetched again next time.
     */
    private static String getAdzAppId() {
        if (adzAppId == null) {
            adzAppId = BaseActivityHelper.getAdzConfigAppId();
        }
        return adzAppId;
    }

    /**
     * Sets up the event manager: interval and duration providers first, then init with the
     * event-params provider and the remote service. statisticInitialized is set last, and only
     * then does trackEvent accept events.
     */
    public static void initSdk(final Context context) {
        StatLog.setDebug(UserAppHelper.isShowLog());

        // When register-event mode is off, NDConfig is switched out of it too; a null config is
        // skipped.
        if (!isUserRegisterEvent()) {
            NDConfig config = NDConfig.getInstance(context);
            if (config != null) {
                config.setUserRegisterMode(false);
            }
        }
        EventStatisticManager.getInstance().setIntervalProvider(new EventStatisticManager.IntervalProvider() {
            @Override
            public int getInterval() {
                // The online interval is read on every call. While the backup host is in use, the
                // backup-host interval is returned instead.
                int interval = PriceFormatUtil.toInt(BaseActivityHelper.getOnlineConfigParams("ndstatistics_send_interval"), 30000);
                // Default 30000 when not configured; logs only when the value changes.
                if (interval != sendInterval) {
                    sendInterval = interval;
                    log("当前最新的 NDS 请求间隔即将生效 = " + sendInterval);
                }

                if (useBackupHost) {
                    return getSwitchSendInterval();
                }

                return sendInterval;
            }
        });
        EventStatisticManager.getInstance().setDurationProvider(new EventStatisticManager.DurationProvider() {
            @Override
            public long getDuration() {
                // The duration given to the event manager is OnlineTimeAgent's total time.
                return OnlineTimeAgent.instance().getTotalTime();
            }
        });
        // The event-params provider builds a fresh object each time the manager asks for event
        // params.
        EventStatisticManager.getInstance().init(context, new EventStatisticManager.EventParamsProvider() {

            @Override
            public JSONObject getEventParams() {
                TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                dateFormat.setTimeZone(tz);
                // _date is today's date in UTC+8 as eight digits, year then month then day.
                String todayDate = dateFormat.format(new Date());

                SimpleDateFormat firstOpenDate = new SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.CHINA);
                long firstOpenTimeMillis = UserAppHelper.getFirstInstallTime();
                firstOpenDate.setTimeZone(tz);
                // _fst_time is the install time in the same zone, with a space and HH:mm:ss after
                // the date digits.
                String endTime = firstOpenDate.format(new Date(firstOpenTimeMillis));

                // OAID and GAID fall back to "", so those keys are present in event params, unlike
                // common params where empty ids are left out.
                String oaid = BaseActivityHelper.getOAID();
                if (oaid == null) {
                    oaid = "";
                }

                String gaId = AdIdHelper.getInstance().getGaid();
                if (gaId == null) {
                    gaId = "";
                }

                String appsflyerId = getAfId();
                String appsflyerMedia = getAfMedia();
                String afCampaign = getAfCampaign();
                String appsflyerSetId = getAfSetId();

                JSONObject jo = new JSONObject();
                try {
                    // The user info from formalInit goes in first, and the puts below replace any
                    // keys of the same name, since JSONObject.put overwrites.
                    JsonUtils.merge(commonParams, jo);
                    jo.put("_date", todayDate);
                    jo.put("_oaid", oaid);
                    jo.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
                    jo.put("_fst_time", endTime);
                    jo.put("_gaid", gaId);
                    jo.put("afid", appsflyerId);
                    jo.put("afsource", appsflyerMedia);
                    jo.put("afcampaign", afCampaign);
                    jo.put("afsite", appsflyerSetId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return jo;
            }
        }, new RemoteService() {

            @Override
            public String request(String domain, String param, boolean apiVer40, SSLSocketFactory sslSocketFactory) throws IOException, JSONException, ServiceUnavailableException {
                // Event-endpoint transport. It picks the host from useBackupHost, posts through
                // postEventRequest and turns the reply into "{code:0}" or an exception.
                boolean isForTestServer = AppConfigStore.getBoolean("NDS_SEND_TO_TEST_SERVER", false);

                // domain is only the starting value; every path below replaces it, with the
                // test-server base winning last when that flag is on.
                String url = domain;
                // On the backup host it posts to the accelerate host (unless testing) and tags the
                // payload with line_type "hk_line". On the normal host it posts to the event
                // domain and strips any line_type left over from an earlier backup attempt.
                if (useBackupHost) {
                    if (!isForTestServer) {
                        String bizAccelerateHost = DomainConfigManager.getInstance().getBizAccelerateHost("event");
                        url = bizAccelerateHost + "/EventStatServ/report.do";
                    }
                    // param must be a JSON object text; otherwise JSONException escapes request.
                    JSONObject jo = new JSONObject(param);
                    jo.put("line_type", "hk_line");

                    param = jo.toString();
                } else {
                    String getDomain = DomainConfigManager.getInstance().getBizDomain("event");
                    url = getDomain + "/EventStatServ/report.do";

                    JSONObject jo = new JSONObject(param);
                    if (jo.has("line_type")) jo.remove("line_type");
                    param = jo.toString();
                }

                if (isForTestServer) {
                    // send to test server
                    url = AppConfigStore.getString("NDS_EVENT_TEST_SERVER", "") + "/EventStatServ/report.do";
                }

                if (useBackupHost) {
                    log("【switch】 Current request url is ==" + url + ",param is ==" + param);
                } else {
                    log("Current request url is ==" + url + ",param is ==" + param);
                }


                // Blocks until the reply arrives or the 5000 ms timeout passes.
                Object response = postEventRequest(context, url, param, isForTestServer, apiVer40);
                if (response != null) {
                    if (response instanceof String) {
                        // In register-event mode the reply is JSON, its "code" field replaces
                        // response, and a non-empty "msg" logs a warning about unregistered
                        // events. Otherwise the whole reply text is parsed as the code.
                        if (isUserRegisterEvent()) {
                            JSONObject jo;
                            try {
                                jo = new JSONObject((String) response);
                            } catch (JSONException e) {
                                logUserInfo("request successful， but response is not valid date format.");
                                throw new ServiceUnavailableException("Service unavailable");
                            }
                            response = jo.getString("code");
                            String msg = jo.getString("msg");
                            if (!TextUtils.isEmpty(msg)) {
                                StatLog.warn("COM-NDStatisticHelper", "【紧急】存在事件未注册，请联系对应添加该事件的开发。！！！，事件信息 = " + msg);
                            }
                        }


                        // toInt is given 10 as its fallback, which lands in the default branch. A
                        // reply of "-2", for example, becomes -2 and counts as delivered.
                        int code = PriceFormatUtil.toInt(response, 10);
                        switch (code) {
                            case 0:
                            case -1:
                            case -2:
                            case -3:
                                // Any parsed reply resets the backup switch; only 0, -1, -2 and -3
                                // count as delivered.
                                switchBackToNormalDomain();
                                log("Request successful res code is==" + code);
                                return "{code:0}";
                            default:
                                switchBackToNormalDomain();
                                log("request successful， but code is not valid");
                                throw new ServiceUnavailableException("Service unavailable");
                        }
                    } else {
                        log("Request successful but res fail");
                    }
                } else {
                    log("Bad Request");
                }
                // With no usable reply, the failure counts toward the host switch (when
                // retryEnabled) before the exception is thrown.
                handleDomainSwitch();
                throw new ServiceUnavailableException("Service unavailable");
            }
        });
        // Set last; from here on trackEvent, trackEventBatch and flushEvents pass their checks.
        statisticInitialized = true;
    }

    public static void flushEvents() {
        // A no-op until initSdk has run.
        if (statisticInitialized) {
            EventStatisticManager.getInstance().flush();
        }
    }

    /**
     * Returns the configured count minus one, the threshold countDomainRequest checks before it
     * increments. A count of 3 gives a threshold of 2, so the switch happens on the third failure.
     */
    private static int getSwitchCount() {
        int count = PriceFormatUtil.toInt(BaseActivityHelper.getOnlineConfigParams("nds_switch_send_count"), 2);
        if (count != switchSendCount) {
            switchSendCount = count;
            log("当前最新的 NDS 请求 HOST SWITCH 次数即将生效 = " + switchSendCount);
        }
        return switchSendCount - 1;
    }

    /**
     * 构造用户信息
     *
     * @param context
     * @return
     */
    private static JSONObject buildUserInfo(Context context) {
        // Builds the user info merged into every event. Its values are read once, when formalInit
        // runs, not per event.
        Map<String, Object> systemInfo = SystemInformation.getInstance(context).getSystemInfo();
        String macAddress = UserAppHelper.getLocalMacAddress(context);
        String androidId = UserAppHelper.getAndroidId();
        String imei = UserAppHelper.getIMEI();
        String imsi = UserAppHelper.getIMSI();
        String serialNumber = UserAppHelper.getCpuId();

        TimeZone tz = TimeZone.getTimeZone("Asia/Shanghai");
        // First open time comes from InstallInfoManager and is formatted with milliseconds in
        // UTC+8.
        long firstInstallTime = InstallInfoManager.getInstance().getFirstOpenTime(context);
        SimpleDateFormat firstDate = new SimpleDateFormat("yyyyMMdd HH:mm:ss.SSS", Locale.CHINA);
        firstDate.setTimeZone(tz);
        String firstTime = firstDate.format(new Date(firstInstallTime));

        String lang = DeviceUtils.getLanguage(context);
        boolean isBroken = DeviceUtils.isRooted();
        int isBrokenInt = isBroken ? 1 : 0;
        boolean ifTable = DeviceUtils.isTablet(context);
        int ifTableInt = ifTable ? 1 : 0;

        float zoneOffset = LocationTimeUtils.getZoneOffset();

        JSONObject jo = new JSONObject();
        try {
            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                jo.put(StatKeys.USER_INFO_APP_KEY, ChannelInfoUtils.getAppKey(UserAppHelper.curApp()));
            } else {
                jo.put(StatKeys.USER_INFO_APP_KEY, UserAppHelper.getUmengAppKey());
            }
            jo.put("_dev_id", UserAppHelper.getDeviceId(false));
            // _user_id is always sent as an empty string.
            jo.put("_user_id", "");
            jo.put("_mfr", systemInfo.get("_mfr"));
            jo.put("_brand", systemInfo.get("_brand"));
            jo.put("_ori_chnl", UserAppHelper.getUmengChannel());
            jo.put("_chnl2_flag", ChannelConfig.getInstance().getChannel2Flag());

            boolean isJJLDUploadMode = AppConfigStore.getBoolean("isJJLDMode", false);

            if (isJJLDUploadMode) {
                LogUtils.logTagged("COM-NDStatisticHelper", "九九乐动盒子模式上报");
                jo.put("_chnl", AFInfoUtils.getInstance().getAfChannel());
            } else {
                jo.put("_chnl", UserAppHelper.getAppChannelStatic());
            }
            jo.put("_pkg", UserAppHelper.getAppPkgName(context));
            jo.put("_mac", macAddress);
            jo.put("_ad_id", getAdzAppId());
            jo.put("_imei", imei);
            jo.put("_imsi", imsi);
            jo.put("_devsn", serialNumber);
            jo.put("_andr_id", androidId);
            jo.put("_chnl_group", ChannelConfig.getInstance().getChannelGroup());
            jo.put("_zone_offset", zoneOffset);

            // OS version and carrier go in here only in register-event mode, while
            // buildEventParams adds them to events only when that mode is off.
            if (isUserRegisterEvent()) {
                jo.put("_app_ver", UserAppHelper.getVersionName(context));
                jo.put("_os_ver", systemInfo.get("_os_ver"));
                jo.put("_carrier", systemInfo.get("_carrier"));
            }

            jo.put("_chnl_flag", ChannelConfig.getInstance().getChannelFlag());
            jo.put("_chnl_country", ChannelConfig.getInstance().getChannelCountry());
            jo.put("_chnl_azb", ChannelConfig.getInstance().getChannelAzb());
            jo.put("_chnl_ab", ChannelConfig.getInstance().getChannelAb());
            jo.put("opengl_es_type", GlEsTypeUtils.getGlEsType(UserAppHelper.getTopAct()));
            jo.put("_lang", lang);
            jo.put("_if_tablet", ifTableInt);
            jo.put("_is_broken", isBrokenInt);
            jo.put("_fst_open_time", firstTime);

            if (AppType.SDK.equals(UserAppHelper.getAppType())) {
                jo.put("proxy", "1");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /**
     * Order matters. User info is built first so event params have commonParams. initSdk runs here
     * when pre-init is disabled, then the event manager starts, and initStatistics finally sets
     * sdkInitialized.
     */
    public static void formalInit(Context context) {
        log("正式初始化SDK");

        commonParams = buildUserInfo(context);

        // With pre-init allowed, this relies on preInit having run initSdk earlier.
        if (!isPreInitAllowed()) {
            initSdk(context);
        }
        EventStatisticManager.getInstance().start(context);
        initStatistics(context);
    }

    /**
     * The name AppsFlyerTracker uses for reportOnInfoChangeWithTrigger.
     */
    public static void reportEvent(String key, String info, int trigger) {
        // Delegates unchanged, with the same stored-value comparison and trigger code.
        reportOnInfoChangeWithTrigger(key, info, trigger);
    }

    /**
     * getUserProps with every value as text, the form the online config request takes.
     */
    public static Map<String, String> getUserProperties() throws JSONException {
        // Returns null when getUserProps has no props. Values become text through String.valueOf;
        // for example, 3 becomes "3" and true becomes "true".
        Map<String, Object> props = getUserProps();
        if (props == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }
}
