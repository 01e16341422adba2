/*
 * Acts as a single front for ad display: it keeps the ad placement configs and sends each banner,
 * interstitial, video and splash call to a BaseAdsManager picked from a name-keyed map by the
 * config's union type. initConfig must run first, because it fills the manager and adapter maps
 * and loads the local configs. startSynNetConfig then requests remote config; on each change it
 * reloads adzConfigs, hands them to every manager and reloads video and interstitials. The init
 * methods store per-slot managers in fields that the load, show and ready methods read later, and
 * those methods do nothing or return false while their field is null. Lifecycle calls go out to
 * every registered manager.
 */
package com.jh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.BidVirIds;
import app.ad.config.InterstitialConfig;
import app.ad.config.SplashConfig;
import app.ad.config.VideoConfig;

import com.adv.core.AdsClassLoader;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.jh.adapters.DauAdsAppManager;
import com.jh.configmanager.AdConfigManager;
import com.jh.configmanager.AdzConfigManager;
import com.jh.manager.BaseAdsManager;
import com.ads.utils.AdShowLimiter;
import com.ads.utils.AdTestUtil;
import com.ads.utils.NumCountManager;

import listeners.BannerListener;
import listeners.InterstitialListener;
import listeners.SplashListener;
import listeners.VideoListener;

import gson.config.bean.local.AdzTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdsFacade {

	public boolean fbBannerRota=true;

	/**
	 * Created on first getInstance and set back to null by onDestroy, so a later getInstance
	 * builds a new facade with empty maps, and initConfig has to run again.
	 */
	static AdsFacade instance;

	public boolean isInitApplication = false;

	/**
	 * Per-slot managers set by the matching init method from the config's union type. A slot stays
	 * null when no config matches, the union type has no registered manager, or (for some slots)
	 * the request cap is reached. Every caller here checks for null first.
	 */
	BaseAdsManager bannerManager = null, interstitialManager = null,
			splashManager = null, videoManager = null;

	/**
	 * Set by initInterstitial from the interstitial config whose playinters is 3;
	 * isInterstitialReady switches to it when the type is "1".
	 */
	public BaseAdsManager gamePlayIntersManger = null;

	BaseAdsManager insertVideoManager = null, customVideoManager = null;

	/**
	 * Built from the banner config with bannerType 1; the showBanner overloads send positions of
	 * 100 and above to it.
	 */
	BaseAdsManager collapsBannerManager = null;

	/**
	 * Only this exact type string picks the game-play interstitial manager in isInterstitialReady;
	 * any other value, including null, picks the normal one.
	 */
	private static final String GAME_TIME_INTERS_TYPE = "1";  //游戏计时插屏

	/**
	 * Keys into mManagerMap. getAdsManager maps union types 0, 1, 2, 3, 5 and 6 onto them, and
	 * openTestMode uses two of them.
	 */
	static final String ADMOB_MANAGER = "DAUAdsManagerAdmob";
	static final String MAX_MANAGER = "DAUAdsManagerMAX";
	static final String TRADPLUS_MANAGER = "DAUAdsManagerTradplus";
	static final String IRONSOURCE_MANAGER = "DAUAdsManagerIronsource";
	static final String GDT_MANAGER = "DAUAdsManagerGDT";
	static final String ADV_MANAGER = "DAUAdsManagerADV";

	public String appId = "", adsUpMoreDtl = "0", cfgVer = "", chanl_TestAB = "",
			storeUrl = "", category = "";

	public List<AdzTag> adzTag = null;
	public HashMap<Integer, AdzTag> adzMap = new HashMap<Integer, AdzTag>();

	/**
	 * Replaced as a whole by loadLocalConfig and by each onConfigChange. The get*Config lookups
	 * scan its values and return the first match, so with two matching entries the result depends
	 * on HashMap iteration order.
	 */
	public Map<String, AdzConfig> adzConfigs = new HashMap<String, AdzConfig>();
	public Map<String, BidVirIds> admobChildConfigs = new HashMap<String, BidVirIds>();

	/**
	 * Exists only after startSynNetConfig and is set to null by onDestroy, so resetSpaceTime and
	 * getDAUNetConfig can see null.
	 */
	AdzConfigManager configManager;


	/**
	 * The second null check inside the lock keeps two threads that both saw null from each
	 * creating a facade.
	 */
	public static AdsFacade getInstance() {
		if (null == instance) {
			synchronized (AdsFacade.class) {
				if (null == instance) {
					instance = new AdsFacade();
				}
			}

		}
		return instance;
	}




	/**
	 * The Volley queue and config manager are built on the application context, so neither holds
	 * an Activity. The rotating config request goes out before the change listener is attached.
	 */
	public void startSynNetConfig(final Context context) {
		RequestQueue req = Volley.newRequestQueue(context.getApplicationContext());
		configManager = new AdzConfigManager(context.getApplicationContext(), req);
		configManager.ReqRotaConfig();
		configManager.setConfigChangeListener(new AdzConfigManager.ConfigChangeListener() {
			// Passes the new config map to every registered manager, so they work from it before
			// the loads that follow in onConfigChange.
			private void reSetConfig() {
				Iterator managers = mManagerMap.values().iterator();
				while (managers.hasNext()) {
					BaseAdsManager managager = (BaseAdsManager) managers.next();
					managager.reSetConfig(adzConfigs);
				}
			}

			@Override
			public void onConfigChange() {
				// The order matters: configs are reloaded before reSetConfig so the managers get
				// the new map. loadVideo and loadInterstitial only reach slots whose manager field
				// an earlier init call set. The outside listener runs last, so it sees the updated
				// configs.
				adzConfigs = AdConfigManager.getInstance().loadConfig(context);
				SdkReporter.getInstance().setReportParams(context);
				AdTestUtil.LogDForConfig("onConfigChange adzConfigs : " + adzConfigs);
				reSetConfig();
				resetSpaceTime();
				loadVideo();
				loadInterstitial();
				if (adzsListener != null) {
					adzsListener.onConfigChange();
				}
			}
		});
	}


	/**
	 * 配置到达并重新加载后调用（游戏界面比配置先到时，由它初始化各广告位）
	 */
	public AdzConfigManager.ConfigChangeListener adzsListener;

	public void stopSynNetConfig() {

	}

	/**
	 * 服务器配置下来后，重置间隔时间
	 */
	private void resetSpaceTime(){
		// configManager is null until startSynNetConfig runs and again after onDestroy.
		if (configManager!=null){
			configManager.resetSpaceTime();
		}
	}

	/**
	 * 初始化本地广告请求配置
	 */
	void loadLocalConfig(Context context) {
		// A null result is swapped for an empty map, so the config scans below find nothing
		// instead of failing.
		adzConfigs = AdConfigManager.getInstance().loadConfig(context);
		AdTestUtil.LogDForConfig("loadLocalConfig adzConfigs : " + adzConfigs);
		if (adzConfigs == null) {
			adzConfigs = new HashMap<String, AdzConfig>();
		}
	}

	public AdzConfigManager getDAUNetConfig() {
		return configManager;

	}

	/**
	 * Written only through setBannerDstY, which clamps it to 0 or more.
	 */
	public int mBannerDstY;

	/**
	 * Managers resume before the shared counters and the show limiter.
	 */
	public void resume(final Context context) {
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.resume(context);
		}

		NumCountManager.getInstance().resume();
		AdShowLimiter.getInstance().resume();

	}


	/**
	 * Goes to every registered manager; it does nothing while the map is empty, that is, before
	 * initConfig.
	 */
	public void startRquestAds(final Context context) {
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.startRquestAds(context);
		}
	}

	public void pause(final Context context) {
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.pause(context);
		}
		NumCountManager.getInstance().pause();
		AdShowLimiter.getInstance().pause();
	}

	/**
	 * Network config sync is stopped before each manager is stopped.
	 */
	public void stop(final Context context) {
		stopSynNetConfig();
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.stop(context);
		}
	}


	public void StarActResume() {
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.StarActResume();
		}
	}

	public void StarActPause() {
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.StarActPause();
		}
	}

	/**
	 * 响应本Activity退出的状态
	 */
	public boolean onBackPressed() {
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.onBackPressed();
		}
		return false;
	}

	/**
	 * Managers are destroyed first, then counters cleared. adzConfigs is cleared in place, so any
	 * holder of the same map object also sees it empty. Last, the config manager is destroyed and
	 * the singleton dropped, so the next getInstance starts with no registered managers.
	 */
	public void onDestroy() {

		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.onDestroy();
		}

		NumCountManager.getInstance().clear();

		if (adzConfigs != null) {
			adzConfigs.clear();
		}

		if (configManager != null) {
			configManager.onDestroy();
			configManager = null;
		}

		instance = null;

	}

	/**
	 * Close events go to AdShowLimiter, the same singleton that answers the canShow queries
	 * further down.
	 */
	public void setIntersClose(String location,String type){
		AdShowLimiter.getInstance().setIntersClose(location,type);
	}

	public void setVideoClose(){
		AdShowLimiter.getInstance().setVideoClose();
	}

	public void setInsertVideoClose(){
		AdShowLimiter.getInstance().setInsertVideoClose();
	}

	public void setCollaspBannerClose(){
		AdShowLimiter.getInstance().setCollaspBannerClose();
	}

	/**
	 * The location argument is not passed on; the request report goes only to the rewarded video
	 * manager, and only if initVideo set it.
	 */
	public void setVideoRequest(String location){
		if (videoManager != null) {
			videoManager.reportVideoRequest();
		}
	}

	public void setVideoBack(String location){
		if (videoManager != null) {
			videoManager.reportVideoBack();
		}
	}

	public void setVideoClick(String location){
		if (videoManager != null) {
			videoManager.reportVideoClick();
		}
	}

	/**
	 * Reports go to the insert-video manager, which initInsertVideo sets; the location is not
	 * passed on.
	 */
	public void setInsertVideoRequest(String location){
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoRequest();
		}
	}

	public void setInsertVideoBack(String location){
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoBack();
		}
	}

	public void setInsertVideoClick(String location){
		if (insertVideoManager != null) {
			insertVideoManager.reportInsertVideoClick();
		}
	}

	/**
	 * Reports go to the custom-video manager, which initCustomVideo sets; the location is not
	 * passed on.
	 */
	public void setCustomVideoRequest(String location){
		if (customVideoManager != null) {
			customVideoManager.reportCustomVideoRequest();
		}
	}

	public void setCustomVideoBack(String location){
		if (customVideoManager != null) {
			customVideoManager.reportCustomVideoBack();
		}
	}

	public void setCustomVideoClose(){
		AdShowLimiter.getInstance().setCustomVideoClose();
	}

	public void setCustomVideoClick(String location){
		if (customVideoManager != null) {
			customVideoManager.reportCustomVideoClick();
		}
	}

	/**
	 * The canShow checks add nothing here and pass straight to AdShowLimiter.
	 */
	public boolean canShowInsertVideo(Context context){
		return AdShowLimiter.getInstance().canShowInsertVideo(context);
	}

	public boolean canShowVideo(Context context){
		return AdShowLimiter.getInstance().canShowVideo(context);
	}

	public boolean canShowCustomVideo(Context context){
		return AdShowLimiter.getInstance().canShowCustomVideo(context);
	}

	public boolean canShowIntertitial(Context context,String location,String type){
		return AdShowLimiter.getInstance().canShowIntertitial(context,location,type);
	}

	public boolean canShowSplash(String location){
		return AdShowLimiter.getInstance().canShowSplash(location);
	}

	public boolean canShowBanner(int adpos){
		return AdShowLimiter.getInstance().canShowBanner(adpos);
	}

	/**
	 * Each registered manager gets the configuration change.
	 */
	public void onConfigurationChanged(final Context context,
									   final Configuration p_config) {

		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.onConfigurationChanged(context,p_config);
		}
	}

	/**
	 * The activity result goes to every manager unfiltered, so each one must ignore request codes
	 * it did not start.
	 */
	public void onActivityResult(final int requestCode, final int resultCode,
								 final Intent i_data) {

		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.onActivityResult(requestCode, resultCode, i_data);
		}
	}

	/**
	 * Each registered manager prepares its splash SDK from the Application.
	 */
	public void initSplashSdk(Application app) {
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.initSplashSdk(app);
		}
	}

	/**
	 * 加载并展示开屏
	 */
	public void loadAndShowSplash(ViewGroup container,Context context,SplashListener splashListener){

		// hotsplash 0 picks the cold-start splash config. splashManager is stored for
		// removeSplash. If the config exists but its union type has no registered manager, nothing
		// runs and the listener is never called; only a missing config reports failure.
		SplashConfig splashConfig = getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH,0);

		AdTestUtil.LogDByDebug("showSplashDelay adzConfig : "+splashConfig);
		if (splashConfig != null){
			splashManager = getAdsManager(splashConfig.adzUnionType);
			if (splashManager!=null) {
				splashManager.initSplash(container,splashConfig,context,splashListener);
				splashManager.showSplash();
			}
		}else {
			if (splashListener!=null){
				splashListener.onReceiveAdFailed("服务器没有配置 splash");
			}
		}

	}

	/**
	 * Keeps only the first child of the window's content frame and removes every view added after it,
	 * such as a hot splash container added with addContentView. A context that is not an Activity
	 * fails the cast, and that exception is caught and printed.
	 */
	public void onDestroySplash(Context context){
		try {
			Activity activity = (Activity) context;
			Window window = activity.getWindow();
			ViewGroup content = (ViewGroup) window.findViewById(android.R.id.content);
			if (content != null) {
				// Example: with 3 children, removeViews(1, 2) removes indices 1 and 2 and keeps
				// the first.
				int count = content.getChildCount();
				if (count > 1) {
					content.removeViews(1, count - 1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化热启动开屏信息
	 */
	public void initAndLoadHotSplash(Context context,SplashListener splashListener){
		AdTestUtil.LogDByDebug("loadHotSplash ");
		// Without a listener nothing is loaded, because there would be no way to report the
		// result.
		if (splashListener == null){
			return;
		}

		// hotsplash 1 picks the warm-start config. This overwrites splashManager, which
		// ShowHotSplash and removeSplash use later.
		SplashConfig splashConfig = getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH,1);
		if (splashConfig != null){
			// The empty branch means carry on. When the request cap says no, the method returns
			// before splashManager or the container are touched.
			if (NumCountManager.getInstance().canBaseConfigReqMaxNum(splashConfig)){
			}else {
				return;
			}
			splashManager = getAdsManager(splashConfig.adzUnionType);
			if (splashManager!=null) {
				// 容器在这里建好交给管理器，ShowHotSplash 时再加到界面上
				if (hotSplashRootView == null) {
					// The container is reused between loads and only attached to the window in
					// addHosSplashContainer, so the manager can load into it while it is off
					// screen.
					hotSplashRootView = new RelativeLayout(context);
				}
				splashManager.initAndLoadHotSplash(hotSplashRootView,splashConfig,context,splashListener);
			}
		}
	}

	/**
	 * 显示热启动开屏
	 */
	public void ShowHotSplash(Context context,SplashListener splashListener) {
		AdTestUtil.LogDByDebug("showHotSplash ");
		// The container is attached before showHotSplash, so the ad draws into a visible view. It
		// stays attached, blocking touches, until removeSplash or removeHotSplash. context must be
		// an Activity, or the cast inside throws.
		addHosSplashContainer(context);
		if (splashManager != null){
			boolean isshow = splashManager.showHotSplash();
			// When nothing can be shown, onCloseAd is sent, so the caller goes on as if the ad had
			// ended.
			if (!isshow){
				if (splashListener != null){
					splashListener.onCloseAd();
				}
			}
		}else {
			if (splashListener != null){
				splashListener.onCloseAd();
			}
		}
	}

	/**
	 * Removes the manager's splash views and then the hot splash container, whichever kind was
	 * showing.
	 */
	public void removeSplash(Context context) {
		if(splashManager!=null){
			splashManager.removeSplash(context);
		}

		removeHotSplash(context);
	}

	/**
	 * Detaches the hot splash container from its parent and drops the reference, so the next show
	 * builds a new one.
	 */
	public void removeHotSplash(Context context){
		if (hotSplashRootView != null){
			hotSplashRootView.removeAllViews();
			ViewGroup parent = (ViewGroup) hotSplashRootView.getParent();
			if (parent!=null) {
				parent.removeView(hotSplashRootView);
			}
			hotSplashRootView = null;
		}
	}

	/**
	 * Replaced by initManagerClass with the loader's map object itself. The lifecycle loops
	 * iterate it, and getAdsManagerAdapter looks keys up in it. The loops do nothing while it is
	 * empty; getAdsManagerAdapter also copes with null, but the loops do not.
	 */
	private HashMap<String, BaseAdsManager> mManagerMap = new HashMap<String, BaseAdsManager>();

	/**
	 * Stored for other code, which reads it through getAdapterClass; nothing in this class uses
	 * the classes.
	 */
	private HashMap<String,List<Class<?>>> mAdapterMap = new HashMap<String,List<Class<?>>>();

	public void initManagerClass(HashMap<String, BaseAdsManager> managerClass) {
		mManagerMap = managerClass;
	}

	public void initAdapterClass(HashMap<String, List<Class<?>>> adapterClass) {
		mAdapterMap = adapterClass;
	}

	public HashMap<String,List<Class<?>>> getAdapterClass(){
		return mAdapterMap;
	}

	/**
	 * Returns null for an unregistered key, and callers treat that as "slot not configured".
	 */
	public BaseAdsManager getAdsManagerAdapter(String key) {
		if (mManagerMap != null && mManagerMap.containsKey(key)) {
			return mManagerMap.get(key);
		}
		return null;
	}

	/**
	 * Each registered manager starts its ad SDK from the Application.
	 */
	public void initAdsSdk(Application app) {
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.initAdsSdk(app);
		}
	}


	/**
	 * Shared hot splash container. initAndLoadHotSplash or addHosSplashContainer creates it if it
	 * is missing, and removeHotSplash sets it back to null.
	 */
	private RelativeLayout hotSplashRootView;
	private void addHosSplashContainer(Context context) {
		if (hotSplashRootView == null) {
			hotSplashRootView = new RelativeLayout(context);
		}

		// 拦截所有触摸事件
		hotSplashRootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		RelativeLayout.LayoutParams rlps = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Detaching first is required: addContentView on a view that already has a parent throws
		// IllegalStateException, for example on a second show.
		ViewGroup parent = (ViewGroup) hotSplashRootView.getParent();
		if (parent!=null) {
			parent.removeView(hotSplashRootView);
		}

		// An Activity is needed here; any other context throws ClassCastException, which is not
		// caught.
		Activity activity = (Activity) context;
		activity.addContentView(hotSplashRootView, rlps);

	}

	private BaseAdsManager getAdsManager(int uniontypes) {

		// Example: adzUnionType 3 gives the MAX_MANAGER entry. Union type 4 or any other number
		// not listed gives null, so that slot stays empty.
		switch (uniontypes) {
			case 0:
				return getAdsManagerAdapter(ADV_MANAGER);
			case 1:
				return getAdsManagerAdapter(ADMOB_MANAGER);

			case 2:
				return getAdsManagerAdapter(GDT_MANAGER);

			case 3:
				return getAdsManagerAdapter(MAX_MANAGER);

			case 5:
				return getAdsManagerAdapter(IRONSOURCE_MANAGER);

			case 6:
				return getAdsManagerAdapter(TRADPLUS_MANAGER);

			default:
				break;
		}

		return null;
	}

	/***
	 *
	 * Banner
	 ***/

	public void initBanner(Context context,BannerListener listener){
		// bannerType 0 is the normal banner and 1 the collapsible one; both get the same listener.
		// Unlike the interstitial and video slots, banners are not gated by the request cap.
		BannerConfig adzConfig = getBannerConfig(AdConfigManager.ADS_TYPE_BANNER,0);
		AdTestUtil.LogDByDebug("initBanner adzConfig : " + adzConfig);
		if (adzConfig != null) {
			bannerManager = getAdsManager(adzConfig.adzUnionType);
			if (bannerManager != null) {
				AdTestUtil.LogDByDebug("服务器配置了 banner");
				bannerManager.initBanner(adzConfig,context,listener);
			}
		}

		BannerConfig collaspBannerConfig = getBannerConfig(AdConfigManager.ADS_TYPE_BANNER,1);
		AdTestUtil.LogDByDebug("initBanner collaspBannerConfig : " + collaspBannerConfig);
		if (collaspBannerConfig != null) {
			collapsBannerManager = getAdsManager(collaspBannerConfig.adzUnionType);
			if (collapsBannerManager != null){
				AdTestUtil.LogDByDebug("服务器配置了 折叠banner");
				collapsBannerManager.initCollaspBanner(collaspBannerConfig,context,listener);
			}
		}
	}

	/**
	 * Loads each banner slot whose manager initBanner set.
	 */
	public void loadBanner() {
		if (bannerManager != null) {
			bannerManager.loadBanner();
		}
		if (collapsBannerManager != null) {
			collapsBannerManager.loadCollaspBanner();
		}
	}

	public void setBannerDstY(int length) {
		// Example: -5 or 0 stores 0, and 120 stores 120.
		if (length > 0) {
			mBannerDstY = length;
		} else {
			mBannerDstY = 0;
		}
	}


	/**
	 * 获取Banner的高度
	 */
	public int getBannerHeight() {
		// Without a banner manager the height falls back to 50 dp converted to pixels for the main
		// activity, for example 100 px at a density of 2.0.
		if (bannerManager != null) {
			return bannerManager.getBannerHeight();
		} else {
			return CommonUtil.dip2px(UserAppHelper.getInstance().getMainAct(), 50.0F);
		}
	}

	public void showBanner(int position) {
		// Positions below 100 go to the normal banner and 100 and above to the collapsible one;
		// for example 2 goes normal and 101 goes collapsible. The other overloads split the same
		// way.
		if (position < 100){
			if (bannerManager != null) {
				bannerManager.showBanner(position);
			}
		}else {
			if (collapsBannerManager != null) {
				collapsBannerManager.showBanner(position);
			}
		}
	}

	public void showBanner(int position,boolean refreshed) {
		if (position < 100){
			if (bannerManager != null) {
				bannerManager.showBanner(position,refreshed);
			}
		}else {
			if (collapsBannerManager != null) {
				collapsBannerManager.showBanner(position,refreshed);
			}
		}
	}

	public void showBanner(int position,boolean refreshed,int time) {
		if (position < 100){
			if (bannerManager != null) {
				bannerManager.showBanner(position,refreshed,time);
			}
		}else {
			if (collapsBannerManager != null) {
				collapsBannerManager.showBanner(position,refreshed,time);
			}
		}
	}

	/**
	 * Hides both slots, since the caller does not say which one is showing.
	 */
	public void hiddenBanner() {
		if (bannerManager != null) {
			bannerManager.hiddenBanner();
		}
		if (collapsBannerManager !=null){
			collapsBannerManager.hiddenBanner();
		}
	}

	/***
	 *
	 * Interstitial(插屏广告)
	 ***/

	/**
	 * 初始化插屏广告
	 */
	public void initInterstitial(Context context, InterstitialListener interstitialListener) {

		// playinters 0 is the normal interstitial and 3 the game-play one; both use the same
		// listener. When a config is missing or over its request cap, the field keeps whatever
		// manager an earlier call set.
		InterstitialConfig adzConfig = getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 0);

		AdTestUtil.LogDByDebug("initInterstitial adzConfig : " + adzConfig);

		if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)) {

			interstitialManager = getAdsManager(adzConfig.adzUnionType);
			if (interstitialManager != null) {
				AdTestUtil.LogDByDebug("服务器配置了 inters");
				interstitialManager.initInterstitial(adzConfig,context,interstitialListener);
			}
		}

		InterstitialConfig gameInterAdzConfig = getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 3);

		AdTestUtil.LogDByDebug("initInterstitial gameInterAdzConfig : " + gameInterAdzConfig);

		if (gameInterAdzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(gameInterAdzConfig)) {

			gamePlayIntersManger = getAdsManager(gameInterAdzConfig.adzUnionType);
			if (gamePlayIntersManger != null) {
				AdTestUtil.LogDByDebug("服务器配置了 游戏插屏");
				gamePlayIntersManger.initGamePlayInterstitial(gameInterAdzConfig,context,interstitialListener);
			}
		}
	}



	/**
	 * 加载广告
	 */
	public void loadInterstitial() {
		// The normal and game-play slots load independently.
		if (interstitialManager != null) {
			interstitialManager.loadInterstitial();
		}
		if (gamePlayIntersManger != null) {
			gamePlayIntersManger.loadGamePlayInterstitial();
		}
	}

	/**
	 * 广告是否准备好
	 */
	public boolean isInterstitialReady(String location, String type) {
		AdTestUtil.LogDByDebug("isInterstitialReady location ： " +location+" type :"+type);
		// The constant is the receiver of equals, so a null type is safe and falls to the normal
		// interstitial.
		if(GAME_TIME_INTERS_TYPE.equals(type)){
			if (gamePlayIntersManger != null) {
				return gamePlayIntersManger.isGamePlayInterstitialReady(location);
			}
			return false;
		}else {
			if (interstitialManager != null) {
				return interstitialManager.isInterstitialReady(location);
			}
			return false;
		}

	}

	/**
	 * 展示广告
	 */
	public void showInterstitial(String location) {
		// Only the normal slot is shown here; the game-play slot is shown through
		// showGamePlayInterstitial.
		AdTestUtil.LogDByDebug("showInterstitial location ： " +location);
		if (interstitialManager != null) {
			interstitialManager.showInterstitial(location);
		}
	}


	public void showGamePlayInterstitial(String location) {
		if (gamePlayIntersManger != null) {
			gamePlayIntersManger.showGamePlayInterstitial(location);
		}

	}

	/***
	 *
	 * vedio
	 ***/
	public void initVideo(Context context, VideoListener videoListener) {
		// videotype 0 is the rewarded video slot, gated by the request cap like the other video
		// slots.
		VideoConfig newConfig = getVideoConfig(
				AdConfigManager.ADS_TYPE_VIDEO,0);
		AdTestUtil.LogDByDebug("initVideo adzConfig : " + newConfig);
		if (newConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(newConfig)) {
			videoManager = getAdsManager(newConfig.adzUnionType);
			if (videoManager != null) {
				videoManager.initVideo(newConfig,context,videoListener);
			}
		}
	}


	/**
	 * Also called from onConfigChange, so once initVideo has run, new config triggers a reload.
	 */
	public void loadVideo() {
		if (videoManager != null) {
			videoManager.loadVideo();
		}
	}

	public boolean isVideoReady() {
		if (videoManager != null) {
			return videoManager.isVideoReady();
		}
		return false;
	}

	public void showVideo(String location) {
		if (videoManager != null) {
			videoManager.showVideo(location);
		}
	}

	/**
	 * 观看插屏广告
	 */
	public void initInsertVideo(Context context,VideoListener videoListener){
		// videotype 1 is the insert video slot.
		VideoConfig adzConfig = getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO, 1);
		AdTestUtil.LogDByDebug("initInsertVideo adzConfig : "+adzConfig);
		if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)){
			insertVideoManager = getAdsManager(adzConfig.adzUnionType);
			if (insertVideoManager != null){
				insertVideoManager.initInsertVideo(adzConfig,context,videoListener);
			}
		}
	}

	/**
	 * 加载需要看的插屏广告
	 */
	public void loadInsertVideo(){
		if (insertVideoManager != null){
			insertVideoManager.loadInsertVideo();
		}
	}

	/***
	 *
	 * 看插屏的 Video
	 *
	 */
	public boolean isInsertVideoReady(){
		if (insertVideoManager != null){
			return insertVideoManager.isInsertVideoReady();
		}
		return false;
	}

	/**
	 * The location is not passed on to the manager.
	 */
	public void showInsertVideo(String location){
		if (insertVideoManager != null){
			insertVideoManager.showInsertVideo();
		}
	}

	/**
	 * 是否配置了自定义视频
	 */
	public boolean isOpenCustomVideo(){
		// This checks only that a videotype 2 config exists, not the request cap, so it can return
		// true while initCustomVideo sets no manager.
		VideoConfig videoConfig = getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO,2);

		return videoConfig != null;
	}

	/**
	 * 初始化自定义广告
	 */
	public void initCustomVideo(Context context,VideoListener videoListener){
		VideoConfig adzConfig = getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO, 2);

		AdTestUtil.LogDByDebug("initCustomVideo adzConfig : " + adzConfig);

		if (adzConfig != null && NumCountManager.getInstance().canBaseConfigReqMaxNum(adzConfig)) {
			// Logged before the null check, so a null here in the log means the union type has no
			// registered manager.
			customVideoManager = getAdsManager(adzConfig.adzUnionType);
			AdTestUtil.LogDByDebug("customVideoManger ： " +customVideoManager);
			if (customVideoManager != null) {
				customVideoManager.initCustomVideo(adzConfig,context,videoListener);
			}
		}else {
			AdTestUtil.LogDByDebug("服务器没有配置 customVideo");
		}
	}

	public void loadCustomVideo(){
		if (customVideoManager != null){
			customVideoManager.loadCustomVideo();
		}
	}

	public boolean isCustomVideoReady(){
		if (customVideoManager != null){
			return customVideoManager.isCustomVideoReady();
		}
		return false;
	}

	/**
	 * The location is not passed on to the manager.
	 */
	public void showCustomVideo(String location){
		if (customVideoManager != null){
			customVideoManager.showCustomVideo();
		}
	}

	/**
	 * CustomVideo 是否在游戏开始后就立刻加载
	 */
	public boolean isGameReqCustomVideo(){
		// Only customReqTiming 1 gives true; any other value, or no videotype 2 config, gives
		// false.
		VideoConfig adzConfig = getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO, 2);

		AdTestUtil.LogDByDebug("isCustomReqVideoTiming adzConfig : " + adzConfig);

		if (adzConfig != null) {
			if (adzConfig.customReqTiming == 1){
				return true;
			}else {
				return false;
			}
		}
		return false;
	}

	/**
	 * Every registered manager is told the first game scene has finished loading.
	 */
	public void initInGameFirstSceneLoadEnd(Context context){
		Iterator managers = mManagerMap.values().iterator();
		while (managers.hasNext()) {
			BaseAdsManager managager = (BaseAdsManager) managers.next();
			managager.initInGameFirstSceneLoadEnd(context);
		}
	}


	public void openTestMode(int adsType){
		BaseAdsManager manager = null;

		// Uses the same numbering as getAdsManager, but only 1 and 3 are handled; any other value
		// does nothing.
		switch (adsType){
			case 1: //admob
				manager = getAdsManagerAdapter(ADMOB_MANAGER);
				break;
			case 3: //max
				manager = getAdsManagerAdapter(MAX_MANAGER);
				break;
		}

		if (manager != null){
			manager.openTestMode();
		}
	}

	public BannerConfig getBannerConfig(int type,int bannerType) {
		// Reads the map through getInstance() rather than this, and returns the first config whose
		// adzType and bannerType both match. The three lookups below work the same way on their
		// own subtype field.
		for (AdzConfig adzConfig : AdsFacade.getInstance().adzConfigs.values()) {
			if (type==adzConfig.adzType){
				if (adzConfig instanceof BannerConfig){
					if (((BannerConfig) adzConfig).bannerType == bannerType){
						return (BannerConfig) adzConfig;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Matches on hotsplash: 0 is the cold-start splash and 1 the hot splash.
	 */
	public SplashConfig getSplashConfig(int type,int hotType) {
		for (AdzConfig adzConfig : AdsFacade.getInstance().adzConfigs.values()) {
			if (type==adzConfig.adzType){
				if (adzConfig instanceof SplashConfig){
					if (((SplashConfig) adzConfig).hotsplash == hotType){
						return (SplashConfig) adzConfig;
					}
				}
			}
		}
		return null;
	}

	public boolean hasHotSplash(){
		SplashConfig hotPlashConfig = getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH, 1);
		AdTestUtil.LogDByDebug("hasHotSplash splashConfig : "+hotPlashConfig);
		if (hotPlashConfig != null){
			return true;
		}
		return false;
	}

	/**
	 * Matches on playinters: 0 is the normal interstitial and 3 the game-play one.
	 */
	public InterstitialConfig getIntersConfig(int type,int interstitialType) {
		for (AdzConfig adzConfig : AdsFacade.getInstance().adzConfigs.values()) {
			if (type==adzConfig.adzType){
				if (adzConfig instanceof InterstitialConfig){
					if (((InterstitialConfig) adzConfig).playinters == interstitialType){
						return (InterstitialConfig) adzConfig;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Matches on videotype: 0 rewarded, 1 insert video, 2 custom video.
	 */
	public VideoConfig getVideoConfig(int type,int videoType){
		for (AdzConfig adzConfig : AdsFacade.getInstance().adzConfigs.values()) {
			if (type==adzConfig.adzType){
				if (adzConfig instanceof VideoConfig){
					if (((VideoConfig) adzConfig).videotype == videoType){
						return (VideoConfig) adzConfig;
					}
				}
			}
		}
		return null;
	}


	public AdzConfig getConfig(int type) {

		// Returns the first config of this adzType whatever its subtype. With several video
		// subtypes configured, which one comes back depends on map order.
		for (AdzConfig adzConfig : AdsFacade.getInstance().adzConfigs.values()) {
			if (type==adzConfig.adzType){
				return adzConfig;
			}
		}

		return null;
	}

	/**
	 * Returns 0 when no config of this type exists.
	 */
	public int getCalculationTimes(int adzType){
		AdzConfig adzConfig3 = getInstance().getConfig(adzType);
		if (adzConfig3 != null){
			return adzConfig3.timesShow;
		}
		return 0;
	}

	/**
	 * resetPeriod is converted through PriceFormatUtil.toInt; no config gives 0.
	 */
	public int getCalculationDays(int adzType){
		AdzConfig adzConfig3 = getInstance().getConfig(adzType);
		if (adzConfig3 != null){
			return PriceFormatUtil.toInt(adzConfig3.resetPeriod);
		}
		return 0;
	}

	/**
	 * Values come out multiplied by 60, like the 20 * 60 = 1200 default. Example: interstitial
	 * timeLimit 10 and video 6 give min(600, 360) = 360. Interstitial 10 and video 3 (4 or less is
	 * ignored) give max(600, 0) = 600. Both ignored or missing give 1200.
	 */
	public int getConfigRateSpaceTime(){
		if (adzConfigs == null){
			return 20 * 60;
		}
		int interstitialspaceTime = 0,videoSpaceTime = 0;

		AdzConfig interstitialConfig3 = getInstance().getConfig(AdConfigManager.ADS_TYPE_INTERS);
		if (interstitialConfig3 != null){
			if (interstitialConfig3.timeLimit > 4){
				interstitialspaceTime = PriceFormatUtil.toInt(interstitialConfig3.timeLimit) * 60;
			}
		}

		AdzConfig videoConfig3 = getInstance().getConfig(AdConfigManager.ADS_TYPE_VIDEO);
		if (videoConfig3 != null){
			if (videoConfig3.timeLimit > 4){
				videoSpaceTime = PriceFormatUtil.toInt(videoConfig3.timeLimit) * 60;
			}
		}

		if (interstitialspaceTime == 0 && videoSpaceTime == 0){
			return 20 * 60;
		}else if (interstitialspaceTime!=0 && videoSpaceTime!=0){
			return Math.min(interstitialspaceTime, videoSpaceTime);
		}else {
			return Math.max(interstitialspaceTime, videoSpaceTime);
		}
	}

	/**
	 * Returns the config's own list object, so changes by the caller show up in the config.
	 * Without a config it returns a fresh empty list.
	 */
	public List<String> getEcpmLevels(int adzType){
		AdzConfig adzConfig3 = getInstance().getConfig(adzType);
		if (adzConfig3 != null){
			return adzConfig3.ecpmLevels;
		}
		return new ArrayList<>();
	}

	/**
	 * Managers and adapters are registered before anything else, so the config and lifecycle calls
	 * that follow find them. Local config is loaded before any remote sync, and the counters last.
	 */
	public void initConfig(Application application){
		initManagerClass(AdsClassLoader.getManagerClass());
		initAdapterClass(AdsClassLoader.getAdapterClass());

		DauAdsAppManager.getInstance().getAllAppPlatId();

		loadLocalConfig(application);
		startSynNumUtil(application);
	}

	private void startSynNumUtil(Application application){
		// NumCountManager's canBaseConfigReqMaxNum gate, used by the init methods above, relies on
		// this setup.
		NumCountManager.getInstance().initUtil(application);
	}
}
