/*
 * Collects app events in an in-memory map, saves them to a local SQLite table and uploads them in
 * batches to a remote endpoint from a single-thread scheduled executor. init must run first. It
 * stores the context, request queue and executor and opens the database, and until it has run,
 * onEvent and onAppBackgrounded return without doing anything. onEvent caches each event. Once an
 * upload run has set reported, onEvent also hands a flush task to the injected executor.
 * onAppBackgrounded starts the polling loop. Each UploadTask run flushes the cache, picks a batch
 * that shares one upid, posts it encrypted, deletes it on a "0" reply and then reschedules polling
 * through onUploadSuccess or onUploadGaveUp.
 */
package com.common.common.statistic2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.net.NetworkUtil;
import com.common.common.statistic.RemoteConfig;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.DeviceUtils;
import com.common.common.utils.InstallInfoManager;
import com.common.common.utils.LogUtils;
import com.common.common.utils.NamedThreadFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class StatisticsManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile StatisticsManager instance;
    private Context context;

    /**
     * Created on the first flush and reused for every later flush.
     */
    private CacheFlushTask cacheFlushTask;
    private StatisticsDbHelper dbHelper;
    /**
     * Keyed by the millisecond timestamp taken in onEvent, so two events in the same millisecond
     * share a key and the later one replaces the earlier. Guarded by synchronizing on the map
     * itself.
     */
    private LinkedHashMap<String, StatisticsBean2> cache;
    /**
     * Batches read back from the database, grouped by upid in insertion order. fetchPendingData
     * hands out one group per call and keeps the others for later calls.
     */
    private LinkedHashMap<String, ArrayList<StatisticsBean2>> failedCache;

    private Gson gson;
    private RequestQueue requestQueue;
    private ScheduledExecutorService scheduler;
    private ExecutorService executor;
    /**
     * Set true by the first UploadTask run that finds the database ready, and reset to false by
     * isDbReady when there is no helper. Until it is true, onEvent leaves events in memory only.
     */
    private boolean reported = false;
    private ScheduledFuture<?> scheduledFuture;
    private static boolean initialized;

    /**
     * Counts events since the last flush; both flush paths set it back to zero.
     */
    private int clickCount;

    /**
     * Static and synchronized, so concurrent callers are handled one at a time.
     */
    public static synchronized void onEvent(String eventId, String label) {
        if (!StatisticsManager.isInitialized()) {
            return;
        }
        StatisticsManager.getInstance().log("\u89e6\u53d1\u4e8b\u4ef6\u7edf\u8ba1onEvent  event_id(\u4e8b\u4ef6ID)/label(\u4e8b\u4ef6\u540d\u79f0)\uff1a" + eventId + "/" + label);

        String date = getInstance().getDate();
        StatisticsBean2 bean = getInstance().createBean(eventId, label, date);
        String ts = System.currentTimeMillis() + "";
        getInstance().putCache(ts, bean);
        // Before the first upload run, cached events reach the database only through
        // flushCacheToDb at the start of uploadData.
        if (getInstance().reported) {
            // 初始化DB
            getInstance().initDbIfNeeded(UserAppHelper.curApp());
            getInstance().flushOnThreshold();
        }
    }

    private StatisticsManager() {
    }


    /**
     * Gathers channel, install and device identifiers. If the channel lookup fails, the result is
     * null. A failure in a later setter leaves a partly filled bean, because the object already
     * exists by then. scheduleUpload stops when the result is null.
     */
    private RqStatisBean2 buildRequestBean() {
        RqStatisBean2 requestBean = null;
        try {
            String chnlCode = ChannelConfig.getInstance().getChannel();

            requestBean = new RqStatisBean2();
            requestBean.setAdId(ChannelConfig.getInstance().getAdId() + "");
            requestBean.setOriChnl(ChannelConfig.getInstance().getOriginalChannel());
            requestBean.setAppId(ChannelInfoUtils.getInstance().getAppId());
            requestBean.setPkg(UserAppHelper.curApp().getPackageName());
            requestBean.setChnl(chnlCode);
            requestBean.setDevType("1");
            requestBean.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
            requestBean.setDeviceId(DeviceUtils.getOrCreateDeviceId(false));
            requestBean.setAdrid(DeviceUtils.getAndroidId());
            requestBean.setImei(DeviceUtils.getDeviceIdImei());
            requestBean.setImsi(DeviceUtils.getSubscriberId2());
            requestBean.setDevsn(DeviceUtils.getSerial());
            requestBean.setMac(DeviceUtils.getMacAddress(null));
            requestBean.setAfid(ChannelInfoUtils.getAfId(UserAppHelper.curApp()));
            requestBean.setCamp(ChannelInfoUtils.getCampaign(UserAppHelper.curApp()));
            requestBean.setSite_id(ChannelInfoUtils.getSiteId(UserAppHelper.curApp()));
            requestBean.setMedia(ChannelInfoUtils.getMedia(UserAppHelper.curApp()));
            requestBean.setFstTime(ConfigPrefs.getFirstLaunchTime(context));
            requestBean.setInstallVer(InstallInfoManager.getInstance().getInstallVersion(context));
            requestBean.setTimeSp(System.currentTimeMillis());
        } catch (Exception e) {
            log("\u6784\u5efarequestBean\u51fa\u9519\uff0c" + e.getMessage());
        }
        return requestBean;
    }


    /**
     * Writes every cached bean in one transaction while holding the cache lock, then clears the
     * map, so an event is held in either memory or the database but not both.
     */
    private void flushCacheToDb(boolean netAvailable) {
        if (cache == null || cache.isEmpty()) {
            return;
        }
        log("\u5c06\u7f13\u5b58\u5199\u5165\u5230\u672c\u5730DB cache size:" + cache.size());
        synchronized (cache) {
            dbHelper.insertOrReplaceInTx(cache.values());
            cache.clear();
        }

        clickCount = 0;
    }


    private void initDbIfNeeded(Context context) {
        if (!isDbReady()) {
            initDb(context);
        }
    }


    private void deleteSyncedData(List<StatisticsBean2> entityList) {
        dbHelper.deleteInTx(entityList);
    }

    /**
     * Returns 1 when the server accepts the batch or there is nothing to send. It returns -1 when
     * there is no network, the reply is not "0", or any exception occurs. On failure the rows stay
     * in the database with the upid that fetchPendingData gave them.
     */
    private int uploadData(RqStatisBean2 requestBean) {
        int result = -1;
        boolean networkAvailable = isNetworkAvailable();
        flushCacheToDb(networkAvailable);

        if (networkAvailable) {
            List<StatisticsBean2> entityList = fetchPendingData();
            try {
                if (entityList != null && !entityList.isEmpty()) {
                    // The request's uuid is the upid the whole batch shares.
                    requestBean.setUuid(entityList.get(0).getUpid());
                    // Uses the version stored on the first event and falls back to the running
                    // app's version when that is empty.
                    if (TextUtils.isEmpty(entityList.get(0).getVer())) {
                        requestBean.setAppVer(getAppVersion(UserAppHelper.curApp()));
                    } else {
                        requestBean.setAppVer(entityList.get(0).getVer());
                    }
                    String mac = DeviceUtils.getSystemMac();
                    requestBean.setOaid(mac == null ? "" : mac);
                    requestBean.setData((ArrayList<StatisticsBean2>) entityList);

                    String status;

                    // Runs the request on this thread and waits up to 10 s. Volley errors come
                    // back here as ExecutionException and slow replies as TimeoutException.
                    status = postToServer(requestBean);
                    status = parseResult(status);
                    if ("0".equals(status)) {
                        log("\u4e0a\u4f20\u670d\u52a1\u5668\u6210\u529f");
                        deleteSyncedData(entityList);
                        log("\u5220\u9664\u5df2\u540c\u6b65\u7684\u672c\u5730\u6570\u636e");
                        result = 1;
                    } else {
                        log("\u540c\u6b65\u5931\u8d25");
                    }
                } else {
                    log("\u6ca1\u6709\u8981\u540c\u6b65\u7684\u6570\u636e");
                    result = 1;
                }

            } catch (InterruptedException e) {
                log("\u540c\u6b65\u5931\u8d25\uff0cInterruptedException:" + e.getMessage());
                // Restores the interrupt flag that future.get cleared, so the executor still sees
                // the interruption.
                Thread.currentThread().interrupt();
            } catch (ExecutionException e) {
                log("\u540c\u6b65\u5931\u8d25\uff0cExecutionException:" + e.getMessage());
            } catch (TimeoutException e) {
                log("\u540c\u6b65\u5931\u8d25 TimeoutException:" + e.getMessage());

            } catch (Exception e) {
                log("\u540c\u6b65\u7a0b\u5e8f\u5f02\u5e38\uff0cerr:" + e);
            }
        } else {
            log("\u6ca1\u6709\u7f51\u7edc");
        }

        return result;
    }


    /**
     * Builds the POST form: tag mapped to statver, the encrypted JSON under ENCODE_DATA, and a
     * signature computed over the plain JSON.
     */
    private HashMap<String, String> encryptParams(String data, String statver, String tag) throws Exception {
        HashMap<String, String> ret = new HashMap<>();
        ret.put(tag, statver);
        ret.put("ENCODE_DATA", CryptoUtils.encrypt(data));
        ret.put("sign", CryptoUtils.sign(data));
        log("\u52a0\u5bc6\u540e\uff1a" + ret.toString());
        return ret;
    }

    public static StatisticsManager getInstance() {
        if (instance == null) {
            synchronized (StatisticsManager.class) {
                if (instance == null) {
                    instance = new StatisticsManager();
                }
            }
        }
        return instance;
    }


    /**
     * Assigns the helper before opening it, then opens a writable database and hands it to the
     * DAO. Exceptions from the open or the setup are caught and ignored.
     */
    private void initDb(Context context) {
        dbHelper = new StatisticsDbHelper(context, null);

        try {
            SQLiteDatabase openHelper = dbHelper.getWritableDatabase();
            dbHelper.initialize(openHelper, new StatisticsDao2());
        } catch (Exception e) {

        }
    }


    /**
     * Prefers the queue passed to init and otherwise builds a Volley queue from the stored
     * context.
     */
    private RequestQueue getRequestQueue() {
        return requestQueue == null ? Volley.newRequestQueue(context) : requestQueue;
    }


    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }


    /**
     * Has a side effect: when there is no helper it clears reported, which stops onEvent from
     * flushing.
     */
    private boolean isDbReady() {
        if (dbHelper == null) {
            reported = false;
            return false;
        } else {
            return true;
        }
    }

    /**
     * Creates the single-thread scheduler on first use. It returns without scheduling anything
     * when no request bean can be built or the bean has no appId. With a fixed delay, nextDelay
     * runs from the end of one run to the start of the next, so runs never overlap. For example,
     * uploadNow runs at once and then every 2000 ms until the task finishes.
     */
    private void scheduleUpload(long initialDelay, final long nextDelay) {
        if (scheduler == null) {
            scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("Statistics2ThreadPool"));
        }
        RqStatisBean2 rqBean = buildRequestBean();
        if (rqBean == null) {
            return;
        }
        if (TextUtils.isEmpty(rqBean.getAppId())) {
            return;
        }
        UploadTask uploadTask = new UploadTask(buildRequestBean());
        // Replaces the stored future; each caller cancels the previous one first.
        scheduledFuture = scheduler.scheduleWithFixedDelay(uploadTask, initialDelay, nextDelay, TimeUnit.MILLISECONDS);
    }


    /**
     * Serializes the whole request, including its data list, then encrypts and signs it under
     * statVer "3.1".
     */
    private HashMap<String, String> buildParams(RqStatisBean2 requestBean) throws Exception {
        String dataJson = getGson().toJson(requestBean, RqStatisBean2.class);
        log("\u5165\u53c2json\uff1a" + dataJson);
        HashMap<String, String> params = encryptParams(dataJson, "3.1", "statVer");
        return params;
    }

    /**
     * With a threshold of 1, every call submits a flush to the executor injected by init.
     */
    private void flushOnThreshold() {
        clickCount++;

        if (clickCount >= 1) {
            log("\u70b9\u51fb\u6b21\u6570\u8d85\u8fc7\u9608\u503c1");
            if (cacheFlushTask == null) {
                cacheFlushTask = new CacheFlushTask();
            }

            executor.execute(cacheFlushTask);
            clickCount = 0;
        }
    }

    /**
     * Reads the remote value eventfreq_s in seconds and returns milliseconds, so "30" gives 30000.
     * A missing or unparsable value gives 60000.
     */
    private long getPollInterval() {
        String freq = RemoteConfig.INSTANCE.getString("eventfreq_s");
        if (TextUtils.isEmpty(freq)) {
            return 60 * 1000;
        }
        log("\u83b7\u53d6\u5728\u7ebf\u53c2\u6570\u7684\u8f6e\u8be2\u65f6\u95f4(\u79d2)\uff1a" + freq);
        long pollTime;
        try {
            pollTime = Integer.valueOf(freq);
        } catch (Exception e) {
            log("\u5728\u7ebf\u53c2\u6570\u8f6c\u6362\u5931\u8d25\uff1a" + freq);
            return 60 * 1000;
        }
        return pollTime * 1000;
    }

    private static boolean isNetworkAvailable() {
        return NetworkUtil.isConnected(UserAppHelper.curApp());
    }

    /**
     * Form-encoded POST with a 10 s socket timeout, no retries and a backoff multiplier of 1.0, so
     * each attempt fails or returns within one timeout.
     */
    private class PostStringRequest extends StringRequest {

        private HashMap<String, String> params;

        public PostStringRequest(int method, String url, HashMap<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, url, listener, errorListener);
            this.params = params;
            setRetryPolicy(
                    new DefaultRetryPolicy(10000,
                            0,
                            1.0F));
        }

        @Override
        protected Map<String, String> getParams() throws AuthFailureError {
            // Supplies the form body; without params, Volley's default is used.
            return params == null ? super.getParams() : params;
        }
    }


    /**
     * Each event gets its own 32-character uuid and status 1, the status that fetchPendingData
     * queries for.
     */
    private StatisticsBean2 createBean(String eventId, String label, String date) {
        StatisticsBean2 bean = new StatisticsBean2();
        bean.setUuid(generateUpid());
        bean.setEvent(eventId);
        bean.setLabel(label);
        bean.setTstamp(System.currentTimeMillis());
        bean.setDate(date);
        bean.setStatus(1);
        bean.setVer(getAppVersion(UserAppHelper.curApp()));
        return bean;
    }

    /**
     * Chooses the next batch in priority order. First, a group left in failedCache is returned
     * with no database query. Next, rows returned by findByStatusWithUpid are grouped by upid; the
     * first group is returned and the rest kept. Otherwise up to 100 pending rows are read: those
     * matching the first row's version from the version-limited query, or else any pending rows.
     * Example: if the second query returns 3 rows with upid A and 2 with B, this call returns A's
     * 3 and the next call returns B's 2 without touching the database.
     */
    private ArrayList<StatisticsBean2> fetchPendingData() {

        List<StatisticsBean2> list = new ArrayList<>();
        // The grouped maps only ever hold non-empty lists, so the returned group is never empty.
        if (failedCache != null && !failedCache.isEmpty() && failedCache.size() > 0) {
            String upid = (String) failedCache.keySet().toArray()[0];
            log("\u53d1\u73b0\u6709\u4e0a\u4f20\u4e0d\u6210\u529f\u7684\u7f13\u5b58\u6570\u636ekey\uff1a" + upid);
            list = failedCache.get(upid);
            failedCache.remove(upid);
            log("\u53d1\u73b0\u6709\u4e0a\u4f20\u4e0d\u6210\u529f\u7684\u7f13\u5b58\u6570\u636e\u6761\u6570\uff1a" + list.size());
            return (ArrayList<StatisticsBean2>) list;
        }

        String key = "";
        List<StatisticsBean2> dbList = dbHelper.findByStatusWithUpid(1);
        if (dbList != null && !dbList.isEmpty()) {
            log("\u67e5\u8be2\u672c\u5730DB\u4e0a\u4f20\u4e0d\u6210\u529f\u7684\u6570\u636e\u6761\u6570\uff1a" + dbList.size());

            if (failedCache == null) {
                failedCache = new LinkedHashMap<>();
            }

            for (StatisticsBean2 entity : dbList) {
                if (TextUtils.isEmpty(key)) {
                    key = entity.getUpid();
                }

                if (failedCache.containsKey(entity.getUpid())) {
                    failedCache.get(entity.getUpid()).add(entity);
                } else {
                    ArrayList<StatisticsBean2> pros = new ArrayList<>();
                    pros.add(entity);
                    failedCache.put(entity.getUpid(), pros);
                }
            }

            list = failedCache.remove(key);

        } else {
            List<StatisticsBean2> nowList = dbHelper.findByStatusAndVerLimit(1,
                    100,
                    getAppVersion(UserAppHelper.curApp()));

            if (nowList != null && !nowList.isEmpty()) {
                log("\u53d1\u73b0\u4e0a\u4e00\u7248\u672c\u6709\u6ca1\u6709\u4e0a\u4f20\u7684\u6570\u636e(\u6700\u5927\u6761\u6570100)\u6761\u6570:" + nowList.size());
                String ver = "";
                // Only rows with the same version as the first one are kept, so one request never
                // mixes app versions.
                for (StatisticsBean2 entity : nowList) {
                    if (TextUtils.isEmpty(ver)) {
                        ver = entity.getVer();
                        log("\u4e0a\u4e00\u7248\u672c\u7684\u7248\u672c\u53f7:" + ver);
                    }

                    if (entity.getVer().equals(ver)) {
                        list.add(entity);
                    }

                }
            } else {
                list = dbHelper.findByStatusWithLimit(1, 100);
                log("\u67e5\u8be2\u672c\u5730DB\u672a\u4e0a\u4f20\u7684\u6570\u636e\u6761\u6570(\u6700\u5927\u6761\u6570100)\uff1a" + list.size());
            }
            if (!list.isEmpty()) {
                log("\u6700\u7ec8\u51c6\u5907\u4e0a\u62a5\u7684\u6570\u636e\u6761\u6570(\u6700\u5927\u6761\u6570100)\uff1a" + list.size());

                // Stamps the new batch with a fresh upid and writes it back, so the batch keeps
                // that id if the upload fails.
                String upid = generateUpid();
                for (StatisticsBean2 bean2 : list) {
                    bean2.setUpid(upid);
                }

                dbHelper.insertOrReplaceInTx(list);
            }
        }

        log("\u51c6\u5907\u4e0a\u4f20\u7684\u6570\u636e\u6761\u6570\uff1a" + list.size());
        // uploadData casts the result to ArrayList for setData, so any other List type is copied
        // into one.
        if (list instanceof ArrayList) {
            return (ArrayList<StatisticsBean2>) list;
        } else {
            ArrayList<StatisticsBean2> tmp = new ArrayList<>();
            tmp.addAll(list);
            return tmp;
        }
    }

    /**
     * Builds a yyyyMMdd number in GMT+8 from y*10000 + m*100 + d. For four-digit years that is
     * already eight digits; any other length falls back to zero-padded formatting.
     */
    private String getDate() {
        // 统一成东八区
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        int num = y * 10000 + m * 100 + d;
        String ret = num + "";

        String dateStr = ret.length() == 8 ? ret : String.format(Locale.CHINA, "%d%02d%02d",
                y, m, d);
        return dateStr;
    }


    /**
     * Must run before any other entry point. It sets the static initialized flag last, after the
     * database is open.
     */
    public static StatisticsManager init(Context context, RequestQueue requestQueue, ExecutorService executorService) {
        StatisticsManager.getInstance().context = context;
        StatisticsManager.getInstance().requestQueue = requestQueue;
        StatisticsManager.getInstance().executor = executorService;
        StatisticsManager.getInstance().initDb(context);

        StatisticsManager.getInstance().log("\u521d\u59cb\u5316\u5b8c\u6210");
        StatisticsManager.initialized = true;
        return getInstance();
    }

    /**
     * Prepends the business domain configured for "oldevent" to the given path.
     */
    private String getUrl(String url) {
        String domainPrefix = null;
        if (UserAppHelper.isDebugVersion()) {
            domainPrefix = DomainConfigManager.getInstance().getBizDomain("oldevent");
        } else {
            domainPrefix = DomainConfigManager.getInstance().getBizDomain("oldevent");
        }
        return domainPrefix + url;
    }

    /**
     * A response of "0" counts as status "0". A null response throws inside the try and yields
     * "-1".
     */
    private String parseResult(String result) {
        String status = "-1";
        try {
            if ("0".equals(result.trim())) {
                status = "0";
            }
        } catch (Exception e) {
            log("\u540c\u6b65\u7a0b\u5e8f\u5f02\u5e38\uff0c\u8fd4\u56de\u6570\u636e\u89e3\u6790\u5f02\u5e38:" + e);
        }
        return status;
    }

    /**
     * Creates the map on the first event; later writes take its lock.
     */
    private void putCache(String key, StatisticsBean2 bean) {
        if (cache == null) {
            cache = new LinkedHashMap<>();
        }

        synchronized (cache) {
            cache.put(key, bean);
        }
    }

    /**
     * Blocks the calling scheduler thread on a RequestFuture that serves as both success and error
     * listener. Volley delivers responses on the main thread, so this wait must not run there.
     */
    private String postToServer(RqStatisBean2 requestBean) throws Exception {
        log("\u5f00\u59cb\u4e0a\u4f20\u5230\u670d\u52a1\u5668");
        RequestFuture<String> future = RequestFuture.newFuture();
        PostStringRequest request = new PostStringRequest(StringRequest.Method.POST, getUrl("/EventStatSeqRTServ/report.do"), buildParams(requestBean), future, future);
        request.setTag("Statistics2Thread");
        getRequestQueue().add(request);

        String result = future.get(10 * 1000, TimeUnit.MILLISECONDS);
        log("\u670d\u52a1\u5668\u8fd4\u56de\uff1a" + result);
        return result;
    }

    private static boolean isInitialized() {
        return initialized;
    }

    private void log(String msg) {
        LogUtils.log("COM-Statistics2", msg);
    }

    /**
     * A random UUID with its hyphens removed, giving 32 hex characters.
     */
    private String generateUpid() {
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    /**
     * Called after 15 failed runs. It pauses polling for 60 s, then retries every 2000 ms with a
     * fresh task and a new retry count.
     */
    void onUploadGaveUp() {
        long delay = 60000L;
        log("\u5931\u8d25\u4e8615\u6b21\u540e\uff0c\u5ef6\u8fdf\uff1a" + delay + "\u518d\u6b21\u8f6e\u8be2");
        if (scheduledFuture != null) {
            // cancel(false) lets the current run, which is the caller, finish while stopping its
            // future runs.
            scheduledFuture.cancel(false);
        }
        scheduleUpload(delay, 2000L);
    }

    /**
     * After a successful upload, waits the remote poll interval before the next attempt. Runs then
     * repeat every 2000 ms until one succeeds.
     */
    void onUploadSuccess() {
        long delay = getPollInterval();
        log("\u6210\u529f\u540e\u5ef6\u8fdf\uff1a" + delay + "\u518d\u6b21\u8f6e\u8be2");
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }
        scheduleUpload(delay, 2000L);
    }

    /**
     * Restarts polling with an immediate first run and drops any pending delay.
     */
    void uploadNow() {
        log("\u5e94\u7528\u5207\u5230\u540e\u53f0\u7acb\u5373\u4e0a\u62a5\u4e00\u6b21");
        if (scheduledFuture != null) {
            scheduledFuture.cancel(false);
        }

        scheduleUpload(0, 2000L);
    }

    /**
     * Run as a plain Runnable on the scheduler, not on a Timer. retryCount and finished belong to
     * this instance, so every reschedule starts counting from zero.
     */
    private class UploadTask extends TimerTask {

        private RqStatisBean2 bean;

        int retryCount = 0;
        boolean finished = false;

        public UploadTask(RqStatisBean2 bean) {
            this.bean = bean;
        }

        @Override
        public void run() {
            log("\u5b50\u7ebf\u7a0b\u8f6e\u8be2\u5f00\u59cb");

            // Covers any run that starts before the cancel of this task's future takes effect.
            if (finished) {
                log("\u5b50\u7ebf\u7a0b\u5df2\u7ed3\u675f");
                return;
            }

            if (!isDbReady()) {
                log("\u6ca1\u6709\u521d\u59cb\u5316");
                return;
            }

            // From here on, onEvent also flushes events to the database.
            reported = true;

            try {
                if (uploadData(bean) == 1) {
                    log("\u6570\u636e\u4e0a\u62a5\u6210\u529f");
                    finished = true;
                    getInstance().onUploadSuccess();
                } else {
                    retryCount++;
                    log("\u4e0a\u62a5\u5931\u8d25\uff0c\u91cd\u8bd5\u6b21\u6570\uff1a" + retryCount);
                    // Runs are at least 2000 ms apart, so giving up takes at least 28 s after the
                    // first failure, or longer when requests time out.
                    if (retryCount >= 15L) {
                        log("\u4e0a\u62a5\u5931\u8d25\uff0c\u91cd\u8bd5\u5927\u4e8e\u4e86\u8981\u6c42\u6b21\u6570\uff1a15");
                        finished = true;
                        getInstance().onUploadGaveUp();
                    }
                }
            } catch (Exception e) {
                log("\u8f6e\u8be2\u7a0b\u5e8f\u5f02\u5e38\uff1a" + e.getMessage());
            }

            log("\u7b49\u5f85\u4e0b\u4e00\u6b21\u8f6e\u8be2");
        }
    }

    /**
     * Same flush as flushCacheToDb, but run on the injected executor and only once the database
     * exists. It leaves clickCount alone, since flushOnThreshold has already reset it.
     */
    private class CacheFlushTask implements Runnable {

        @Override
        public void run() {

            if (!isDbReady()) {
                return;
            }
            if (cache == null || cache.isEmpty()) {
                return;
            }

            log("\u5c06\u7f13\u5b58\u5199\u5165\u672c\u5730DB size: " + cache.size());

            synchronized (cache) {
                dbHelper.insertOrReplaceInTx(cache.values());
                cache.clear();
            }
        }
    }

    public String getAppVersion(Context cxt) {
        return UserAppHelper.getVersionName(cxt);
    }

    /**
     * The shown public trigger for uploads: it starts or restarts polling at once when
     * initialized.
     */
    public void onAppBackgrounded() {
        if (!StatisticsManager.isInitialized()) {
            return;
        }
        StatisticsManager.getInstance().uploadNow();
    }
}
