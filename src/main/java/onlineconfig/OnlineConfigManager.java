/*
 * Keeps a process-wide set of remote configuration parameters, fetched repeatedly from a remote
 * endpoint and cached in SharedPreferences. init stores the request queue and context and loads
 * the last result hash; start or refresh then builds the request parameter map once and schedules
 * a SyncTask on a single-thread scheduler. Each run posts an encoded, signed request, waits up to
 * 10 seconds, decrypts the reply and passes it to handleResponse. A successful reply updates the
 * parameter map, the stored JSON and hash and a server-clock snapshot, and moves the next sync 30
 * minutes out. Failed runs retry 5 seconds after the previous one ends, up to ten in a row, and
 * readers go through getOnlineParam, which rebuilds the map from preferences when it has not been
 * loaded yet.
 */
package onlineconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.common.common.AppConfigStore;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.net.NetworkUtil;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.utils.AesDecryptUtil;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.LocaleUtils;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.LogUtils;
import com.common.common.utils.NamedThreadFactory;
import com.common.common.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.debug.LaunchFeatureInitializer;
import privacy.PrivacyGate;

import org.json.JSONException;

/**
 * Implementing BaseActivityHelper.OnlineConfig makes getParam and update the entry points that
 * BaseActivityHelper calls.
 */
public class OnlineConfigManager implements BaseActivityHelper.OnlineConfig {

    /**
     * Guards only the creation of the singleton in getInstance.
     */
    private static final Object LOCK = new Object();

    /**
     * Preference key for the last accepted result hash, stored in the file named by
     * onlinePrefsName next to the parameter JSON.
     */
    private static String requestHashKey = "REQUEST_HASH_KEY";
    /**
     * Preference key holding the last accepted paramValueMap as a JSON string, which cacheParams
     * parses back into onlineParams.
     */
    public static String onlineJsonKey = "onlineJson2";
    public static String onlinePrefsName = "onlineSp2";

    private RequestQueue requestQueue;

    private Context context;
    private String timeZone;
    /**
     * Boxed so that null means "not yet read from preferences"; it holds the server's
     * unixTimeStamp value from the last response that carried one.
     */
    private Long serverTime;
    /**
     * SystemClock.elapsedRealtime() taken at the moment serverTime was saved; a value of 0 means
     * there is no usable snapshot.
     */
    public Long dynamicTime;
    /**
     * Becomes true after the first successful sync, and no shown code sets it back to false.
     */
    private boolean synced = false;
    /**
     * True only while a SyncTask run is in progress; resumeSync reads it to avoid restarting in
     * the middle of a run.
     */
    boolean syncing = false;
    /**
     * Built once in start and reused by every scheduled run, so its device and channel fields
     * reflect the state at start time.
     */
    private Map<String, Object> params;
    /**
     * Sent as cache_code so the server can answer with resultCache "same" when nothing has
     * changed.
     */
    private String requestHash;

    /**
     * Stays null until the first read or the first successful sync; each value is a string, with
     * nested JSON kept as JSON text.
     */
    private ConcurrentHashMap<String, String> onlineParams;

    private static volatile OnlineConfigManager instance;

    /**
     * The latest executor created by startSync; start and resumeSync shut it down before they
     * create a replacement.
     */
    ScheduledExecutorService scheduler;

    /**
     * Resolved when the singleton is built, and resolved again after a network failure or whenever
     * it is found empty.
     */
    private String baseUrl = DomainConfigManager.getInstance().getBizDomain("remotecfg");

    private OnlineConfigManager() {
    }

    /**
     * Sends the start event only when isReportEnabled is on; SyncTask calls it on the first
     * attempt of each cycle.
     */
    private void reportSyncStart() {
        if (!isReportEnabled()) {
            return;
        }

        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("name", "start");
        PurchaseStatistics.reportEvent("DBTOnlineConfig2", eventParams, 1);
        PurchaseStatistics.reportCountEvent("DBTOnlineConfigStart2", 4);
    }

    /**
     * count is the task's runCount at the moment of success, meaning the number of failed attempts
     * before it in this cycle; 0 means the first attempt worked.
     */
    private void reportSyncSuccess(int count) {
        if (!isReportEnabled()) {
            return;
        }

        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("result", "success");
        eventParams.put("count", count);

        PurchaseStatistics.reportEvent("DBTOnlineConfig2", eventParams, 1);
        PurchaseStatistics.reportCountEvent("DBTOnlineConfigSuccess2", 4);
    }

    private void reportSyncFailed() {
        if (!isReportEnabled()) {
            return;
        }

        HashMap<String, Object> eventParams = new HashMap<>();
        eventParams.put("result", "failed");
        PurchaseStatistics.reportEvent("DBTOnlineConfig2", eventParams, 1);
        PurchaseStatistics.reportCountEvent("DBTOnlineConfigFailed2", 4);
    }

    /**
     * Reuses the singleton, so calling it again replaces the queue and context. It must run before
     * start, refresh or resumeSync, because buildParams and the scheduled requests use the context
     * and queue set here.
     */
    public static OnlineConfigManager init(Context context, RequestQueue requestQueue) {
        instance = getInstance();
        instance.requestQueue = requestQueue;
        instance.context = context;
        instance.loadRequestHash();
        return instance;
    }



    /**
     * A launch count of 0 or 1 counts as new; from 2 onward the user is no longer new.
     */
    public boolean isNewUser() {
        return ConfigPrefs.getInstance().getLaunchCount(UserAppHelper.curApp()) < 2;
    }


    /**
     * One instance is created per executor, and service is the executor the task runs on, so the
     * task can shut its own executor down. runCount carries over from one periodic run to the next
     * until a reschedule replaces the task.
     */
    class SyncTask extends TimerTask {

        private Context context;
        private ScheduledExecutorService service;
        private RequestQueue queue;
        private Map<String, Object> params;
        private int runCount;

        public SyncTask(ScheduledExecutorService service, Context context, RequestQueue queue,
                        Map<String, Object> params) {
            this.context = context;
            this.service = service;
            this.queue = queue;
            this.params = params;
        }

        @Override
        public void run() {
            // Set before the try block so that the finally block always clears it, whatever path
            // the run takes.
            OnlineConfigManager.this.beginSync();
            try {
                // The start event is reported only on a cycle's first attempt, not on each retry.
                if (runCount == 0) {
                    OnlineConfigManager.this.reportSyncStart();
                }

                String response = OnlineConfigManager.this.requestRemoteParams(context, queue, params);
                String msg = OnlineConfigManager.this.handleResponse(this.context, response);
                // handleResponse returns "0000" only when the response code is "0000"; any other
                // result, including a parse failure, returns "-1" and leads to a retry.
                if ("0000".equals(msg)) {

                    OnlineConfigManager.this.reportSyncSuccess(runCount);
                    LaunchFeatureInitializer.end(LaunchFeatureInitializer.ONLINE_CONFIG);

                    UserAppHelper.LogD("COM-NewOnlineParams", "同步成功,30分钟后再次同步,数据=" + response);
                    runCount = 0;
                    UserAppHelper.getInstance().notifyComplateLauncherTask("updateOnlineConfig" + "2", false);
                    // Shuts down this task's own executor, which stops its periodic schedule, and
                    // starts a new one whose first run comes after 1,800,000 ms, which is 30
                    // minutes.
                    OnlineConfigManager.this.rescheduleSync(this.service, this.context, this.queue, this.params,
                            1800000L, 5000);
                    OnlineConfigManager.this.markSynced();
                } else {
                    onEmptyResponse();
                }

            } catch (InterruptedException e) {
                onSyncError(e);
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                onSyncError(e);
            } catch (TimeoutException e) {
                onSyncError(e);
            } catch (Exception e) {
                UserAppHelper.LogD("COM-NewOnlineParams", "同步程序异常，err:" + e);
                OnlineConfigManager.this.shutdownService(this.service);
            } finally {
                // Clears syncing on every path, so resumeSync can restart after this run.
                OnlineConfigManager.this.finishSync();
            }
        }

        /**
         * Covers any result other than "0000", not only empty ones. It retries without resolving
         * the base URL again.
         */
        private void onEmptyResponse() {
            UserAppHelper.LogD("COM-NewOnlineParams", "json解析数据为空，准备重试");
            retry();
        }

        private void onSyncError(Exception e) {
            if (e != null) {
                UserAppHelper.LogD("COM-NewOnlineParams", "同步失败，err:" + e.getMessage());
            }

            // Resolves the domain again so that the next attempt can go to a different host.
            OnlineConfigManager.this.baseUrl = DomainConfigManager.getInstance().getBizDomain("remotecfg");

            retry();
        }

        // After ten failed attempts, waits 30 minutes before syncing again
        private void retry() {
            // runCount counts consecutive failures. Below ten nothing is rescheduled, and the
            // existing fixed-delay schedule brings the next try 5 s after this run ends. For
            // example, failures 1 to 9 retry on that 5 s delay, and failure 10 reports the failed
            // event and restarts with a 30-minute first delay.
            runCount++;
            long now = System.currentTimeMillis();
            UserAppHelper.LogD("COM-NewOnlineParams", "同步失败，重试runCount:" + runCount + "--当前时间:" + now);
            if (runCount >= 10) {
                UserAppHelper.LogD("COM-NewOnlineParams", "同步失败，重复" + runCount + "次，然后间隔1800000毫秒在开始同步");
                OnlineConfigManager.this.reportSyncFailed();
                runCount = 0;
                OnlineConfigManager.this.rescheduleSync(this.service, this.context, this.queue, this.params,
                        1800000L, 5000);
            }
        }
    }

    /**
     * Shutting down first leaves one periodic task alive per call. On the first start the service
     * is null, which shutdownService accepts.
     */
    private void rescheduleSync(ScheduledExecutorService service, Context context, RequestQueue queue,
                                Map<String, Object> params, long delay, long period) {
        shutdownService(service);
        startSync(context, queue, params, delay, period);
    }

    private void startSync(Context context, RequestQueue queue, Map<String, Object> params, long delay, long period) {
        ScheduledExecutorService s = Executors.newScheduledThreadPool(1,
                new NamedThreadFactory("OnlineConfigNewThreadPool"));
        TimerTask t = new SyncTask(s, context, queue, params);
        // With a fixed delay, each period is counted from the end of the previous run. A run that
        // uses the full 10 s request timeout is therefore followed by the next one about 15 s
        // after it began.
        s.scheduleWithFixedDelay(t, delay, period, TimeUnit.MILLISECONDS);
        // Recorded so that later calls to start or resumeSync shut down this executor rather than
        // an older one.
        scheduler = s;
    }

    private void shutdownService(ScheduledExecutorService service) {
        if (service != null) {
            service.shutdown();
        }
    }

    /**
     * The timestamp and zone are applied before the code is checked, so they are saved even for a
     * response whose code is not "0000". A missing code or paramValueMap throws a
     * NullPointerException, which is caught and yields "-1".
     */
    private String handleResponse(Context context, String result) {
        String msg = "-1";
        try {
            JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
            JsonElement code = jsonObject.get("code");
            JsonElement timeMillis = jsonObject.get("unixTimeStamp");
            if (timeMillis != null) {
                saveServerTime(timeMillis.getAsLong());
            }
            JsonElement time = jsonObject.get("zoneTime");
            if (time != null) {
                setServerTimeZone(time.getAsString());
            }
            if (code.isJsonPrimitive() && "0000".equals(code.getAsJsonPrimitive().getAsString())) {
                JsonObject jo = (JsonObject) jsonObject.get("paramValueMap");
                // resultCache "same" means the server saw a matching cache_code. The stored JSON
                // and the in-memory map are left as they are, but the call still counts as a
                // success.
                boolean isSameData = jo.has("resultCache") && "same".equals(jo.get("resultCache").getAsString());

                // Added before serialisation, so the stored JSON and the map both carry
                // _cur_req_ver, which callers can read through getOnlineParam.
                jo.addProperty("_cur_req_ver", AppVersionHelper.getInstance().getRequestVersion(context));
                String targetResult = jo.toString();
                if (isSameData) {
                    LogUtils.debug("COM-NewOnlineParams", "请求缓存生效中，忽略下发的参数配置");
                } else {
                    // The hash is stored only when new data arrives; saveRequestHash ignores an
                    // empty hash.
                    if (jsonObject.has("resultHashCode")) {
                        String requestHash = jsonObject.get("resultHashCode").getAsString();
                        saveRequestHash(requestHash);
                        LogUtils.debug("COM-NewOnlineParams", "保存下发的参数配置，hash = " + requestHash);
                    }
                    // Written to preferences first, so that a later cold start reads the same data
                    // that cacheParams loads now.
                    this.putPrefString(context, onlineJsonKey, targetResult);
                    this.cacheParams(targetResult);
                    LogUtils.debug("COM-NewOnlineParams", "请求缓存不生效，保存下发的参数配置");
                }
                return "0000";
            }
        } catch (Exception e) {
            UserAppHelper.LogD("COM-NewOnlineParams", "同步程序异常，返回数据解析异常:" + e);
        }
        return msg;
    }

    /**
     * Serialises params with Gson, encodes and signs the JSON with CryptoUtils, and sends both in
     * the query string of a POST with scVer 1.1. It blocks for up to 10 s on the future, so it
     * runs on the scheduler thread and not on the caller of start.
     */
    private String requestRemoteParams(Context context, RequestQueue queue, Map<String, Object> params)
            throws Exception {
        RequestFuture<String> future = RequestFuture.newFuture();
        String parameters = new Gson().toJson(params);
        UserAppHelper.LogD("COM-NewOnlineParams", "请求参数为 == " + parameters);
        String encodeData = CryptoUtils.encodeData(parameters);
        String sign = CryptoUtils.sign(parameters);
        String apiParams = String.format(Locale.ENGLISH, "?ENCODE_DATA=%s&sign=%s&scVer=%s", encodeData, sign, "1.1");
        StringRequest request = new StringRequest(Request.Method.POST, getFullUrl("/DbtRemoteConfig/getParameter/obtain" + apiParams), future, future) {
            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        };
        // The tag lets the queue cancel this request together with others under the same tag.
        request.setTag("OnlineConfigNewThread");
        queue.add(request);
        String response = future.get(10000, TimeUnit.MILLISECONDS);
        // The response body is encrypted; only the decrypted text reaches handleResponse.
        String json = AesDecryptUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "0000000000000000");
        UserAppHelper.LogD("COM-NewOnlineParams", "json解密成功：" + json);
        return json;
    }

    /**
     * A non-empty argument overrides the value from UserAppHelper; for example, refresh passes ""
     * for the channel, so getAppChannelStatic is used. Any exception in the outer try is rethrown
     * as a RuntimeException, which reaches the caller of start.
     */
    private Map<String, Object> buildParams(Context context, String umengAppkey, String channel, String version) {
        try {
            String key = UserAppHelper.getUmengAppKey();
            String versionName = UserAppHelper.getVersionName(context);
            String ch = UserAppHelper.getAppChannelStatic();

            String ak = TextUtils.isEmpty(umengAppkey) ? key : umengAppkey;
            String ache = TextUtils.isEmpty(channel) ? ch : channel;
            String av = TextUtils.isEmpty(version) ? versionName : version;
            // SDK-type apps send the channel's app id as _dbt_id; other types send the resolved
            // app key.
            String dbtId = AppType.SDK.equals(UserAppHelper.getAppType()) ? ChannelInfoUtils.getAppId(UserAppHelper.curApp()) : ak;
            // The install time is always formatted in Asia/Shanghai; for example, instTime 0 gives
            // "1970-01-01 08:00:00".
            TimeZone curZone = TimeZone.getTimeZone("Asia/Shanghai");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            long instTime = UserAppHelper.getFirstInstallTime();
            sdf.setTimeZone(curZone);
            String instrDate = sdf.format(new Date(instTime));
            boolean isTest = BaseActivityHelper.getAppDebugStatic() != 0;
            Map<String, Object> params = new HashMap<>();
            params.put("_pkg", UserAppHelper.getAppPkgName(context));
            String manu = Build.MANUFACTURER;
            params.put("_manufacturer", manu == null ? "UNKNOWN" : manu);
            String brand = Build.BRAND;
            params.put("_brand", brand == null ? "UNKNOWN" : brand);
            params.put("afsource", UserAppHelper.getAppsflyerMedia());
            params.put("afcampaign", UserAppHelper.getAppsflyerCamp());
            params.put("zone", UserAppHelper.getOsTimeZone(context));
            params.put("_ad_id", BaseActivityHelper.getAdzConfigAppId());

            String model = Build.MODEL;
            params.put("_dev_model", model == null ? "UNKNOWN" : model);
            params.put("_inst_time", instrDate);
            params.put("_inst_ver", BaseActivityHelper.getInstallVersion(context));
            params.put("_ori_chnl", UserAppHelper.getUmengChannel());
            params.put("_os_version", Build.VERSION.SDK_INT);
            String cfgFlag = ChannelConfig.getInstance().getChannelFlag();
            params.put("_chnl_flag", cfgFlag);
            String cfg2Flag = ChannelConfig.getInstance().getChannel2Flag();
            params.put("_chnl2_flag", cfg2Flag);
            String country = ChannelConfig.getInstance().getChannelCountry();
            params.put("_chnl_country", country);
            String azb = ChannelConfig.getInstance().getChannelAzb();
            params.put("_chnl_azb", azb);
            String eabtest = ChannelConfig.getInstance().getChannelAb();
            params.put("_chnl_ab", eabtest);
            params.put("_dbt_id", dbtId);
            // The device id is sent only when PrivacyGate allows it, and an empty string is sent
            // otherwise.
            String did = PrivacyGate.isDeviceIdAllowed() ? UserAppHelper.getDeviceId(false) : "";
            params.put("_dev_id", did);
            params.put("_chnl", ache);
            params.put("lang", LocaleUtils.getInstance().getLanguage(context));
            params.put("_app_version", av);
            params.put("is_new", isNewUser());
            params.put("_region", DeviceUtils.getRegion(context));
            // cache_code is sent only once a hash has been loaded or saved, so the first request
            // ever always receives full data.
            if (getRequestHash() != null) {
                params.put("cache_code", getRequestHash());
            }

            if (isTest) {
                params.put("is_test", true);
            }

            boolean isSdk = AppType.SDK.equals(UserAppHelper.getAppType());
            if (isSdk) {
                params.put("proxy", "1");
            }

            String companyName = ChannelInfoUtils.getCompanyName();
            if (!TextUtils.isEmpty(companyName)) {
                params.put("_company_name", companyName);
            }

            // A JSONException while reading user properties is only printed, and the parameters
            // gathered so far are still returned.
            try {
                Map<String, String> userProperty = NDStatisticHelper.getUserProperties();
                if (userProperty == null) {
                    LogUtils.warn("COM-NewOnlineParams", "注意，用户设置的用户属性获取不到");
                } else {
                    LogUtils.info("COM-NewOnlineParams", "用户设置的用户属性为 = " + userProperty.toString());
                    Set<String> keySet = userProperty.keySet();
                    // User properties are added last, so one that shares a key with an earlier
                    // field, such as lang, replaces that field's value.
                    for (String key1 : keySet) {
                        params.put(key1, userProperty.get(key1));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return params;
        } catch (Exception e) {
            throw new RuntimeException("没有UMENG_APPKEY");
        }
    }

    /**
     * Double-checked locking; instance is volatile so that other threads see a fully built object.
     */
    public static OnlineConfigManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new OnlineConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when the key is absent or when anything throws. The first call fills the map from
     * the stored JSON of the current app.
     */
    public static String getOnlineParam(String key) {
        String value = "";
        try {
            if (getInstance().onlineParams == null) {
                SharedPreferences sp = getPrefs(UserAppHelper.curApp());
                String jsonParam = sp.getString(onlineJsonKey, "");
                getInstance().cacheParams(jsonParam);
            }

            if (getInstance().onlineParams.containsKey(key)) {
                value = getInstance().onlineParams.get(key);
            }
        } catch (Exception ignored) {

        }

        return value;
    }

    /**
     * All of this class's own keys live in this private file; the server-time values go through
     * SharedPreferencesUtil instead.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(onlinePrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Rebuilds params, cancels the current schedule and runs the first sync at once, then repeats
     * 5 s after each run.
     */
    public OnlineConfigManager start(String umengAppkey, String channel, String version) {
        Map<String, Object> newParams = buildParams(context, umengAppkey, channel, version);
        params = newParams;
        rescheduleSync(scheduler, context, requestQueue, params, 0L, 5000L);
        return getInstance();
    }

    /**
     * The launcher task is registered only when the network is up, and a successful SyncTask run
     * reports it complete. The ONLINE_CONFIG feature is begun here and ended on success, and the
     * domain config is fetched before the sync starts.
     */
    public OnlineConfigManager refresh() {
        if (NetworkUtil.isNetworkAvailable(context)) {
            UserAppHelper.getInstance().registerLauncherTask("updateOnlineConfig" + "2",false);
        }
        LaunchFeatureInitializer.begin(LaunchFeatureInitializer.ONLINE_CONFIG);
        DomainConfigManager.getInstance().fetchOnlineConfig();
        return start("", "", "");
    }

    /**
     * Returns false and does nothing while a run is in progress; otherwise it restarts at once
     * with the params from the last start.
     */
    public boolean resumeSync() {
        if (!syncing) {
            rescheduleSync(scheduler, context, requestQueue, params, 0, 5000L);
            return true;
        }
        return false;
    }

    public boolean isReportEnabled() {
        return AppConfigStore.getBoolean("isReportDBTOnlineConfigSyncResult", false);
    }

    /**
     * An empty stored value leaves the current requestHash unchanged.
     */
    void loadRequestHash() {
        LogUtils.debug("COM-NewOnlineParams", "getCachedRequestHash begin...");
        SharedPreferences sp = getPrefs(UserAppHelper.curApp());
        String requestHash = sp.getString(requestHashKey, "");
        if (!TextUtils.isEmpty(requestHash)) {
            LogUtils.debug("COM-NewOnlineParams", "getCachedRequestHash " + requestHash);
            this.requestHash = requestHash;
        }
    }

    void saveRequestHash(String hash) {
        if (!TextUtils.isEmpty(hash)) {
            this.requestHash = hash;
            SharedPreferences sp = getPrefs(UserAppHelper.curApp());
            SharedPreferences.Editor speEditor = sp.edit();
            speEditor.putString(requestHashKey, hash);
            speEditor.apply();
        }
    }

    public boolean isSynced() {
        return synced;
    }

    void finishSync() {
        syncing = false;
    }

    /**
     * Returns a copy, so changes made by the caller never reach the shared map.
     */
    HashMap<String, String> getCachedParams() {
        if (getInstance().onlineParams == null) {
            SharedPreferences sp = getPrefs(UserAppHelper.curApp());
            String jsonParam = sp.getString(onlineJsonKey, "");
            getInstance().cacheParams(jsonParam);
        }
        return new HashMap<>(instance.onlineParams);
    }

    public String getRequestHash() {
        return requestHash;
    }

    /**
     * Pairs the server time with the monotonic elapsedRealtime clock, so later estimates do not
     * depend on the device wall clock.
     */
    private void saveServerTime(long millis) {
        serverTime = millis;
        dynamicTime = SystemClock.elapsedRealtime();
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_ServerTimeKey", millis);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", dynamicTime);
    }

    private void resetServerTime() {
        serverTime = 0L;
        dynamicTime = 0L;
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_ServerTimeKey", 0L);
        SharedPreferencesUtil.getInstance().setLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", 0L);
    }

    void setServerTimeZone(String res) {
        if (res != null) {
            timeZone = res;
            SharedPreferencesUtil.getInstance().setString(UserAppHelper.curApp(), "DBT_ServerTimeZoneKey", res);
        }
    }

    /**
     * Returns null when nothing is stored or when the stored zone is empty.
     */
    public String getServerTimeZone() {
        if (timeZone == null) {
            timeZone = SharedPreferencesUtil.getInstance().getString(UserAppHelper.curApp(), "DBT_ServerTimeZoneKey", "");
        }
        return TextUtils.isEmpty(timeZone) ? null : timeZone;
    }

    // Server time estimated from the last synced timestamp plus elapsed time since then
    public long getCurrentServerTime() {
        long sTime = getServerTime();
        if (sTime == 0) {
            return 0;
        }

        long now = SystemClock.elapsedRealtime();
        long dTime = getDynamicServerTime();
        // elapsedRealtime restarts at boot, so a stored dTime greater than now comes from before a
        // reboot; in that case the snapshot is cleared and 0 returned. For example, sTime
        // 1,000,000, dTime 50,000 and now 80,000 give 1,030,000.
        if (dTime != 0 && dTime <= now) {
            return sTime + (now - dTime);
        }

        resetServerTime();
        return 0;
    }


    /**
     * Resolves the domain again when the cached base is empty, so a blank value at construction
     * does not last.
     */
    private String getFullUrl(String path) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = DomainConfigManager.getInstance().getBizDomain("remotecfg");
        }
        UserAppHelper.LogD("COM-NewOnlineParams", "getFullUrl  curBaseUrl:" + baseUrl);
        return baseUrl + path;
    }

    /**
     * Loaded lazily from preferences, defaulting to 0 when nothing was saved.
     */
    private long getDynamicServerTime() {
        if (dynamicTime == null) {
            dynamicTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "DBT_DynamicServerTimeKey", 0L);
        }
        return dynamicTime;
    }

    private long getServerTime() {
        if (serverTime == null) {
            serverTime = SharedPreferencesUtil.getInstance().getLong(UserAppHelper.curApp(), "DBT_ServerTimeKey", 0L);
        }
        return serverTime;
    }

    private void markSynced() {
        synced = true;
    }

    void beginSync() {
        syncing = true;
    }

    private void putPrefString(Context context, String key, String value) {
        SharedPreferences sp = getPrefs(context);
        SharedPreferences.Editor speEditor = sp.edit();
        speEditor.putString(key, value);
        speEditor.apply();
    }

    /**
     * Always leaves onlineParams non-null. An empty string or "{}" keeps the existing entries;
     * other input clears the map and refills it. Primitives become their string form, so 5 becomes
     * "5", while objects, arrays and JSON null become JSON text. Input that does not parse as an
     * object leaves the map empty.
     */
    private void cacheParams(String jsonParam) {
        if (OnlineConfigManager.instance.onlineParams == null) {
            instance.onlineParams = new ConcurrentHashMap<>();
        }
        if (!TextUtils.isEmpty(jsonParam) && !"{}".equals(jsonParam)) {
            try {
                JsonObject jo = (JsonObject) new JsonParser().parse(jsonParam);
                getInstance().onlineParams.clear();
                Set<Map.Entry<String, JsonElement>> set = jo.entrySet();
                if (set != null) {
                    Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, JsonElement> item = iterator.next();
                        String key = item.getKey();
                        JsonElement jsonValue = item.getValue();
                        String value = "";
                        if (jsonValue != null && jsonValue.isJsonPrimitive()) {
                            value = jsonValue.getAsString();
                        } else if (jsonValue != null) {
                            value = jsonValue.toString();
                        }
                        if (value != null && key != null) {
                            getInstance().onlineParams.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                getInstance().onlineParams.clear();
            }
        }
    }

    /**
     * BaseActivityHelper.getOnlineConfigParams.
     */
    @Override
    public String getParam(String key) {
        return getOnlineParam(key);
    }

    /**
     * BaseActivityHelper.updateOnlineConfig (OnlineConfigTask): starts the sync on the shared
     * Volley queue.
     */
    @Override
    public void update(Context ctx) {
        // Re-initialises with the shared Volley queue of ctx, then refreshes, which restarts the
        // sync immediately.
        init(ctx, VolleySingleton.getInstance(ctx).getRequestQueue()).refresh();
    }
}
