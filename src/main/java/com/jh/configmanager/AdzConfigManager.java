/*
 * Fetches ad configuration from a remote service over and over and applies it when it changes.
 * ReqRotaConfig schedules ConfigRequestTask at a fixed rate on a single-thread scheduler, and also
 * asks again whenever the AppsFlyer data manager reports success. Each startReqCfg builds a
 * parameter map from values read at call time plus the baseParams collected at construction,
 * encrypts it into the URL through getURL, and queues a Volley request. onSuccessData decrypts,
 * parses and validates the response, stores the country, and hands the JSON to ConfigStore, firing
 * the ConfigChangeListener when the store reports a change. onDestroy tears down the queue and
 * scheduler, and reSetRequestQueue rebuilds both and restarts the cycle.
 */
package com.jh.configmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.net.DomainConfigManager;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.InstallInfoManager;
import com.common.common.utils.AppVersionHelper;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ConfigPrefs;
import com.common.common.utils.CryptoUtils;
import com.common.common.utils.ChannelConfig;
import com.common.common.utils.DeviceUtils;
import com.google.gson.Gson;
import com.jh.sdk.AdsFacade;
import com.ads.utils.EcpmStore;
import com.ads.utils.AdReportManager;
import com.ads.utils.DeviceInfo;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AppsFlyerDataManager;

import gson.config.bean.local.AdzConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressWarnings(value = { "unchecked", "deprecation" })
public class AdzConfigManager {
	// Initial timeout in milliseconds for both the main and backup requests; ReqRetryMax is the
	// retry count given to the same DefaultRetryPolicy.
	private static final int ReqTimeOut = 2000;
	private static final int ReqRetryMax = 20;
	private RequestQueue requestQueue;

	// Sent in clear as the cfgVer query parameter; starts as "0" and is replaced in getURL by
	// AdsFacade's cfgVer whenever that is non-empty.
	private String CFGVER = "0";
	private Gson gson = null;
	private Context ctx;

	public static final String key_cfgVer = "cfgVer";
	public static final String key_pkg = "pkg";
	public static final String key_appId = "appId";
	public static final String key_adzId = "adzId";
	public static final String key_adzTag = "adzTag";
	public static final String key_netType = "netType";
	public static final String key_errorMsg = "errorMsg";
	public static final String key_media = "media";//AppsFlyer 数据
	public static final String key_interEcpm = "interEcpm";//插屏Ecpm
	public static final String key_videoEcpm = "videoEcpm";//视频Ecpm
	public static final String key_versionEcpm = "versionEcpm";
	public static final String key_appVer = "appVer";
	public static final String key_chnl = "chnl"; 
	public static final String key_devType = "devType"; 
	public static final String key_osVer = "osVer"; 
	public static final String key_sdkVer = "sdkVer"; 
	public static final String key_deviceModel = "deviceModel"; 
	public static final String key_apiVer = "apiVer"; 
	public static final String key_deviceId = "deviceId"; 
	public static final String key_installTime = "installTime"; 
	public static final String key_brand = "brand"; 
	public static final String key_timeZone = "timeZone"; 
	public static final String key_newUser = "newUser"; 
	public static final String key_country="country";//国家
	public static final String key_memory="memory";//设备内存
	public static final String key_constantVer = "constantVer";
	
	// Query parameter name that carries the encrypted parameter string.
	public static final String key_ENCODE_DATA = "ENCODE_DATA";
	private static final String URL_CFG = "getAdzCfg.do";
	private static final String KEY_FIRST_LOAD = "key_first_load";
	private static final String KEY_COUNTRY = "key_country";
	// Device and app values gathered by getBaseParams and merged into each request map last, so a
	// same-named per-request key would take the base value.
	HashMap<String, Object> baseParams = new HashMap<String, Object>();
	
	// Timed calls to startReqCfg run on this single worker thread.
	ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
	public static String API_VER = "5.1";
	public static String VERSION_ECPM = "1.0";

	private AppsFlyerDataManager mVolumeBuyingSourceHelper;
	
    // Base parameters are collected at once, so ctx must be usable here; no request is sent until
    // ReqRotaConfig is called.
    public AdzConfigManager(Context ctx, RequestQueue requestQueue) {
    	gson = new Gson();
		this.ctx = ctx;
		this.requestQueue = requestQueue;
		getBaseParams(ctx);
    }
	
	// Produces baseurl?cfgVer=<ver>&ENCODE_DATA=<cipher>, where every entry is joined as key=value
	// with '&', String values are URL-encoded and others use their string form. For {appId:"a b",
	// netType:1} the plain text is "appId=a+b&netType=1", in HashMap order, before CryptoUtils
	// encrypts it. Returns null when params is null or empty.
	public String getURL(String baseurl, HashMap<String, Object> params) {
		
		// Side effect: every URL built also refreshes the stored CFGVER.
		if(!TextUtils.isEmpty(AdsFacade.getInstance().cfgVer)) {
			CFGVER = AdsFacade.getInstance().cfgVer;
		}
		
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(baseurl);
		String encryStr = null;
		StringBuilder uriBuffer = new StringBuilder();
		// 请求参数
		if (params != null && !params.isEmpty()) {
			urlBuilder.append("?").append(key_cfgVer).append("=").append(CFGVER).append("&").append(key_ENCODE_DATA).append("=");
			for (@SuppressWarnings("rawtypes")
			Iterator iterator = params.entrySet().iterator(); iterator
					.hasNext();) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator
						.next();
				if (entry.getValue() instanceof String) {
					uriBuffer.append(entry.getKey()).append('=')
							.append(urlEncode((String) entry.getValue()));
				} else {
					uriBuffer.append(entry.getKey()).append('=')
							.append(entry.getValue());
				}
				// Encryption happens only after the last entry, so encryStr stays null until the
				// loop ends.
				if (iterator.hasNext()) {
					uriBuffer.append('&');
				} else {
					encryStr = uriBuffer.toString();
					encryStr = urlBuilder.toString() + CryptoUtils.encrypt(encryStr);
				}

			}
		}
		
		return encryStr;
	}
	
	// Registers the "DAUNetConfig" launcher task that startReqCfg's success listener later
	// completes, then schedules the task with zero initial delay, so the first request fires at
	// once.
	public void ReqRotaConfig() {
		mVolumeBuyingSourceHelper = AppsFlyerDataManager.getInstance();
		mVolumeBuyingSourceHelper.setRequestSuccessListener(new AppsFlyerDataManager.RequestSuccessListener() {
			@Override
			public void onSuccess() {
				// The update-time count is cleared before each extra request, as in the scheduled
				// path and in needFixAppId.
				EcpmStore.getInstance().setUpdateTimeCount(false);
				startReqCfg();
			}
		});
		
		ConfigRequestTask task = new ConfigRequestTask();
		UserAppHelper.getInstance().registerLauncherTask("DAUNetConfig", false);
		EcpmStore.getInstance().setUpdateTimeCount(false);
		spaceTime = AdsFacade.getInstance().getConfigRateSpaceTime();
		// The interval is in seconds; resetSpaceTime compares new values against this stored one.
		scheduler.scheduleAtFixedRate(task , 0, spaceTime, TimeUnit.SECONDS);
	}
	
	// Fired from onSuccessData only when ConfigStore reports that the stored configuration was
	// modified.
	public interface ConfigChangeListener{
		void onConfigChange();
	}
	
	private ConfigChangeListener mConfigChangeListener;

	public void setConfigChangeListener(ConfigChangeListener listener){
		this.mConfigChangeListener = listener;
	}

	// Interval in seconds that is currently scheduled; 0 until ReqRotaConfig runs.
	private int spaceTime = 0;
	// Each call resets the Ecpm update counters and rebuilds the parameters, so network type,
	// error messages, media and eCPM values are read fresh for every request.
	public void startReqCfg() {
		EcpmStore.getInstance().resetEcpmUpdateTimesAndReportNewEvent();
		Response.Listener<String> successListener = new Response.Listener<String>() {
			@Override
			public void onResponse(String data) {
				// Completed before parsing, so the launcher task finishes even when the response
				// is later rejected.
				UserAppHelper.getInstance().notifyComplateLauncherTask("DAUNetConfig", false);
				onSuccessData(data);
			}
		};

		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				AdTestUtil.LogDForConfig("配置请求失败："+error);

				// The backup request is sent only while the network is available; an error while
				// offline just waits for the next scheduled run.
				if(com.common.common.net.NetworkStateChecker.getInstance().isNetworkAvailable(AdzConfigManager.this.ctx)){
					startReqBackupCfg();
				}
			}
		};

		String url = getRootUrl() + URL_CFG;
		HashMap<String, Object> mParams = createRequestCfgUrl();
		String reqUrl = getURL(url, mParams);
		AdTestUtil.LogDByDebug("startReqRotaConfig url : "+reqUrl);
		AdTestUtil.LogDByDebug("startReqRotaConfig mParamsHashMap.get(key_country) : "+baseParams.get(key_country));
		Request<String> request = new StringRequest(reqUrl, successListener,
				errorListener) {
			@Override
			protected boolean useFrameworkEncryption() {
				return true;
			}
		};

		// Timeout starts at 2000 ms and is retried up to 20 times, with the default backoff
		// multiplier growing the timeout on each retry.
		request.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// After onDestroy the queue is null, so a run that is already in progress drops its
		// request without sending it.
		if (requestQueue != null) {
			requestQueue.add(request);
		}
	}
	
	private void onSuccessData(String data){
		String mAppId;
		AdzConfig mAdzConfig;
		String mJsonStr = ConfigStore.getInstance().getDecryptConfig(data);

		AdzConfig jsonBean = null;
		try {
			// A parse failure leaves jsonBean null, so nothing beyond the log happens.
			jsonBean = gson.fromJson(mJsonStr, AdzConfig.class);
		} catch (Exception e) {
			AdTestUtil.LogDForConfig("Exception e : "+mJsonStr);
		}
		
		if(jsonBean != null) {
			// Code, appId and cfgVer must all be present; otherwise the response is ignored
			// entirely.
			if(TextUtils.isEmpty(jsonBean.getCode()) || TextUtils.isEmpty(jsonBean.getAppId()) || TextUtils.isEmpty(jsonBean.getCfgVer())) {
				return ;
			}else if(!(jsonBean.getCode().endsWith("0") || jsonBean.getCode().endsWith("1"))){
				return ;
			}
			
			// The country is handled for both accepted codes, before the code is split, so a reply
			// ending in "1" still updates it; putCountryParam refreshes baseParams for the next
			// request, and checkMedia == 1 turns the AppsFlyer switch on.
			if(!TextUtils.isEmpty(jsonBean.getCountry())) {
				AdTestUtil.LogDForConfig("配置请求成功 jsonBean.getCountry() : "+jsonBean.getCountry());
				SharedPreferencesUtil.getInstance().setString(KEY_COUNTRY, jsonBean.getCountry());
				putCountryParam();
				boolean isSwitch = jsonBean.getCheckMedia() == 1;//AppsFlyer数据开关
				AppsFlyerDataManager.getInstance().setServerSwitch(isSwitch);
			}
			
			// Only a code ending in "0" goes on to apply the configuration; "1" stops after the
			// country update.
			if(jsonBean.getCode().endsWith("0")){
				mAdzConfig = jsonBean;
			} else {
				return;
			}

			mAppId = mAdzConfig.getAppId();
			
			// When the server's appId differs from the local one, this response is not stored; the
			// local id is replaced and a new request is sent with it.
			if (needFixAppId(mAppId)) {
				return;
			}

			// ConfigStore decides whether the decrypted JSON differs from what it holds, and
			// returns true when it modified it.
			boolean isModify = ConfigStore.getInstance()
					.modifyNetConfig(ctx, mJsonStr);
			
			if (isModify) {
				if(mConfigChangeListener != null){
					mConfigChangeListener.onConfigChange();
				}
			}
		}
	}
	
	// shutdownNow stops future scheduled runs and interrupts one in progress; ctx is cleared last,
	// so putCountryParam no longer applies its CN rule afterwards.
	public void onDestroy() {
		if(requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
		if(scheduler!=null){
			scheduler.shutdownNow();
			scheduler = null;
		}
		ctx = null;
	}

	// Replaces the injected queue with a new Volley queue of its own, gathers the base parameters
	// again and restarts the cycle with an immediate request.
	public void reSetRequestQueue(Context ctx) {
		onDestroy();
		this.ctx = ctx;
		requestQueue = Volley.newRequestQueue(ctx);
		getBaseParams(ctx);
		scheduler = Executors.newScheduledThreadPool(1);
		ReqRotaConfig();
	}
	
	// Returns true, after adopting the new appId and re-requesting, whenever the ids differ
	// (TextUtils.equals treats two nulls as equal).
	private boolean needFixAppId(String appId) {
		if (TextUtils.equals(appId, AdsFacade.getInstance().appId)) {
			return false;
		}
		AdsFacade.getInstance().appId = appId;
		EcpmStore.getInstance().setUpdateTimeCount(false);
		startReqCfg();
		return true;
	}

	// The domain is looked up under "adscfg" on every call; callers append URL_CFG to this root.
	private String getBackupRootUrl() {
		return DomainConfigManager.getInstance().getBizDomain("adscfg") + "/AdsCfgServ/app/";
	}
	
	// Resolves to the same address as getBackupRootUrl, so main and backup requests reach one
	// host.
	private String getRootUrl() {
		return getBackupRootUrl();
	}
	
	// null becomes an empty string; on an encoding exception the raw value is returned.
	private String urlEncode(String val) {
		try {
			return val == null ? "" : URLEncoder.encode(val, "UTF-8");
		} catch (UnsupportedEncodingException e) {

		}
		return val;
	}

	// Returns 0 when there is no connection or the type is unknown, 1 for Wi-Fi, 2/3/4 for
	// 2G/3G/4G, and 5 (NETWORK_TYPE_LETOU) for subtype 20; other connection types give 0.
	private int getConnectionType() { /* 获得网络联接类型 */
		ConnectivityManager connectivityManager = (ConnectivityManager) UserAppHelper
				.curApp().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mactiveNetworkInfo = connectivityManager
				.getActiveNetworkInfo();// 获得链接信息
		if (mactiveNetworkInfo == null)// 没有链接
			return 0;

		int netWorkType = 0;

		final int NETWORK_TYPE_UNKNOWN = 0;
		final int NETWORK_TYPE_WIFI = 1;
		final int NETWORK_TYPE_2G = 2;
		final int NETWORK_TYPE_3G = 3;
		final int NETWORK_TYPE_4G = 4;
		final int NETWORK_TYPE_LETOU = 5;

		if (mactiveNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)// 链接是wifi
			netWorkType = NETWORK_TYPE_WIFI;

		else if (mactiveNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {// 链接是移动网络
			int subType = mactiveNetworkInfo.getSubtype();// 获得子类型

			TelephonyManager tm = (TelephonyManager) UserAppHelper.curApp()// 获得电话服务
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (subType == 20) {
				netWorkType = NETWORK_TYPE_LETOU;
			} else if (subType == TelephonyManager.NETWORK_TYPE_LTE
					&& !tm.isNetworkRoaming()) {// 4g
				// LTE counts as 4G only when not roaming; roaming LTE matches no later branch and
				// stays 0.
				netWorkType = NETWORK_TYPE_4G;
			} else if (subType == TelephonyManager.NETWORK_TYPE_UMTS
					|| subType == TelephonyManager.NETWORK_TYPE_HSDPA
					|| subType == TelephonyManager.NETWORK_TYPE_EVDO_0
					&& !tm.isNetworkRoaming()) {// 3g
				netWorkType = NETWORK_TYPE_3G;
			} else if (subType == TelephonyManager.NETWORK_TYPE_GPRS
					|| subType == TelephonyManager.NETWORK_TYPE_EDGE
					|| subType == TelephonyManager.NETWORK_TYPE_CDMA
					&& !tm.isNetworkRoaming()) {// 2g
				netWorkType = NETWORK_TYPE_2G;
			}
		}
		return netWorkType;
	}

	/**新用户标识：状态为1时返回1，否则返回0*/
	private int getUserLauncher() {
		if (ConfigPrefs.getInstance().getNewUserState(ctx) == 1) {
			return 1;
		}
		return 0;
	}
	
	// Requires ReqRotaConfig to have set mVolumeBuyingSourceHelper first. Media is added only when
	// non-empty, and memory is 0 when no current app exists.
	private HashMap<String, Object> createRequestCfgUrl() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		
		params.put(key_appId, AdsFacade.getInstance().appId);
		params.put(key_adzTag, getAdzTagJson());
		params.put(key_netType, getConnectionType());
		params.put(key_errorMsg, AdReportManager.getInstance().getErrorMsgJson());
		String media = mVolumeBuyingSourceHelper.getAppsFlyerData();//获取AppsFlyer原始数据
		if(!TextUtils.isEmpty(media)){//存在则上传
			params.put(key_media, media);
		}
		// Stored eCPM values for interstitial and video ads, keyed by the AdConfigManager type
		// constants.
		String e1 = EcpmStore.getInstance().getSpEcpmValue(AdConfigManager.ADS_TYPE_INTERS);
		String e2 = EcpmStore.getInstance().getSpEcpmValue(AdConfigManager.ADS_TYPE_VIDEO);
		params.put(key_interEcpm,e1);
		params.put(key_videoEcpm,e2);
		params.put(key_versionEcpm,VERSION_ECPM);
		long memory = 0;
		if(UserAppHelper.curApp() != null){
			memory = DeviceInfo.getDevMemory();
		}
		params.put(key_memory, memory);
		
		params.putAll(baseParams);
		return params;
	}

	// Yields "" when no tag is set or when Gson serialization throws.
	private String getAdzTagJson() {
		String tagJSON = "";
		if (AdsFacade.getInstance().adzTag != null) {
			try {
				tagJSON = gson.toJson(AdsFacade.getInstance().adzTag);
			} catch (Exception e) {
            }
		}
		return tagJSON;
	}

	/**获取通用参数，如渠道，os_ver，设备id等**/
	private void getBaseParams(Context context) {
		baseParams.put(key_pkg, CommonUtil.getAppPkgName(context));
		baseParams.put(key_appVer, AppVersionHelper.getInstance()
				.getVersionName(context));//显示版本号
		baseParams.put(key_chnl, ChannelConfig.getInstance()
				.getChannel());
		baseParams.put(key_devType, 1);
		baseParams.put(key_osVer, android.os.Build.VERSION.RELEASE);
		baseParams.put(key_sdkVer, 1.68);
		baseParams.put(key_deviceModel, android.os.Build.MODEL);
		baseParams.put(key_apiVer,AdzConfigManager.API_VER);

		baseParams.put(key_deviceId, DeviceUtils.getDeviceId(false));

		baseParams.put(key_installTime,
				InstallInfoManager.getInstance().getInstallTime(context) / 1000L);
		
		String jh_brand = Build.BRAND;
		if (jh_brand != null) {
			baseParams.put(key_brand, jh_brand.toLowerCase());
		}else{
			baseParams.put(key_brand, "unknown");
		}
		baseParams.put(key_timeZone, DeviceUtils.getTimeZone(context));
		baseParams.put(key_newUser, getUserLauncher());

		putCountryParam();
	}

	// An empty string is sent when no country is stored; a stored "CN" is sent as "OTHER" when ctx
	// exists and AdTestUtil.getAdNoCN is true.
	private void putCountryParam() {
		String country = SharedPreferencesUtil.getInstance().getString(KEY_COUNTRY, null);
		if(TextUtils.isEmpty(country)){
			baseParams.put(key_country,"");
		}else{
			if(ctx!=null&&AdTestUtil.getAdNoCN(ctx)&&country.equalsIgnoreCase("CN")){
				baseParams.put(key_country,"OTHER");
			}else{
				baseParams.put(key_country,country);
			}
		}
	}

	// Same parameters and encryption as startReqCfg, but success does not complete the launcher
	// task, errors are ignored, and there is no further fallback.
	private void startReqBackupCfg(){

		String url = getBackupRootUrl() + URL_CFG;
		HashMap<String, Object> mParams = createRequestCfgUrl();
		String reqUrl = getURL(url, mParams);
		Request<String> request = new StringRequest(reqUrl, new Response.Listener<String>() {
		@Override
		public void onResponse(String s) {
			onSuccessData(s);

		}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {

			}
		}) {
			@Override
			protected boolean useFrameworkEncryption() {
				return true;
			}
		};

		request.setRetryPolicy(new DefaultRetryPolicy(ReqTimeOut, ReqRetryMax,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		if (requestQueue != null) {
			requestQueue.add(request);
		}
	}
	
	// Scheduled body; each run is one full startReqCfg.
	class ConfigRequestTask implements Runnable{
		@Override
		public void run() {
			startReqCfg();
		}
	}
	
	// Does nothing if the interval is unchanged. Otherwise it replaces the scheduler, and unlike
	// ReqRotaConfig the first run waits one interval: with 600 it fires at 600 s, then every 600
	// s.
	public void resetSpaceTime(){
		int ss = AdsFacade.getInstance().getConfigRateSpaceTime();
		if(ss == spaceTime){
			return;
		}
		spaceTime = ss;
		
		if(scheduler != null){
			scheduler.shutdownNow();
			scheduler = null;
		}
		
		scheduler = Executors.newScheduledThreadPool(1);
		ConfigRequestTask task = new ConfigRequestTask();
		scheduler.scheduleAtFixedRate(task , spaceTime, spaceTime, TimeUnit.SECONDS);
	}
}
