/*
 * Collects counted and timed events in memory, saves them to a local SQLite store and uploads them
 * in batches to a statistics endpoint on a background schedule. All public event methods go
 * through recordEvent. In accumulated mode it merges calls into one bean per event, label and day;
 * otherwise it adds a new bean for each call. init must run first, or every entry point returns
 * without recording. reportAppOpen or onAppBackground starts a ReportTask on a one-thread
 * scheduler. Each run saves the cache to the DB, takes one batch sharing an upid and posts it
 * signed. The batch is deleted only on a "0" reply, and success or repeated failure replaces the
 * task with one on a longer delay.
 */
package com.common.common.statistic;

import app.debug.LaunchFeatureInitializer;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.AppConfigStore;
import com.common.common.AppType;
import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.net.NetworkUtil;
import com.common.common.utils.ChannelInfoUtils;
import com.common.common.utils.LogUtils;
import com.common.common.utils.NamedThreadFactory;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.PriceFormatUtil;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sdk.common.utils.AFInfoUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 事件统计类
 */
public class EventReporter {
	private Context context;
	/**
	 * Maps a key to its bean. In accumulated mode the key is event+label+date, so repeated calls
	 * merge into one bean; otherwise each call gets its own UUID key.
	 */
	private ConcurrentHashMap<String, StatisticsBean> cache;
	/**
	 * Every newly created bean, in creation order. flushCache clears it, and it is the source
	 * written to the DB when not in accumulated mode.
	 */
	private CopyOnWriteArrayList<StatisticsBean> pendingBeans;
	/**
	 * Events recorded since the last flush. onClick submits a CacheFlushTask once it passes 10.
	 */
	private int clickCount;
	private ExecutorService executor;
	private ScheduledExecutorService scheduler;
	/**
	 * Future of the current repeating ReportTask. It is cancelled before every reschedule, so only
	 * the newest task keeps firing.
	 */
	private ScheduledFuture<?> scheduledFuture;
	private StatisticDbHelper dbHelper;
	private Gson gson;
	private Gson gsonWithoutTstamp;
	private RequestQueue requestQueue;
	private CacheFlushTask flushTask;
	/**
	 * Not-yet-uploaded DB rows grouped by upid. fetchPendingBeans hands out one group per upload
	 * and keeps the rest for later runs.
	 */
	private HashMap<String, ArrayList<StatisticsBean>> failedCache;

	/**
	 * Set by the first ReportTask run. Until then recordEvent only caches and never triggers a DB
	 * flush; isDbReady sets it back to false when there is no dbHelper.
	 */
	private boolean reportStarted = false;
	/**
	 * Set only by init; while false, the event entry points and onAppBackground return
	 * immediately.
	 */
	private static boolean initialized = false;
    private static volatile EventReporter instance;
    private static boolean debugMode = false;
	private EventReporter() {
    }
    /**
     * 获取单例的
     * @return
     */
    public static EventReporter getInstance() {
        // Double-checked locking; the volatile instance makes the object built inside the lock
        // visible to other threads.
        if (instance == null) {
            synchronized (EventReporter.class) {
                if (instance == null) {
                    instance = new EventReporter();
                }
            }
        }
        return instance;
    }
    
	private StatisticsBean createBean(String event, String label, String date) {
		StatisticsBean bean = new StatisticsBean();
		bean.setUuid(newUpid());
		bean.setEvent(event);
		bean.setLabel(label);
		// Stored in seconds, e.g. 1700000000123 ms becomes 1700000000; fetchPendingBeans
		// multiplies by 1000 when rebuilding a date.
		bean.setTstamp(System.currentTimeMillis() / 1000L);
		bean.setDate(date);
		// Status 1 marks a row as not yet uploaded; every DB query here selects status 1.
		bean.setStatus(1);
		//设置版本号
		bean.setVer(getAppVersion(UserAppHelper.curApp()));
		return bean;
	}
	/**
	 * 记录一下
	 * @param id
	 * @param bean
	 */
	private void cacheBean(String id, StatisticsBean bean) {

		if (cache == null) {
			// Created lazily because events may be recorded before anything else touches the maps.
			cache = new ConcurrentHashMap<String, StatisticsBean>();
		}
		if (pendingBeans == null) {
			pendingBeans = new CopyOnWriteArrayList<StatisticsBean>();
		}
		cache.put(id, bean);
		pendingBeans.add(bean);
	}

	private StatisticsBean getCachedBean(String id) {
		// On the very first lookup the map is created and null is returned, so recordEvent builds
		// a new bean.
		if (cache == null) {
			cache = new ConcurrentHashMap<String, StatisticsBean>();
			return null;
		}
		return cache.get(id);
	}

	/** 生成去掉"-"的UUID */
	private String newUpid() {
		// Random UUID with its four dashes removed, leaving 32 hex characters; used both as bean
		// id and as batch upid.
		return UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * 自定义事件或者销售事件上报 label set null
	 * @param event 事件ID
	 */
	public static void onEvent(String event) {
		EventReporter.onEvent(event, null);
	}
	
	/**
	 * 自定义事件或者销售事件上报
	 * @param eventId 事件ID
	 * @param label 事件标签
	 */
	public static void onEvent(String eventId,String label) {
		EventReporter.onEvent(eventId, label, 1);// 1 default times
	}
	/**
	 * 自定义事件或者销售事件上报 label set null
	 * @param eventId 事件ID
	 * @param times 事件次数
	 */
	public static void onEventCount(String eventId,int times) {
		EventReporter.onEvent(eventId, null, times);
	}
	/**
	 * 自定义事件或者销售事件上报 事件点击上报
	 * @param eventId 事件ID
	 * @param label 事件标签名称
	 * @param times	点击次数
	 */
	public static void onEvent(String eventId,String label, int times) {
		// Events that arrive before init are dropped, not queued.
		if(!isInitialized()){
			// 没有初始化
			return;
		}
		getInstance().log("触发事件统计onEvent  event_id(事件ID)/label(事件名称)/n(事件次数)：" + eventId + "/"
				+ label + "/" + times);
		// Plain counts carry a duration of 0 ms.
		recordEvent(eventId, label, times, 0L);
	}
	/**
	 * 自定义事件或者销售事件上报 事件点击上报 计算耗时毫秒 label set null 
	 * @param eventId 事件ID
	 * @param time 耗时毫秒
	 */
	public static void onEventDuration(String eventId,long time) {
		EventReporter.onEventDuration(eventId, null, time);
	}
	/**
	 * 自定义事件或者销售事件上报 事件点击上报 计算耗时毫秒
	 * @param eventId 事件ID
	 * @param label 事件标签名称
	 * @param time 耗时毫秒
	 */
	public static void onEventDuration(String eventId,String label, long time) {
		EventReporter.onEventDuration(eventId, label, 1, time);
	}
	/**
	 * 自定义事件或者销售事件上报 事件点击上报 计算耗时毫秒
	 * @param event 事件ID
	 * @param label 事件标签名称
	 * @param times 次数
	 * @param time 耗时毫秒
	 */
	public static void onEventDuration(final String event,final String label,final int times, final long time) {
		if(!isInitialized()){
			// 没有初始化
			return;
		}
		getInstance().log("触发时长统计onEventDuration  event_id(事件ID)/label(事件名称)/times(次数)/ms(时长)："
				+ event + "/" + label + "/" + times + "/" + time);
		recordEvent(event, label, times, time);
	}

	/**
	 * Synchronises the accumulated pending data with the server.
	 *
	 * @param data full payload built by {@link #buildRequestBean()}
	 * @return {@code 1} on success or when there was nothing to sync,
	 *         {@code -1} on failure or without network
	 */
	private int uploadPending(RqStatisBean data) {
		boolean hasNetwork = isNetworkAvailable();
		// Runs first so that events recorded since the last run are in the DB before a batch is
		// selected; it writes to the DB even when offline.
		flushCache(hasNetwork);
		if (hasNetwork) {
			ArrayList<StatisticsBean> pending = fetchPendingBeans();
			if (pending == null || pending.isEmpty()) {
				log("没有要同步的数据");
			} else {
				// Every bean in a batch shares one upid and one version (see fetchPendingBeans),
				// so the first bean stands for the whole batch.
				data.setUuid(pending.get(0).getUpid());
				// 上一个版本
				if (TextUtils.isEmpty(pending.get(0).getVer())) {
					data.setAppVer(getAppVersion(UserAppHelper.curApp()));
				} else {
					data.setAppVer(pending.get(0).getVer());
				}
				String oaid = BaseActivityHelper.getOAID();
				if (oaid == null) {
					oaid = "";
				}
				data.setOaid(oaid);
				if (AppType.SDK.equals(UserAppHelper.getAppType())) {
					// SDK进行区分
					data.setProxy("1");// SDK
				} else {
					data.setProxy("0");// APP
				}
				data.setData(pending);
				try {
					String rsp = uploadToServer(data);
					String cc = parseResult(rsp);
					// Any reply other than a trimmed "0" counts as failure; the batch is not
					// deleted and stays in the DB for a later run.
					if (!"0".equals(cc)) {
						log("同步失败");
						return -1;
					}
					log("上传服务器成功");
					LaunchFeatureInitializer.INSTANCE.logEvent(LaunchFeatureInitializer.INSTANCE.postFirstEvent);
					// Rows are deleted only after the server accepted them, so a crash before this
					// line leads to a resend, not a loss.
					deleteLocal(pending);
					log("删除已同步的本地数据");
				} catch (InterruptedException e) {
					log("同步失败，InterruptedException:" + e.getMessage());
					// Restores the interrupt flag so the scheduler thread can still see the
					// interruption.
					Thread.currentThread().interrupt();
					return -1;
				} catch (ExecutionException e) {
					log("同步失败，ExecutionException:" + e.getMessage());
					return -1;
				} catch (TimeoutException e) {
					log("同步失败 TimeoutException:" + e.getMessage());
					return -1;
				} catch (Exception err) {
					log("同步程序异常，err:" + err);
					return -1;
				}
			}
		} else {
			log("没有网络");
			return -1;
		}
		// Also reached when there was nothing to send, so ReportTask treats an empty run as
		// success and waits the longer interval.
		return 1;
	}

	private void deleteLocal(List<StatisticsBean> list) {
		dbHelper.deleteAll(list);
	}

	/**
	 * Chooses the next batch in this order: a leftover group in failedCache; otherwise DB rows
	 * already carrying an upid, grouped by upid, returning the first group and keeping the others;
	 * otherwise up to MAX_CNT rows of one older app version; otherwise up to MAX_CNT rows of any
	 * version. The last two cases get a fresh shared upid and are written back.
	 */
	private ArrayList<StatisticsBean> fetchPendingBeans() {
		List<StatisticsBean> list = new ArrayList<StatisticsBean>();
		if (failedCache != null && !failedCache.isEmpty() && failedCache.size() > 0) {
			// Takes whichever key the HashMap yields first; no ordering between groups is kept.
			String key = (String) failedCache.keySet().toArray()[0];
			log("发现有上传不成功的缓存数据key：" + key);
			ArrayList<StatisticsBean> failed = failedCache.get(key);
			failedCache.remove(key);
			log("发现有上传不成功的缓存数据条数：" + failed.size());
			return failed;
		} else {
			String curPid = "";
			List<StatisticsBean> listTmp = dbHelper.queryByStatusWithUpid(1);
			if (listTmp != null && !listTmp.isEmpty()) {
				log("查询本地DB上传不成功的数据条数：" + listTmp.size());
				if (failedCache == null) {
					failedCache = new HashMap<String, ArrayList<StatisticsBean>>();
				}
				for (StatisticsBean bean : listTmp) {
					// The upid of the first row chosen here is the group returned at the end of
					// this branch.
					if (TextUtils.isEmpty(curPid)) {
						curPid = bean.getUpid();
					}
					if (failedCache.containsKey(bean.getUpid())) {
						failedCache.get(bean.getUpid()).add(bean);
					} else {
						ArrayList<StatisticsBean> tmp = new ArrayList<StatisticsBean>();
						tmp.add(bean);
						failedCache.put(bean.getUpid(), tmp);
					}
				}
				list = failedCache.remove(curPid);
			} else {
				// 上个版本还有？？？
				List<StatisticsBean> preListTmp = dbHelper.queryByStatusAndVersionNot(1, MAX_CNT,
						getAppVersion(UserAppHelper.curApp()));
				if (preListTmp != null && !preListTmp.isEmpty()) {
					log("发现上一版本有没有上传的数据(最大条数" + MAX_CNT + ")条数:" + preListTmp.size());
					String curVer = "";
					for (StatisticsBean obj : preListTmp) {
						if (TextUtils.isEmpty(curVer)) {
							curVer = obj.getVer();
							log("上一版本的版本号:" + curVer);
						}
						// Only rows matching the first row's version are kept, e.g. versions 1.0,
						// 1.1, 1.0 give a batch of the two 1.0 rows.
						if (obj.getVer().equals(curVer)) {
							list.add(obj);
						}
					}
				} else {
					list = dbHelper.queryByStatusWithLimit(1, MAX_CNT);
					log("查询本地DB未上传的数据条数(最大条数" + MAX_CNT + ")：" + list.size());
				}
				if (!list.isEmpty()) {
					log("最终准备上报的数据条数(最大条数" + MAX_CNT + ")：" + list.size());
					// Assign same pid
					String newPid = newUpid();
					for (StatisticsBean bean : list) {
						bean.setUpid(newPid);
						// Dates that are empty or exactly eight digits are kept; any other value
						// is rebuilt from tstamp.
						if (TextUtils.isEmpty(bean.getDate()) || bean.getDate().matches("[0-9]{8}")) {
							continue;
						}
						try {
							Calendar ci = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.CHINA);
							// Uses the stored seconds, or the current time when tstamp is null, in
							// the GMT+8 zone, as getTodayDate does.
							ci.setTimeInMillis(bean.getTstamp() == null ? System.currentTimeMillis() : bean.getTstamp() * 1000L);
							int y = ci.get(Calendar.YEAR);
							int m = ci.get(Calendar.MONTH) + 1;
							int d = ci.get(Calendar.DAY_OF_MONTH);
							// Packs the date as y*10000 + m*100 + d, so month 3 and day 5 add 305
							// and end the string with 0305.
							String dt = y * 10000 + m * 100 + d + "";
							CrashFlagChecker
									.postCatchedException(new Throwable(
											"处理-事件统计的日期格式从DB取出有误：" + bean.getDate() + ",处理后" + dt));
							log("上报日期格式异常给BUGLY");
							bean.setDate(dt);
						} catch (Exception err) {
						}
					}
					// Saves the new upid and corrected dates, so if this upload fails the next run
					// finds the same group through queryByStatusWithUpid.
					dbHelper.insertOrReplaceAll(list);
				}
			}

		}
		log("准备上传的数据条数：" + list.size());
		// An ArrayList from the DB helper or failedCache is returned as is; any other List is
		// copied.
		if (list instanceof ArrayList) {
			return (ArrayList<StatisticsBean>) list;
		}
		ArrayList<StatisticsBean> listNew = new ArrayList<StatisticsBean>();
		listNew.addAll(list);
		return listNew;
	}
	/**
	 * 获取应用的版本名
	 * @return
	 */
	public String getAppVersion(Context context) {
		return UserAppHelper.getVersionName(context);
	}

    /**
     * Pushes all in-memory cached beans into the local DB, optionally clearing
     * the in-memory map when the network is available.
     *
     * @param hasNetwork whether a network connection is currently available
     */
    private void flushCache(boolean hasNetwork) {
		//将事件缓存的数据存入本地DB
		if (cache == null || cache.isEmpty()) {
			return;
		}
		log("将缓存写入到本地DB cache size:" + cache.size());
		// Works on snapshots so the DB write does not race with new events added by recordEvent on
		// other threads.
		Map<String, StatisticsBean> cacheTmp = new HashMap<String, StatisticsBean>();
		cacheTmp.putAll(cache);
		ArrayList<StatisticsBean> pendingBeansTmp = new ArrayList<StatisticsBean>(pendingBeans);
		// Offline, the cache keeps its beans, so accumulated counts go on merging in memory and
		// are written again by insertOrReplaceAll on the next flush.
		if (hasNetwork) {
			cache.clear();
			log("网络可连接，清理缓存");
		}
		pendingBeans.clear();
		// Accumulated mode writes one row per cache key; otherwise it writes every bean created
		// since the last flush.
		if (isAccumulatedDuration()) {
			dbHelper.insertOrReplaceAll(cacheTmp.values());
		} else {
			dbHelper.insertOrReplaceAll(pendingBeansTmp);
		}
		// Resets the threshold counter that onClick uses, since the cache has just been saved.
		clickCount = 0;
	}
	
	private static boolean isNetworkAvailable() {
		return NetworkUtil.isNetworkAvailable(UserAppHelper.curApp());
	}

	/**
	 * 获取统计解析结果
	 */
    private String parseResult(String reslut) {
		// Returns "0" when the response text is "0". A null response throws inside the try and
		// gives "-1".
		String rtn = "-1";
		try {
			if ("0".equals(reslut.trim())) {
				rtn = "0";
			}
		} catch (Exception err) {
			log("同步程序异常，返回数据解析异常:" + err);
		}
		return rtn;
	}

    private String buildUrl(String action) {
		if (debugMode) {
			log("地址：http://192.168.10.9:8080");
			return DomainConfigManager.getInstance().getBizDomain("oldevent") + action;
		} else {
			return DomainConfigManager.getInstance().getBizDomain("oldevent") + action;
		}
	}

	@SuppressWarnings("rawtypes")
	private String uploadToServer(RqStatisBean data) throws Exception {
		log("开始上传到服务器");
		//RequestFuture (Java)synchronously return response in current thread
		RequestFuture<String> future = RequestFuture.newFuture();
		StringRequest request = new FrameworkEncryptedRequest(this, Request.Method.POST, buildUrl("/EventStatServ/report.do"),
				buildUploadParams(data), future, future);
		request.setTag("StatisticsThread");
		RequestQueue queue = getRequestQueue();
		queue.add(request);
		String rtn = future.get(10000, TimeUnit.MILLISECONDS);
		log("服务器返回：" + rtn);
		return rtn;
	}

	/**
	 * The form carries the version under versionKey, the encoded JSON under ENCODE_DATA, and a
	 * signature of the plain JSON under sign.
	 */
	private HashMap<String, String> buildSignedParams(String json, String version, String versionKey) throws Exception {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(versionKey, version);
		params.put("ENCODE_DATA", CryptoUtils.encode(json));
		params.put("sign", CryptoUtils.sign(json));
		return params;
	}

	private HashMap<String, String> buildUploadParams(RqStatisBean data) throws Exception {
		String json;
		// 累计模式下不上传tstamp
		if (isAccumulatedDuration()) {
			json = getGsonWithoutTstamp().toJson(data, RqStatisBean.class);
		} else {
			json = getGson().toJson(data, RqStatisBean.class);
		}
		log("入参json：" + json);
		// Sent as statVer=3.2 alongside the encoded payload.
		return buildSignedParams(json, "3.2", "statVer");
	}

	private Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	private Gson getGsonWithoutTstamp() {
		if (gsonWithoutTstamp == null) {
			ExclusionStrategy skipTstamp = new ExclusionStrategy() {
				@Override
				public boolean shouldSkipField(FieldAttributes attributes) {
					// Matches any field named tstamp in any class, so beans inside the data list
					// lose it too.
					return attributes.getName().equals("tstamp");
				}

				@Override
				public boolean shouldSkipClass(Class<?> c) {
					return false;
				}
			};
			gsonWithoutTstamp = new GsonBuilder().setExclusionStrategies(skipTstamp).create();
		}
		return gsonWithoutTstamp;
	}

	private void ensureDbInitialized(Context context){
		// Opens the DB lazily when a recorded event finds no dbHelper after reporting has started.
		if(!isDbReady()){
			initDb(context);
		}
		
	}
	private void initDb(Context context) {
		dbHelper = new StatisticDbHelper(context, null);
		// Opens the writable database and binds the DAO; an exception here is swallowed, so init
		// still completes.
		try{
			SQLiteDatabase sqdb = dbHelper.getWritableDatabase();
			dbHelper.attach(sqdb, new StatisticsDao());
		}catch(Exception err){
		}
	}

	private long getIntervalMs() {
		// Remote value in seconds: empty gives 60000 ms, a non-number gives 60 s, and "30" gives
		// 30000 ms.
		String sv = RemoteConfig.INSTANCE.getString("eventfreq_s");
		if (TextUtils.isEmpty(sv)) {
			return 60000;
		}
		log("获取在线参数的轮询时间(秒)：" + sv);
		int timeMs = 60;
		try {
			timeMs = Integer.valueOf(sv);
		} catch (Exception err) {
			log("在线参数转换失败：" + sv);
			timeMs = 60;
		}
		return timeMs * 1000L;
	}
	private static boolean isInitialized(){
		return initialized ;
	}
	private boolean isDbReady(){
		// Besides answering, this switches reportStarted off, so recordEvent stops flushing until
		// a ReportTask run succeeds in setting it again.
		if(dbHelper== null){
			reportStarted = false;
			return false;
		}
		return true;
	}
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			// Fallback for when init was given a null queue; uses the context stored by init.
			requestQueue = Volley.newRequestQueue(context);
		}
		return requestQueue;
	}

	private void scheduleReport(long delay, long period) {
		if (scheduler == null) {
			/**
			 * NamedThreadFactory 自定义线程名称，便于确认线程是来自统计的
			 */
			scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("StatisticsThreadPool"));
		}
		// The request template is built once per scheduling and reused by every run of the task it
		// creates.
		RqStatisBean data = buildRequestBean();
		if(data == null){
			return;
		}
		//如果appId为空 不上传
		if(!TextUtils.isEmpty(data.getAppId())){
			ReportTask task = new ReportTask(data);
			// Fixed delay: each period of 2000 ms counts from the end of the previous run, so a 10
			// s upload wait never overlaps the next run.
			scheduledFuture = scheduler.scheduleWithFixedDelay(task, delay, period, TimeUnit.MILLISECONDS);
		}
	}

	private RqStatisBean buildRequestBean() {
		RqStatisBean data = null;
		// If a getter throws, the partly filled bean is returned (or null if the throw came before
		// construction); scheduleReport only skips null.
		try {
			String channel;
			// Config flag isJJLDMode switches the channel source from the app channel to the AF
			// channel.
			if (AppConfigStore.getBoolean("isJJLDMode", false)) {
				LogUtils.logDebugIfEnabled("COM-StatisticsAgent", "Acme盒子模式上报");
				channel = AFInfoUtils.getInstance().getAfChannel();
			} else {
				channel = UserAppHelper.getAppChannelStatic();
			}
			data = new RqStatisBean();
			data.setAdId(BaseActivityHelper.getAdzConfigAppId());
			data.setOriChnl(UserAppHelper.getUmengChannel());
			// SDK builds read the appId from ChannelInfoUtils; app builds use
			// UserAppHelper.getUmengAppKey.
			if (AppType.SDK.equals(UserAppHelper.getAppType())) {
				data.setAppId(ChannelInfoUtils.getAppId(UserAppHelper.curApp()));
			} else {
				data.setAppId(UserAppHelper.getUmengAppKey());
			}
			data.setPkg(UserAppHelper.curApp().getPackageName());
			data.setChnl(channel);
			data.setDevType("1");
			data.setOsVer(String.valueOf(Build.VERSION.SDK_INT));
			data.setDeviceId(UserAppHelper.getDeviceId(false));
			data.setAdrid(UserAppHelper.getAndroidId());
			data.setImei(UserAppHelper.getIMEI());
			data.setImsi(UserAppHelper.getIMSI());
			data.setDevsn(UserAppHelper.getCpuId());
			data.setMac(UserAppHelper.getLocalMacAddress(null));
			data.setAfid(ChannelInfoUtils.getAfId(UserAppHelper.curApp()));
			data.setCamp(ChannelInfoUtils.getCampaign(UserAppHelper.curApp()));
			data.setSite_id(ChannelInfoUtils.getSiteId(UserAppHelper.curApp()));
			data.setMedia(ChannelInfoUtils.getMedia(UserAppHelper.curApp()));
			data.setFstTime(BaseActivityHelper.getFirstPlayTime(context));
			data.setInstallVer(BaseActivityHelper.getInstallVersion(context));
		} catch (Exception err) {
			log("构建requestBean出错，" + err.getMessage());
		}
		return data;
	}

	private static void recordEvent(String event, String label, int times, long time) {
		String today = getInstance().getTodayDate();
		String id;
		// true: event+label+date(根据累计原则)
		if (isAccumulatedDuration()) {
			// A null label joins as the text "null", e.g. event "a" with no label gives "anull"
			// followed by the date digits.
			id = event + label + today;
		} else {
			// 点击上报-按照点击上报数据，唯一标识
			id = UserAppHelper.getUUID();
		}
		StatisticsBean bean = getInstance().getCachedBean(id);
		if (bean == null) {
			bean = getInstance().createBean(event, label, today);
			bean.setTimes(times);
			bean.setDu(time);
			getInstance().cacheBean(id, bean);
		} else {
			//叠加，只是bean的事件次数及时长
			if (bean.getTimes() != null) {
				bean.setTimes(times + bean.getTimes());
			} else {
				bean.setTimes(times);
			}
			if (bean.getDu() != null) {
				bean.setDu(time + bean.getDu());
			} else {
				bean.setDu(time);
			}
		}
		// onStart没有开始，不要上传
		if(getInstance().reportStarted){
			// Opens the DB if needed before onClick may submit a flush that writes to it.
			getInstance().ensureDbInitialized(UserAppHelper.curApp());
			//累计点击次数
			getInstance().onClick();
		}
	}
	
	private String getTodayDate() {
		// Dates use GMT+8 regardless of the device zone, so the daily merge key rolls over at
		// midnight in that zone.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"),
                Locale.CHINA);
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH) + 1;
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		String date = y * 10000 + m * 100 + d + "";
		// The arithmetic form is eight digits for four-digit years; otherwise the problem is
		// reported and a zero-padded format is used instead.
		if (date.length() != 8) {
			try {
				CrashFlagChecker.postCatchedException(new Throwable("事件统计的日期格式转换有误超过了8位：" + date));
				log("上报日期格式异常给BUGLY");
			} catch (Exception err) {
			}
			return String.format(Locale.CHINA, "%d%02d%02d", y, m, d);
		}
		return date;
	}
	/**
	 * 点击事件后累计到一定的次数将缓存写入本地DB
	 */
	private void onClick() {
		clickCount++;
		// The 11th event since the last reset triggers a flush, then counting restarts.
		if (clickCount > 10) {
			log("点击次数超过阈值10");
			if (flushTask == null) {
				flushTask = new CacheFlushTask();
			}
			// Uses the executor passed to init; one CacheFlushTask instance is reused for every
			// submission.
			executor.execute(flushTask);
			clickCount = 0;
		}
	}
	
	/**
	 * Must run before any event is recorded; it stores the context, the shared queue and the
	 * executor, then opens the DB.
	 */
	public static EventReporter init(Context context, RequestQueue queue, ExecutorService executor) {
		EventReporter instance = getInstance();
		instance.context = context;
		instance.requestQueue = queue;
		instance.executor = executor;
		instance.initDb(context);
		instance.log("初始化完成");
		// Set last, so entry points stay closed until the DB has been opened.
		initialized = true;
		return instance;
	}
	/**
	 * 撤出应用  上报一下事件
	 */
	 void reportImmediately() {
		log("应用切到后台立即上报一次");
		if (scheduledFuture != null) {
			// cancel(false) lets an upload already in progress finish before the replacement task
			// starts.
			scheduledFuture.cancel(false);
		}
		// Starts at once, then runs every 2 s until a run succeeds or fails 15 times.
		scheduleReport(0, 2000);
	}
    /**
     * 启动上传
     * @param context
     */
	public   void reportAppOpen(Context context) {
		LaunchFeatureInitializer.INSTANCE.logStart(LaunchFeatureInitializer.INSTANCE.postFirstEvent);
		log("开始启动上报");
		// For immediate need
		scheduleReport(0, 2000);
	}

	/**
	 * 上报成功后延迟
	 */
	 void rescheduleAfterSuccess() {
		long interval = getIntervalMs();
		log("成功后延迟：" + interval + "再次轮询");
		if (scheduledFuture != null) {
			scheduledFuture.cancel(false);
		}
		// The next batch is sent only after the interval, so a successful cycle uploads one batch
		// per interval.
		scheduleReport(interval, 2000);
	}
	public  void onAppBackground() {
		if(!isInitialized()){
			// 没有初始化
			return;
		}
	    reportImmediately();
	}
	/**
	 * 上报失败后延迟
	 */
	 void rescheduleAfterFailure() {
		log("失败了15次后，延迟：60000再次轮询");
		if (scheduledFuture != null) {
			scheduledFuture.cancel(false);
		}
		// After 15 failed runs, about 30 s at 2 s spacing, polling pauses for 60 s.
		scheduleReport(60000, 2000);
	}
	
	public static boolean isAccumulatedDuration() {
		// True unless both the local flag (default 1) and the online parameter (default 0) are 0,
		// so with neither set it is true.
		return AppConfigStore.getInt("isAccumulatedDuration", 1) != 0
				|| PriceFormatUtil.toIntOrDefault(BaseActivityHelper.getOnlineConfigParams("isAccumulatedDuration"), 0) != 0;
	}
	private void log(String msg){
		UserAppHelper.LogD("COM-StatisticsAgent", msg);
	}
    /**
     * Volley request that posts the given HashMap as its form params
     * and does not retry.
     */
    class ParamStringRequest extends StringRequest {
		private HashMap<String, String> params;

		public ParamStringRequest(int method, String url, HashMap<String, String> params,
				Response.Listener<String> listener, Response.ErrorListener errorListener) {
			super(method, url, listener, errorListener);
			this.params = params;
			// 10000 ms timeout, 0 retries, backoff multiplier 1, so a slow server fails once
			// rather than getting repeat posts.
			this.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1));
		}

		@Override
		protected Map<String, String> getParams() throws AuthFailureError {
			// With null params the request falls back to StringRequest's default form body.
			if (params != null) {
				return params;
			}
			return super.getParams();
		}
	}
	/**
	 * Upper bound on rows per batch for the two DB queries that take a limit; groups taken by upid
	 * are not capped here.
	 */
	private static final int MAX_CNT = 100;
	/**
	 * Consecutive failed runs before ReportTask gives up and schedules a 60 s pause.
	 */
	private static final int ERR_RETRY_MAX = 15;
    /**
     * Recurring worker that flushes pending stats to the server on a schedule.
     */
    private class ReportTask extends TimerTask {
		private RqStatisBean dataTemplate;
		/**
		 * Counts failed runs of this task instance only; each replacement task starts again from
		 * 0.
		 */
		int retryCnt = 0;
		boolean finished = false;

		public ReportTask(RqStatisBean data) {
			dataTemplate = data;
		}

		@Override
		public void run() {
			log("子线程轮询开始");
			// After handing over to a replacement task, any further run of this one does nothing.
			if (finished) {
				log("子线程已结束");
				return;
			}
			if (!isDbReady()) {
				log("没有初始化");
				return;
			}
			// From the first run onward, recordEvent opens the DB and counts events toward
			// flushes.
			reportStarted = true;
			try {
				// Anything other than 1 counts as a failure, including no network.
				if (uploadPending(dataTemplate) == 1) {
					log("数据上报成功");
					finished = true;
					getInstance().rescheduleAfterSuccess();
				} else {
					retryCnt++;
					log("上报失败，重试次数：" + retryCnt);
					if (retryCnt >= ERR_RETRY_MAX) {
						log("上报失败，重试大于了要求次数：" + ERR_RETRY_MAX);
						finished = true;
						getInstance().rescheduleAfterFailure();
					}
				}

			} catch (Exception err) {
				log("轮询程序异常：" + err.getMessage());
			}
			log("等待下一次轮询");
		}
	}
    /**
     * One-shot worker that flushes the current in-memory cache to the local
     * statistics DB. Submitted when click-count exceeds the threshold.
     */
    private class CacheFlushTask implements Runnable {

		public CacheFlushTask() {
		}

		@Override
		public void run() {
			// Writes without clearing cache or pendingBeans, so flushCache later writes the same
			// beans again through insertOrReplaceAll.
			if (!isDbReady()) {
				return;
			}
			log("将缓存写入本地DB size: " + cache.size());
			// Accumulated mode saves one row per cache key and skips pendingBeans.
			if (isAccumulatedDuration()) {
				if (cache != null && !cache.isEmpty()) {
					dbHelper.insertOrReplaceAll(cache.values());
				}
				return;
			}
			if (pendingBeans != null && !pendingBeans.isEmpty()) {
				ArrayList<StatisticsBean> pendingBeansTmp = new ArrayList<StatisticsBean>(pendingBeans);
				dbHelper.insertOrReplaceAll(pendingBeansTmp);
			}
		}

	}
	/**
	 * The names other callers use: reportEvent and onEventWithLabel are onEvent(id, label),
	 * onEventWithLabelCount is onEvent(id, label, n), onEventDurationMs is onEventDuration(id, ms).
	 */
	public static void reportEvent(String eventId, String label) {
		onEvent(eventId, label);
	}

	public static void onEventWithLabel(String eventId, String label) {
		onEvent(eventId, label);
	}

	public static void onEventWithLabelCount(String eventId, String label, int times) {
		onEvent(eventId, label, times);
	}

	/**
	 * The int duration widens to long for onEventDuration.
	 */
	public static void onEventDurationMs(String eventId, int time) {
		onEventDuration(eventId, time);
	}
}
