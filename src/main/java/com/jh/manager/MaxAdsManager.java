/*
 * Adapts the AppLovin MAX SDK to the BaseAdsManager contract, covering banner, interstitial,
 * gameplay interstitial, rewarded video, custom rewarded video and splash units. Each init method
 * stores the config and listener for one unit, builds the SDK ad object and wires its callbacks,
 * and the matching load and show methods then act on that object. The callbacks forward events to
 * the game listeners and send report events through SdkReporter and EventReportHelper. The network
 * name captured on each load decides which platform id later reports carry. startRquestAds has to
 * run before any load fails, because it creates the Handler used by every retry path and picks the
 * retry mode.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.InterstitialConfig;
import app.ad.config.SplashConfig;
import app.ad.config.VideoConfig;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdResponse;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkUtils;
import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.statistic.GameInfoProvider;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.statistic.StatisticInitializer;
import com.common.common.statistic.StatisticReporter;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.google.ads.MaxReportManager;
import com.jh.adapters.MaxRevenueHelper;
import com.jh.adapters.SplashAdManager;
import com.jh.adapters.AmazonManager;
import com.jh.adapters.ApplovinSdkManager;
import com.jh.adapters.SdkInitManager;
import com.jh.configmanager.AdConfigManager;
import com.jh.sdk.AdsFacade;
import com.jh.sdk.EventReportHelper;
import com.jh.sdk.SdkReporter;
import com.ads.utils.AdReportManager;
import com.ads.utils.DeviceInfo;
import com.ads.utils.NumCountManager;
import com.ads.utils.OnlineParamsCache;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import com.ads.utils.FullScreenViewUtil;

import listeners.BannerListener;
import listeners.InterstitialListener;
import listeners.SplashListener;
import listeners.VideoListener;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * max广告实现类
 */
public class MaxAdsManager extends BaseAdsManager {
    /**
     * Compared with MaxAd.getNetworkName() in every callback. Only loads whose network name equals
     * this value or NETWORKNAME_EXCHANGE produce request, success, show, click and completion
     * reports. Loads from any other network produce only the rota reports, and their revenue goes
     * through MaxReportManager instead.
     */
    private static String NETWORKNAME="AppLovin";//applovin主平台名字
    private static String NETWORKNAME_EXCHANGE = "APPLOVIN_EXCHANGE";//联运平台名字
    /**
     * Matched against adzUnionType to decide whether a config belongs to this manager, both at SDK
     * init and when configs are reset.
     */
    private static final int UNION_TYPE_MAX = 3; // max聚合平台标识
    /**
     * Sent as platformId for main-network reports. It is also used for every rota, platform-back,
     * platform-request and close-time report, and for revenue PurchaseInfo, whether or not the
     * load came from the exchange network.
     */
    private static int PLATFORM = 760;//applovin主平台id
    private static int PLATFORM_EXCHANGE = 805;//联运平台id
    private static long ONE_HOUR_TIME = 3600;
    /**
     * Prefix that log() adds to every debug line from this class.
     */
    private static String TAG = "DAUAdsManagerMAX ";

    /**
     * Threshold counts read by handleAdsLevel. A level event fires only when a stored count lands
     * exactly on one of these values, and ads_clcik_levels at the same index gives the level. For
     * example, a count of 10 sits at index 3, so level 4 is sent.
     */
    private static final int[] ads_clcik_nums = {1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private static final int[] ads_clcik_levels = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Each config and listener pair is filled by its init method and read later by the SDK
     * callbacks, the load guards and the reSet methods. A load call on a unit that was never
     * initialised returns at its null guard.
     */
    private InterstitialConfig mDAUInterstitialConfig;
    private InterstitialListener mDAUInterstitialListener;
    private VideoConfig mDAUVideoConfig;
    private VideoListener mDAUVideoListener;
    private VideoConfig mDAUCustomVideoConfig;
    private VideoListener mDAUCustomVideoListener;
    private BannerConfig mDAUBannerConfig;
    private BannerListener mDAUBannerListener;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private InterstitialListener mDAUInterstitialGamePlayListener;
    private SplashConfig mDAUSplashConfig;
    private SplashListener mDAUSplashListener;
    /**
     * Each SDK ad object stays null until its init method runs. The ready, load and show methods
     * check for null, but the close helpers and the fixed-delay retry runnables dereference these
     * objects directly.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxRewardedAd rewardedAd;
    private MaxRewardedAd customRewardedAd;
    private MaxAdView bannerAdView;
    private MaxInterstitialAd interstitialGamePlayAd;
    /**
     * A single flag shared by all ad types. reportShowAd arms it and reportClickAd clears it, so
     * at most one click report is sent after each show report, however many clicks the SDK
     * delivers.
     */
    private boolean canReportClick = false;
    /**
     * Armed by reportShowAd and cleared by reportVideoCompleted, so a reward callback sends at
     * most one completion report per show report.
     */
    private boolean canReportVideoCompleted = false;
    /**
     * Guards keep each close handler from notifying the listener twice. A full-screen ad can be
     * closed both by the SDK's onAdHidden and by the touch overlay. Each show method sets its flag
     * back to false just before calling showAd.
     */
    private boolean isVideoClose = false;
    private boolean isInterClose = false;
    private boolean isInterGamePlayClose = false;
    private boolean isCustomVideoClose=false;

    /**
     * Network name of the last ad that loaded for each unit, set in onAdLoaded. Click, show,
     * reward and revenue callbacks read it later, so they classify the event by the most recent
     * load rather than by the ad that produced it.
     */
    private String mVideoLoadName;
    private String mIntersLoadName;
    private String mIntersGamePlayLoadName;
    private String mBannerLoadName;
    private String mSplashLoadName;
    // 自定义的激励视频广告
    private String mCustomVideoLoadName;

    static MaxAdsManager instance;

    /**
     * Cast to Activity when SDK ad objects are built, when the banner container is attached and
     * when runOnUiThread is called, so it must be an Activity. Each init method and startRquestAds
     * overwrite it with the context they receive.
     */
    private Context mContext;
    /**
     * Fixed retry delay of 30,000 ms, used after a load failure when reloadAdType is 1.
     */
    private int DELAY_TIME = 30 * 1000;
    /**
     * Set in startRquestAds from the max_fail_reload_type online parameter, with 2 as the
     * fallback. With 1, a retry is scheduled after DELAY_TIME. With 2, the retry delay doubles
     * with each failure. With any other value, the failure callbacks schedule no retry.
     */
    private int reloadAdType = 1; //1默认，2指数退避

    /**
     * Created in startRquestAds. Every retry path calls mHandler.postDelayed, so a load failure
     * delivered before startRquestAds has run would meet a null handler.
     */
    private Handler mHandler;
    /**
     * Failure counters that act as the exponent for exponential retry delays. Each counter is
     * reset to 0 in its unit's onAdLoaded, so the delay starts again at 2 s after any success.
     */
    private int reloadInterCount = 0;
    private int reloadGamePlayInterCount = 0;
    private int reloadVideoCount = 0;
    private int reloadCustomVideoCount = 0;
    //加载时间记录
    private double bannerStartTime = System.currentTimeMillis();
    /**
     * Start times are in epoch milliseconds, stored as double. They are stamped whenever loadAd is
     * issued, and the fill and back times in the reports are measured from them. They also get an
     * initial value at construction, so a callback that arrives before any stamped load measures
     * from the moment the manager was created.
     */
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double splashStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();


    /**
     * Epoch seconds at which the main rewarded video started, set only for main and exchange
     * loads. A value of 0 means no show is pending, and reportVideoCloseTime then skips the close
     * report.
     */
    private long videoShowTime = 0;

    //超过5分钟默认为300s
    private final double limitTime = 300;

    //Banner
    private RelativeLayout mBannerContainer;
    /**
     * Banner height in pixels, derived in initBanner from the adaptive size. It stays 0 until the
     * first initBanner call, and in that case getBannerHeight falls back to the superclass value.
     */
    private int mBannerHeight;
    /**
     * Records whether the game wants the banner visible. It is set by showBanner and cleared by
     * hiddenBanner. onAdLoaded, pause and resume consult it, so an ad that loads or refreshes
     * while the game has the banner hidden stays hidden.
     */
    private boolean mGameShowBanner;
    /**
     * Position value from showBanner. showBannerView puts position 2 at the top and any other
     * value at the bottom.
     */
    private int mBannerPosition;

    public MaxAdsManager() {

    }

    /**
     * Reached from the SDK's onAdHidden and from the overlay's touch-close, so it can run twice
     * per show. loadAd runs before the flag check, so the next ad is requested on every call,
     * including a repeated one. The listener notification, the timer reset and the overlay removal
     * happen only on the first call after showCustomVideo clears the flag.
     */
    private void closeCustomVideo() {
        customRewardedAd.loadAd();
        if (isCustomVideoClose) {
            return;
        }
        log("close custom video");
        isCustomVideoClose = true;
        mDAUCustomVideoListener.onVideoAdClosed();

        customVideoStartTime = System.currentTimeMillis();
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Same close pattern as closeCustomVideo for the main interstitial. The reload comes first,
     * the flag limits onCloseAd to once per show, and interStartTime is reset so the fill time of
     * the reload is measured from this point.
     */
    private void closeInter(){
        interstitialAd.loadAd();
        if(isInterClose){
            return;
        }
        isInterClose = true;

        interStartTime = System.currentTimeMillis();
        mDAUInterstitialListener.onCloseAd();

        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }
    /**
     * Close handler for the gameplay interstitial. It follows the same reload-first, once-per-show
     * pattern as closeInter, using its own flag and timer.
     */
    private void closeInterGamePlay() {
        interstitialGamePlayAd.loadAd();
        if(isInterGamePlayClose){
            return;
        }
        isInterGamePlayClose = true;
        interGamePlayStartTime = System.currentTimeMillis();
        mDAUInterstitialGamePlayListener.onCloseAd();

        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Besides the usual reload-then-guard steps, it reports how long the video was displayed. Main
     * and exchange loads use the show time saved by setVideoShowTime. Loads from other networks
     * hand the close event to MaxReportManager, which does its own timing.
     */
    private void closeVideo(){
        rewardedAd.loadAd();
        if(isVideoClose){
            return;
        }
        log("close video");
        isVideoClose = true;
        mDAUVideoListener.onVideoAdClosed();

        videoStartTime = System.currentTimeMillis();
        if (TextUtils.equals(mVideoLoadName, NETWORKNAME) || TextUtils.equals(mVideoLoadName, NETWORKNAME_EXCHANGE)) {
            AdTestUtil.LogDByDebug("MAX video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        }else {
            AdTestUtil.LogDByDebug("MAX 子平台关闭时长上报");
            MaxReportManager.getInstance().reportVideoCloseTime();
        }

        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Lazily creates the shared instance under a class lock. The second null check stops two
     * threads that passed the first check from each creating an instance.
     */
    public static BaseAdsManager getInstance() {
        if (instance == null) {
            synchronized (MaxAdsManager.class) {
                if (instance == null) {
                    instance = new MaxAdsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the base parameter map shared by every report. Each report method calls it twice to
     * get two independent maps: one is turned into the SdkReporter URL, and the other gets extra
     * keys for EventReportHelper, so additions to one never show up in the other. A null config
     * fails on the first field access.
     */
    private HashMap<String, Object> getReportMap(AdzConfig config3){
        HashMap<String, Object> map = new HashMap<>();
        map.put("adzType", config3.adzType);
        map.put("adzId", config3.adzId);
        map.put("setId", config3.setId);
        map.put("flowGroupId", config3.flowGroupId);
        map.put("rotaId", config3.rotaId);
        map.put("adzReserved", config3.adzReserved);
        map.put("setReserved", config3.setReserved);
        map.put("flowGroupReserved", config3.flowGroupReserved);
        map.put("rotaReserved", config3.rotaReserved);
        map.put("sdkVer", 1.68);
        map.put("device_memory_size", DeviceInfo.getDevMemory());
        map.put("day_of_week", DeviceInfo.getDayOfWeek());
        map.put("life_first", DeviceInfo.isNewUser());
        map.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());
        return map;
    }

    /**
     * Increments a counter kept in shared preferences under the event id, then fires a level event
     * only when the new count equals one of the thresholds. For example, counts 1 and 3 fire
     * levels 1 and 2, while a count of 2 fires nothing. Past 1000 the counter keeps rising but no
     * further event is sent.
     */
    private void handleAdsLevel(final Context context, String eventId) {
        UserApp app = UserApp.curApp();
        int click_num = app.getSharePrefParamIntValue(eventId, 0) + 1;
        UserApp.curApp().setSharePrefParamIntValue(eventId, click_num);
        int level = 0;
        for (int i = 0; i < ads_clcik_nums.length; i++) {
            int num = ads_clcik_nums[i];
            if (click_num == num) {
                level = i;
                onEventByAdsClickNum(context, eventId, ads_clcik_levels[level]);
                break;
            }
        }
    }

    /**
     * Sets the mediation provider on the SDK object before ApplovinSdkManager starts
     * initialisation. The failure callback is empty, so a failed init is neither retried nor
     * reported from here.
     */
    private void initMaxSDK(Context context){
        log(" initMaxSdk ");
        AppLovinSdk applovinSdk = ApplovinSdkManager.getInstance().getApplovinSdk(context);
        applovinSdk.setMediationProvider("max");
         ApplovinSdkManager.getInstance()
                 .initSDK(context,
                         "",
                         new SdkInitManager.InitListener() {
                             @Override
                             public void onInitSucceed(Object data) {
                                 log(" onInitSucceed. " + data);
                             }

                             @Override
                             public void onInitFail(Object data) {

                             }
                         });

    }

    private void log(String msg) {
        AdTestUtil.LogDByDebug(TAG + "---" + msg);
    }

    /**
     * Sends one level event to three sinks. PurchaseStatistics gets the bare event id with the
     * level as a parameter. StatisticReporter and StatisticInitializer get the id with the level
     * appended, so inters_click_level at level 3 becomes inters_click_level_3.
     */
    private static void onEventByAdsClickNum(Context context, String eventId, int level) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", level);
        PurchaseStatistics.onEvent(eventId, params, 1);
        String levelEventId = eventId + "_" + level;
        StatisticReporter.reportEvent(levelEventId);
        StatisticInitializer.onEvent(levelEventId);
    }

    /**
     * Acts only if a banner was initialised earlier. It fetches banner config slot 0 and rebuilds
     * only when that config targets MAX. The old view is detached from its parent, destroyed and
     * nulled before initBanner creates a new one, and mBannerContainer is reused because it is
     * already non-null. Unlike the other reSet methods there is no identity check, so the banner
     * is rebuilt even when the config object has not changed.
     */
    private void reSetBannerConfig() {
        if (mDAUBannerConfig != null && mDAUBannerListener != null) {
            BannerConfig newConfig = AdsFacade.getInstance().getBannerConfig(AdConfigManager.ADS_TYPE_BANNER, 0);
            if (newConfig != null && newConfig.adzUnionType == UNION_TYPE_MAX) {
                AdTestUtil.LogDByDebug("Max reSetBannerConfig");
                mDAUBannerConfig = newConfig;
                if (bannerAdView != null) {
                    ViewGroup parent = (ViewGroup) bannerAdView.getParent();
                    if (parent != null) {
                        parent.removeView(bannerAdView);
                    }
                    bannerAdView.destroy();
                    bannerAdView = null;
                }

                initBanner(mDAUBannerConfig, mContext, mDAUBannerListener);
                loadBanner();
            }
        }
    }

    // 自定义视频加载延时
    private void reloadCustomVideoDelay(long delaytime) {
        // The runnable rechecks the field for null, because it runs after the delay and the ad
        // object is read at that later time. Resetting customVideoStartTime makes the success or
        // failure report time this retry rather than the original load.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadCustomVideo");
                if(customRewardedAd !=null){
                    customRewardedAd.loadAd();
                    customVideoStartTime = System.currentTimeMillis();
                }
            }
        }, delaytime);
    }

    /**
     * 自定义的视频广告，加载失败后，按照2的指数倍延时重新加载
     */
    private void reloadCustomVideoForFailed() {
        // The delay grows as 2 to the power of the failure count, in seconds. The first failure
        // waits 2,000 ms, the second 4,000 ms and the fifth 32,000 ms. The count only goes back to
        // 0 when onAdLoaded fires.
        reloadCustomVideoCount++;
        log(" reloadCustomVideoForFailed reloadCustomVideoCount " + reloadCustomVideoCount);
        long delaytime = (int) Math.pow(2, reloadCustomVideoCount) * 1000;
        log(" reloadCustomVideoForFailed delaytime " + delaytime);
        reloadCustomVideoDelay(delaytime);
    }




    // 插屏加载延时
    private void reloadInterDelay(long delaytime){
        // Deferred interstitial reload for the exponential-retry path. It checks interstitialAd
        // for null when it runs and restarts interStartTime so the next report measures this
        // request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Inters Runnable reloadInter");
                if(interstitialAd !=null){
                    interstitialAd.loadAd();
                    interStartTime = System.currentTimeMillis();
                }
            }
        }, delaytime);
    }
    /**
     * 插屏加载失败，以2的指数倍延迟重新加载
     */
    private void reloadInterForFailed(){
        // Same doubling schedule as the video retries. After three straight failures the fourth
        // waits 2^4 × 1000 = 16,000 ms.
        reloadInterCount++;
        log(" reloadInterForFailed reloadInterCount " + reloadInterCount);
        long delaytime = (int) Math.pow(2, reloadInterCount) * 1000;
        reloadInterDelay(delaytime);
    }

    // 视频加载延时
    private void reloadVideoDelay(long delaytime) {
        // Deferred reload of the main rewarded video. The null check and the timer reset mirror
        // reloadInterDelay.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                log(" Video Runnable reloadVideo");
                if(rewardedAd !=null){
                    rewardedAd.loadAd();
                    videoStartTime = System.currentTimeMillis();
                }
            }
        }, delaytime);
    }

    /**
     * 视频加载失败，以2的指数倍延迟重新加载
     */
    private void reloadVideoForFailed(){
        // Exponential retry for the main rewarded video: the count is incremented first, so the
        // first failure waits 2 s and the third waits 8 s.
        reloadVideoCount++;
        log(" reloadVideoForFailed reloadVideoCount " + reloadVideoCount);
        long delaytime = (int) Math.pow(2, reloadVideoCount) * 1000;
        log(" reloadVideoForFailed delaytime " + delaytime);
        reloadVideoDelay(delaytime);
    }

    /**
     * Computes the display duration in whole seconds as the current epoch second minus
     * videoShowTime, converted through PriceFormatUtil.toInt with 0 as the fallback. For example,
     * a show at second 1,000 closed at second 1,035 sends 35 through reportIntersClose.
     * videoShowTime is cleared after sending, so a second close for the same show reports nothing.
     */
    private void reportVideoCloseTime(AdzConfig adzConfig) {
        //上报视频激励广告关闭事件
        long closeTime = System.currentTimeMillis() / 1000;
        //打印日志，变量
        // 转换为整数
        int dval = PriceFormatUtil.toInt(closeTime - videoShowTime,0);
        AdTestUtil.LogDByDebug("激励视频展示时间：" +videoShowTime + " 展示时长 (秒) ：" + dval);
        if (videoShowTime != 0 && dval >= 0) {
            videoShowTime = 0;
            reportIntersClose(adzConfig, dval);
        }
    }

    /**
     * Used by pause and resume. It does nothing when there is no view, when the game has hidden
     * the banner or when the view is already in the requested state, so resume cannot reveal a
     * banner the game hid. Hiding sets the allow_pause_auto_refresh_immediately extra before
     * stopAutoRefresh, the same sequence used in hiddenBanner and onAdLoaded.
     */
    private void setBannerVisibility(boolean visible) {
        if (bannerAdView == null) {
            return;
        }
        if (!mGameShowBanner) {
            return;
        }
        boolean isShow = bannerAdView.getVisibility() == View.VISIBLE;
        if(visible == isShow){
           return;
        }
        if (visible) {
            bannerAdView.setVisibility(View.VISIBLE);
            bannerAdView.startAutoRefresh();
        } else {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * Finds which stored config owns the ad zone id, checking banner, interstitial, gameplay
     * interstitial, video and custom video in that order; the splash config is not searched. When
     * that config has a timesLimit other than null or "0,0,0,0", a counter keyed by type, id and
     * type minus 1 is bumped. For example, adzType 1, adzId a1 and type 3 give 1_a1_all_2. Callers
     * pass 1 for request, 2 for fill, 3 for show and 4 for click.
     */
    private void setNumCount(String adzId, int type) {
        AdzConfig adzConfig = null;
        if(mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId,adzId)){
            adzConfig = mDAUBannerConfig;
        }else if(mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId,adzId)){
            adzConfig = mDAUInterstitialConfig;
        }else if(mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId,adzId)){
            adzConfig = mDAUInterstitialGamePlayConfig;
        }else if(mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId,adzId)){
            adzConfig = mDAUVideoConfig;
        }else if(mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId,adzId)){
            adzConfig = mDAUCustomVideoConfig;
        }
        if (adzConfig != null) {
            String timesLimit = adzConfig.timesLimit;
            if (null != timesLimit) {
                if (!TextUtils.equals(timesLimit, "0,0,0,0")) {
                    NumCountManager.getInstance().setNumCount(adzConfig.adzType + "_" + adzConfig.adzId + "_all_" + (type - 1));
                    return;
                }
            }


        }
    }

    /**
     * Stored in seconds, so the subtraction in reportVideoCloseTime gives whole seconds.
     */
    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Attaches the banner to the container only when it has no parent, so its position and size
     * are fixed at first attach. A later showBanner with a different position does not move it.
     * The -1 passed to addRule is RelativeLayout.TRUE, turning on the parent-aligned vertical rule
     * and horizontal centring. In portrait the width matches the parent; in landscape it is 360 dp
     * converted to pixels, the same width initBanner used for the adaptive height.
     */
    private void showBannerView() {
        if(bannerAdView == null){
            return;
        }
        log(" showBannerView ");
        ViewGroup parent = (ViewGroup) bannerAdView.getParent();
        AdTestUtil.LogD("showBanner parent : " + parent);

        if (parent == null) {
            int horizontalRelativeId = -1;
            int verticalRelativeId = -1;
            int position = mBannerPosition;
            int bottomId = RelativeLayout.ALIGN_PARENT_BOTTOM;
            int topId = RelativeLayout.ALIGN_PARENT_TOP;
            if (position != 1) {
                if (position == 2) {
                    verticalRelativeId = topId;
                } else {
                    verticalRelativeId = bottomId;
                }
            }else {
                verticalRelativeId = bottomId;
            }

            int orientation = mContext.getResources().getConfiguration().orientation;
            RelativeLayout.LayoutParams params;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,mBannerHeight);
            } else {
                // 横屏时宽度为 360dp，经dip2px转换成px像素
                params = new RelativeLayout.LayoutParams(CommonUtil.dip2px(mContext, 360),mBannerHeight);
            }

            params.addRule(verticalRelativeId, horizontalRelativeId);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, horizontalRelativeId);
            bannerAdView.setLayoutParams(params);

            mBannerContainer.addView(bannerAdView);
        }

        bannerAdView.setVisibility(View.VISIBLE);
        bannerAdView.startAutoRefresh();
    }

    /**
     * Only types 2, 3 and 5 (show, click, video completed, as called in this class) send a new
     * event. Types 0 and 1 are accepted and do nothing. adz_type is added only for type 2. The
     * type also indexes ValvaBex.EventType.names.
     */
    public void adsOnNewEvent(int type, AdzConfig info){
        // platId is fixed at 760 here, even for exchange loads. The GameInfoProvider parameters
        // are merged last, so any key they share with the fields above replaces those values. A
        // null info fails at the first field access.
        if (type == 2 || type == 3 || type == 5) {
            HashMap<String, Object> map = new HashMap();
            map.put("jhsdk", "max");
            map.put("appId", AdsFacade.getInstance().appId);
            map.put("platId", 760);
            map.put("adzId", info.adzId);
            map.put("setId", info.setId);
            map.put("flowGroupId", info.flowGroupId);
            map.put("rotaId", info.rotaId);
            map.put("adzCode", info.adzCode);
            if (type == 2)
                map.put("adz_type", info.adzType);
            map.putAll(GameInfoProvider.getInstance().getParams());

            BaseActivityHelper.onNewEvent(valvabex.EventType.eventNames[type], map, new int[]{1, 4});
        }
    }

    /**
     * Returns the adaptive height in pixels once initBanner has computed it, and defers to the
     * superclass before that.
     */
    @Override
    public int getBannerHeight() {
        if (mBannerHeight > 0){
            return mBannerHeight;
        }
        return super.getBannerHeight();
    }

    /**
     * Clears the game's show intent before hiding, so a later load or resume keeps the banner
     * hidden. The view stays attached to the container, and showBannerView later only has to make
     * it visible again.
     */
    @Override
    public void hiddenBanner() {
        log(" hiddenBanner ");
        mGameShowBanner = false;
        if (bannerAdView != null) {
            bannerAdView.setVisibility(View.GONE);
            bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
            bannerAdView.stopAutoRefresh();
        }
    }

    /**
     * Scans the configs and stops at the first MAX one, so the SDK is initialised at most once per
     * call. It starts the SDK here only when max_initsdk_delay is empty or "0". Otherwise the
     * start is left to initInGameFirstSceneLoadEnd, which applies the inverse test to the same
     * parameter.
     */
    @Override
    public void initAdsSdk(Application application) {
        AdTestUtil.LogDByDebug("DAUAdsManagerMAX initAdsSdk");
        for (AdzConfig adzConfig : AdsFacade.getInstance().adzConfigs.values()) {
            if (adzConfig.adzUnionType == UNION_TYPE_MAX) {
                String maxSdkInit = BaseActivityHelper.getOnlineConfigParams("max_initsdk_delay");
                if (TextUtils.isEmpty(maxSdkInit) || "0".equals(maxSdkInit)) {
                    initMaxSDK(application);
                }
                break;
            }
        }
    }

    /**
     * Registers the splash callbacks through initSplash before loading, so a fast load finds the
     * listener in place. For a hot splash config (hotsplash 1), onAdLoaded does not show the ad;
     * showHotSplash does.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup container, SplashConfig config, Context context, SplashListener listener) {
        AdTestUtil.LogDByDebug("MAX initSplash");
        initSplash(container, config, context, listener);
        splashStartTime = System.currentTimeMillis();
        SplashAdManager.getInstance().loadHotSplash(config.adzUnionIdVals);

    }

    /**
     * Every call creates a new MaxAdView, while the container is created and added full-screen to
     * the Activity only on the first call. The height is computed from the adaptive size: the full
     * Activity width in portrait, and a 360 dp width in landscape to match showBannerView's
     * layout. The Amazon callback may run later and checks for a null view first, because
     * reSetBannerConfig can destroy and null it in the meantime.
     */
    @Override
    public void initBanner(BannerConfig config, Context context, BannerListener listener) {

        log(" initBanner id : " + config.adzUnionIdVals);
        mContext = context;
        mDAUBannerConfig = config;
        mDAUBannerListener = listener;

        if(mBannerContainer == null){
            mBannerContainer = new RelativeLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((Activity)context).addContentView(mBannerContainer, params);
        }

        bannerAdView = new MaxAdView(mDAUBannerConfig.adzUnionIdVals, (Activity) mContext);
        bannerAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // A loaded or refreshed banner is kept hidden with auto refresh paused unless the
                // game asked to show it. Otherwise showBanner runs again with the stored position.
                if(!mGameShowBanner){
                    bannerAdView.setVisibility(View.GONE);
                    bannerAdView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
                    bannerAdView.stopAutoRefresh();
                } else {
                    AdTestUtil.LogDByDebug("max loaded显示Banner");
                    showBanner(mBannerPosition);
                }

                mBannerLoadName = maxAd.getNetworkName();
                log(" Banner onAdLoaded networkName: "+ mBannerLoadName);
                // Request, success and show reports are sent together here, for main and exchange
                // loads only. So every banner load, including an auto refresh, counts as a show
                // even when the view is hidden. The rota reports below are sent for every network.
                if(TextUtils.equals(mBannerLoadName,NETWORKNAME)){
                    reportRequestAd(mDAUBannerConfig,false);
                    reportRequestAdScucess(mDAUBannerConfig,false,bannerStartTime);
                    reportShowAd(mDAUBannerConfig,false);
                }else if(TextUtils.equals(mBannerLoadName,NETWORKNAME_EXCHANGE)){
                    reportRequestAd(mDAUBannerConfig,true);
                    reportRequestAdScucess(mDAUBannerConfig,true,bannerStartTime);
                    reportShowAd(mDAUBannerConfig,true);
                }
                reportRotaRequestAd(mDAUBannerConfig);
                reportRotaRequestAdSuccess(mDAUBannerConfig, bannerStartTime);

                // Restarted after the reports, so the next auto-refresh fill time is measured from
                // this load.
                bannerStartTime = System.currentTimeMillis();
                mDAUBannerListener.onReceiveAdSuccess();
                mDAUBannerListener.onShowAd();
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                // The network is unknown on failure, so the main platform id is used. No retry is
                // scheduled here, unlike the interstitial and video units.
                log(" Banner onAdLoadFailed : " );
                reportRequestAd(mDAUBannerConfig,false);
                reportRequestAdError(config,false,maxError.getCode(),maxError.getMessage(),bannerStartTime);
                reportRotaRequestAd(mDAUBannerConfig);
                reportRotaRequestAdFail(mDAUBannerConfig, bannerStartTime);


                mDAUBannerListener.onReceiveAdFailed(" Banner FailedToLoad = "+ maxError.getCode());
            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {
                log(" Banner onAdExpanded : " );
            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {
                log(" Banner onAdCollapsed : " );
            }

            // The listener hears every click, but reportClickAd sends at most one click report per
            // show report because of canReportClick.
            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" Banner onAdClicked : ");
                mDAUBannerListener.onClickAd();
                if(TextUtils.equals(mBannerLoadName,NETWORKNAME)){
                    reportClickAd(mDAUBannerConfig,false);
                }else if(TextUtils.equals(mBannerLoadName,NETWORKNAME_EXCHANGE)){
                    reportClickAd(mDAUBannerConfig,true);
                }
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" Banner onAdHidden : " );
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" Banner onAdDisplayed : " );
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" Banner onAdDisplayFailed : " );
            }
        });
        bannerAdView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                // Handles only positive revenue. The value is scaled by 1e6 before formatting, so
                // 0.0025 becomes 2500. Main and exchange loads go to reportPrice with price type
                // 1. Other networks get a report id from MaxRevenueHelper and go through
                // MaxReportManager. The same steps repeat in every unit's revenue listener.
                if(maxAd !=null && maxAd.getRevenue() > 0){
                    AdsRevenueTracker.PurchaseInfo purchaseInfo=new AdsRevenueTracker.PurchaseInfo(maxAd.getRevenue(),PLATFORM,mDAUBannerConfig.adzCode,mBannerLoadName);
                    purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);

                    String price = PriceFormatUtil.toPlainString(maxAd.getRevenue() * 1e6);
                    if(TextUtils.equals(mBannerLoadName,NETWORKNAME)){
                        reportPrice(mDAUBannerConfig,price,1,false);
                    }else if(TextUtils.equals(mBannerLoadName,NETWORKNAME_EXCHANGE)){
                        reportPrice(mDAUBannerConfig,price,1,true);
                    }else {
                        String pid = MaxRevenueHelper.getReportPid(maxAd, mDAUBannerConfig, false);
                        MaxReportManager.getInstance().reportPrice(pid, price);
                    }
                }
            }
        });

        // The landscape branch computes the height for a 360 dp width, because showBannerView lays
        // the banner out 360 dp wide in landscape.
        int heightDp;
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize((Activity) mContext).getHeight();
        } else {
            heightDp = MaxAdFormat.BANNER.getAdaptiveSize(360, mContext).getHeight();
        }
        //在Java中尺寸为单位是像素，你需要把自定义广告View的高度从 dp 转换为 px 以确保有合适的空间来显示跨设备的广告。
        mBannerHeight = AppLovinSdkUtils.dpToPx(mContext, heightDp);
        // Marks the view as an adaptive banner, matching the adaptive height that was just
        // computed.
        bannerAdView.setExtraParameter("adaptive_banner", "true");
        AmazonManager.getInstance(mContext).initMax(config, false, new AmazonManager.AmazonInitListener() {
            @Override
            public void onInitComplete(String slotID, DTBAdResponse dtbAdResponse, AdError adError) {
                // This callback can arrive after reSetBannerConfig has destroyed and nulled the
                // view, so the null check avoids writing extras to a missing view. Each non-null
                // item (error, response, slot id) is attached as its own local extra.
                if (bannerAdView == null) {
                    return;
                }
                if(adError != null){
                    bannerAdView.setLocalExtraParameter("amazon_ad_error", adError);
                }
                if(dtbAdResponse != null){
                    bannerAdView.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                }
                if(!TextUtils.isEmpty(slotID)){
                    bannerAdView.setLocalExtraParameter("amazon_ad_banner_slotid", slotID);
                }
            }

            @Override
            public void onInitFail(String slotID) {

            }
        });

    }

    /**
     * Rebuilds the listener on every call, including calls from reSetCustomVideoConfig, but does
     * not load; loading waits for loadCustomVideo or a close or failure path. The listener methods
     * below call the listener parameter captured at init time, not the field.
     */
    @Override
    public void initCustomVideo(VideoConfig config, Context context, VideoListener listener) {

        mContext = context;
        mDAUCustomVideoConfig = config;
        mDAUCustomVideoListener = listener;

        log(" initCustomVideo id : " + config.adzUnionIdVals);
        customRewardedAd = MaxRewardedAd.getInstance(mDAUCustomVideoConfig.adzUnionIdVals, (Activity) mContext);
        customRewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" customVideo toString : "+ maxAd.toString());
                // A success resets the exponential retry count, so the next failure waits 2 s
                // again.
                reloadCustomVideoCount = 0;
                mCustomVideoLoadName = maxAd.getNetworkName();
                log(" customVideo onAdLoaded networkName: "+ mCustomVideoLoadName);
                listener.onVideoAdLoaded();

                if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME)){
                    log(" customVideo onAdLoaded Applovin Bidding");
                    reportRequestAd(mDAUCustomVideoConfig,false);
                    reportRequestAdScucess(mDAUCustomVideoConfig,false,customVideoStartTime);
                }else if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME_EXCHANGE)){
                    log(" customVideo onAdLoaded Applovin Exchange");
                    reportRequestAd(mDAUCustomVideoConfig,true);
                    reportRequestAdScucess(mDAUCustomVideoConfig,true,customVideoStartTime);
                }
                reportRotaRequestAd(mDAUCustomVideoConfig);
                reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                reportRequestAd(mDAUCustomVideoConfig,false);
                reportRequestAdError(mDAUCustomVideoConfig,false,maxError.getCode(),maxError.getMessage(),customVideoStartTime);
                reportRotaRequestAd(mDAUCustomVideoConfig);
                reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);

                log(" customVideo onAdLoadFailed  s : "+ s + " getCode : "+maxError.getCode() +" getMessage : "+maxError.getMessage());
                listener.onVideoAdFailedToLoad(" code : " + maxError.getCode());
                // With mode 1 the retry runs after 30 s and calls loadAd without a null check.
                // With mode 2 the doubling delay applies. Both paths restart customVideoStartTime
                // when the retry fires.
                if (reloadAdType == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log(" customVideo failed reloadAd");
                            customRewardedAd.loadAd();
                            customVideoStartTime = System.currentTimeMillis();
                        }
                    }, DELAY_TIME);
                } else if (reloadAdType == 2) {
                    reloadCustomVideoForFailed();
                }


            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" customVideo onAdDisplayed : " );
            }

            // A failed display triggers an immediate reload and timer reset. The game listener is
            // not notified.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" customVideo onAdDisplayFailed : " );

                log(" customVideo displayFailed reloadAd");
                customRewardedAd.loadAd();
                customVideoStartTime = System.currentTimeMillis();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" customVideo onAdHidden : " );
                closeCustomVideo();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" customVideo onAdClicked : ");

                if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME)){
                    reportClickAd(mDAUCustomVideoConfig,false);
                }else if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME_EXCHANGE)){
                    reportClickAd(mDAUCustomVideoConfig,true);
                }

                listener.onVideoAdClick();
            }

            // The show report is sent when playback starts, not on onAdDisplayed. Unlike the main
            // video, no show time is recorded, so closing a custom video sends no duration report.
            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                log(" customVideo onRewardedVideoStarted : " );
                listener.onVideoStarted();

                if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME)){
                    reportShowAd(mDAUCustomVideoConfig,false);
                }else if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME_EXCHANGE)){
                    reportShowAd(mDAUCustomVideoConfig,true);
                }
            }

            // Nothing is reported here; the reward and completion events are sent from
            // onUserRewarded.
            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                log(" customVideo onRewardedVideoCompleted : " );

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                log(" customVideo onUserRewarded : " );

                listener.onVideoRewarded("");
                listener.onVideoCompleted();

                if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME)){
                    reportVideoCompleted(mDAUCustomVideoConfig,false);
                }else if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME_EXCHANGE)){
                    reportVideoCompleted(mDAUCustomVideoConfig,true);
                }
            }
        });
        customRewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if(maxAd !=null && maxAd.getRevenue() > 0){
                    AdsRevenueTracker.PurchaseInfo purchaseInfo=new AdsRevenueTracker.PurchaseInfo(maxAd.getRevenue(),PLATFORM,mDAUCustomVideoConfig.adzCode,mCustomVideoLoadName);
                    purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);
                    String price = PriceFormatUtil.toPlainString(maxAd.getRevenue() * 1e6);
                    if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME)){
                        reportPrice(mDAUCustomVideoConfig,price,1,false);
                    }else if(TextUtils.equals(mCustomVideoLoadName,NETWORKNAME_EXCHANGE)){
                        reportPrice(mDAUCustomVideoConfig,price,1,true);
                    }else {
                        String pid = MaxRevenueHelper.getReportPid(maxAd, mDAUCustomVideoConfig, false);
                        MaxReportManager.getInstance().reportPrice(pid, price);
                    }
                }
            }
        });
    }

    /**
     * Mirrors initInterstitial with its own ad object, counters and timer. Its exponential retry
     * is written inline rather than through a helper.
     */
    @Override
    public void initGamePlayInterstitial(InterstitialConfig config, Context context, InterstitialListener listener) {
        mContext = context;
        mDAUInterstitialGamePlayConfig = config;
        mDAUInterstitialGamePlayListener = listener;
        log(" initGamePlayInterstitial id: " + config.adzUnionIdVals);
        interstitialGamePlayAd = new MaxInterstitialAd(mDAUInterstitialGamePlayConfig.adzUnionIdVals, (Activity) mContext);
        interstitialGamePlayAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                reloadGamePlayInterCount = 0;
                mIntersGamePlayLoadName = maxAd.getNetworkName();
                log("gamePlayInters onAdLoaded networkName: "+ mIntersGamePlayLoadName);

                listener.onReceiveAdSuccess();
                if(TextUtils.equals(mIntersGamePlayLoadName,NETWORKNAME)){
                    reportRequestAd(mDAUInterstitialGamePlayConfig,false);
                    reportRequestAdScucess(mDAUInterstitialGamePlayConfig,false,interGamePlayStartTime);
                }else if(TextUtils.equals(mIntersGamePlayLoadName,NETWORKNAME_EXCHANGE)){
                    reportRequestAd(mDAUInterstitialGamePlayConfig,true);
                    reportRequestAdScucess(mDAUInterstitialGamePlayConfig,true,interGamePlayStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                reportRequestAd(mDAUInterstitialGamePlayConfig,false);
                reportRequestAdError(mDAUInterstitialGamePlayConfig,false,maxError.getCode(),maxError.getMessage(),interGamePlayStartTime);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);

                listener.onReceiveAdFailed("onAdLoadFailed, id: " +  s + ", error: " + maxError.getCode() + maxError.getMessage());
                if (reloadAdType == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log("gamePlayInters failed reload");
                            interstitialGamePlayAd.loadAd();
                            interGamePlayStartTime = System.currentTimeMillis();
                        }
                    }, DELAY_TIME);
                } else if (reloadAdType == 2) {
                    // Same formula as the helpers: after two failures the delay is 2^2 × 1000 =
                    // 4,000 ms.
                    reloadGamePlayInterCount ++;
                    log(" reloadGamePlayInterForFailed reloadInterCount " + reloadGamePlayInterCount);
                    int delay = (int) Math.pow(2, reloadGamePlayInterCount) * 1000;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log("gamePlayInters Runnable reloadInter");
                            if(interstitialGamePlayAd !=null){
                                interstitialGamePlayAd.loadAd();
                                interGamePlayStartTime = System.currentTimeMillis();
                            }
                        }
                    }, delay);
                }
            }

            // A display sends the show report and also the platform-back report with PLATFORM,
            // whichever network served the ad.
            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log("gamePlayInters onAdDisplayed : " );
                listener.onShowAd();
                if(TextUtils.equals(mIntersGamePlayLoadName,NETWORKNAME)){
                    reportShowAd(mDAUInterstitialGamePlayConfig,false);
                }else if(TextUtils.equals(mIntersGamePlayLoadName,NETWORKNAME_EXCHANGE)){
                    reportShowAd(mDAUInterstitialGamePlayConfig,true);
                }
                reportPlatformBack(mDAUInterstitialGamePlayConfig);

            }

            // Display failure only triggers an immediate reload and timer reset; the listener is
            // not told.
            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log("onAdDisplayFailed" );
                interstitialGamePlayAd.loadAd();
                interGamePlayStartTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log("gamePlayInters onAdClicked");
                if(TextUtils.equals(mIntersGamePlayLoadName,NETWORKNAME)){
                    reportClickAd(mDAUInterstitialGamePlayConfig,false);
                }else if(TextUtils.equals(mIntersGamePlayLoadName,NETWORKNAME_EXCHANGE)){
                    reportClickAd(mDAUInterstitialGamePlayConfig,true);
                }
                listener.onClickAd();

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log("gamePlayInters onAdHidden" );
                closeInterGamePlay();
            }
        });

        interstitialGamePlayAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if(maxAd !=null && maxAd.getRevenue() > 0){
                    AdsRevenueTracker.PurchaseInfo purchaseInfo=new AdsRevenueTracker.PurchaseInfo(maxAd.getRevenue(),PLATFORM,mDAUInterstitialGamePlayConfig.adzCode,mIntersGamePlayLoadName);
                    purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);
                    String price = PriceFormatUtil.toPlainString(maxAd.getRevenue() * 1e6);
                    if(TextUtils.equals(mIntersGamePlayLoadName,NETWORKNAME)){
                        reportPrice(mDAUInterstitialGamePlayConfig,price,1,false);
                    }else if(TextUtils.equals(mIntersGamePlayLoadName,NETWORKNAME_EXCHANGE)){
                        reportPrice(mDAUInterstitialGamePlayConfig,price,1,true);
                    }else {
                        String pid = MaxRevenueHelper.getReportPid(maxAd, mDAUInterstitialGamePlayConfig, false);
                        MaxReportManager.getInstance().reportPrice(pid, price);
                    }
                }
            }
        });
        AmazonManager.getInstance(mContext).initMax(config, false, new AmazonManager.AmazonInitListener() {
            @Override
            public void onInitComplete(String slotID, DTBAdResponse dtbAdResponse, AdError adError) {
                // The null check covers an Amazon callback that arrives before or after the ad
                // object changes. The gameplay interstitial uses the same amazon_ad_inter_slotid
                // key as the main interstitial.
                if (interstitialGamePlayAd == null) {
                    return;
                }
                if(adError != null){
                    interstitialGamePlayAd.setLocalExtraParameter("amazon_ad_error", adError);
                }
                if(dtbAdResponse != null){
                    interstitialGamePlayAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                }
                if(!TextUtils.isEmpty(slotID)){
                    interstitialGamePlayAd.setLocalExtraParameter("amazon_ad_inter_slotid", slotID);
                }
            }

            @Override
            public void onInitFail(String slotID) {

            }
        });
    }

    /**
     * Deferred SDK start for the case initAdsSdk skipped: it runs only when max_initsdk_delay is
     * set to something other than "0". It stops at the first MAX config found.
     */
    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        for (AdzConfig adzConfig : AdsFacade.getInstance().adzConfigs.values()) {
            if (adzConfig.adzUnionType == UNION_TYPE_MAX) {
                String maxSdkInit = BaseActivityHelper.getOnlineConfigParams("max_initsdk_delay");
                if (!TextUtils.isEmpty(maxSdkInit) && !"0".equals(maxSdkInit)) {
                    initMaxSDK(context);

                }
                break;
            }
        }
    }

    /**
     * Builds a fresh MaxInterstitialAd for the configured unit id and wires its load, show, click,
     * close, revenue and Amazon callbacks. Like the other inits, it does not load;
     * loadInterstitial or a close or failure path does that.
     */
    @Override
    public void initInterstitial(InterstitialConfig config, Context context, InterstitialListener listener) {
        mContext = context;
        mDAUInterstitialConfig = config;
        mDAUInterstitialListener = listener;

        log(" initInterstitial id : " + config.adzUnionIdVals);
        interstitialAd = new MaxInterstitialAd(mDAUInterstitialConfig.adzUnionIdVals, (Activity) mContext);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // A success clears the failure count so the next exponential retry starts at 2 s.
                reloadInterCount = 0;
                mIntersLoadName = maxAd.getNetworkName();
                log(" Inters onAdLoaded networkName: "+ mIntersLoadName);
                listener.onReceiveAdSuccess();
                if(TextUtils.equals(mIntersLoadName,NETWORKNAME)){
                    reportRequestAd(mDAUInterstitialConfig,false);
                    reportRequestAdScucess(mDAUInterstitialConfig,false,interStartTime);
                }else if(TextUtils.equals(mIntersLoadName,NETWORKNAME_EXCHANGE)){
                    reportRequestAd(mDAUInterstitialConfig,true);
                    reportRequestAdScucess(mDAUInterstitialConfig,true,interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                reportRequestAd(mDAUInterstitialConfig,false);
                reportRequestAdError(mDAUInterstitialConfig,false,maxError.getCode(),maxError.getMessage(),interStartTime);
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);
                listener.onReceiveAdFailed(" Inters onAdLoadFailed :   s : "+ s + " getCode : "+maxError.getCode() +" getMessage : "+maxError.getMessage());
                // Mode 1 waits the fixed 30 s and reloads without a null check. Mode 2 hands off
                // to reloadInterForFailed for the doubling delay.
                if (reloadAdType == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            log(" Inters failed reloadAd ");
                            interstitialAd.loadAd();
                            interStartTime = System.currentTimeMillis();
                        }
                    }, DELAY_TIME);
                } else if (reloadAdType == 2) {
                    reloadInterForFailed();
                }
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" Inters onAdDisplayed : " );
                // The platform-back report is sent on every display, alongside the show report.
                listener.onShowAd();

                if(TextUtils.equals(mIntersLoadName,NETWORKNAME)){
                    reportShowAd(mDAUInterstitialConfig,false);
                }else if(TextUtils.equals(mIntersLoadName,NETWORKNAME_EXCHANGE)){
                    reportShowAd(mDAUInterstitialConfig,true);
                }
                reportPlatformBack(mDAUInterstitialConfig);

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                // An immediate reload keeps a fresh ad available after a failed display; the
                // listener hears nothing.
                log(" Inters onAdDisplayFailed : " );

                interstitialAd.loadAd();
                interStartTime = System.currentTimeMillis();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" Inters onAdClicked : " );
                if(TextUtils.equals(mIntersLoadName,NETWORKNAME)){
                    reportClickAd(mDAUInterstitialConfig,false);
                }else if(TextUtils.equals(mIntersLoadName,NETWORKNAME_EXCHANGE)){
                    reportClickAd(mDAUInterstitialConfig,true);
                }
                listener.onClickAd();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" Inters onAdHidden : " );

                // Goes through closeInter, the same path the overlay touch-close uses, so its flag
                // stops a second onCloseAd.
                closeInter();
            }
        });
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if(maxAd !=null && maxAd.getRevenue() > 0){
                    AdsRevenueTracker.PurchaseInfo purchaseInfo=new AdsRevenueTracker.PurchaseInfo(maxAd.getRevenue(),PLATFORM,mDAUInterstitialConfig.adzCode,mIntersLoadName);
                    purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);
                    String price = PriceFormatUtil.toPlainString(maxAd.getRevenue() * 1e6);
                    if(TextUtils.equals(mIntersLoadName,NETWORKNAME)){
                        reportPrice(mDAUInterstitialConfig,price,1,false);
                    }else if(TextUtils.equals(mIntersLoadName,NETWORKNAME_EXCHANGE)){
                        reportPrice(mDAUInterstitialConfig,price,1,true);
                    }else {
                        String pid = MaxRevenueHelper.getReportPid(maxAd, mDAUInterstitialConfig, false);
                        MaxReportManager.getInstance().reportPrice(pid, price);
                    }
                }
            }
        });
        AmazonManager.getInstance(mContext).initMax(config, false, new AmazonManager.AmazonInitListener() {
            @Override
            public void onInitComplete(String slotID, DTBAdResponse dtbAdResponse, AdError adError) {
                // The Amazon parameters are attached only if the interstitial object still exists
                // when the callback arrives.
                if (interstitialAd == null) {
                    return;
                }
                if(adError != null){
                    interstitialAd.setLocalExtraParameter("amazon_ad_error", adError);
                }
                if(dtbAdResponse != null){
                    interstitialAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                }
                if(!TextUtils.isEmpty(slotID)){
                    interstitialAd.setLocalExtraParameter("amazon_ad_inter_slotid", slotID);
                }
            }

            @Override
            public void onInitFail(String slotID) {

            }
        });
    }

    @Override
    public void initSplash(ViewGroup container, SplashConfig config, Context context, SplashListener listener) {
        // Splash loading and showing are delegated to SplashAdManager. The request timeout comes
        // from reqOutTime, parsed by PriceFormatUtil.parseInt. The listeners below use the config
        // and listener parameters, so the latest initSplash arguments are the ones reported.
        mDAUSplashConfig = config;
        mDAUSplashListener = listener;

        SplashAdManager.getInstance().initSplash(context);
        SplashAdManager.getInstance().setRequestOutTime(PriceFormatUtil.parseInt(mDAUSplashConfig.reqOutTime));
        SplashAdManager.getInstance().setAdListener(new SplashAdManager.AdListener() {
            @Override
            public void onAdLoaded(MaxAd ad ){
                // The network name is updated only when an ad object arrives, so a null ad keeps
                // the name from an earlier load. A cold splash (hotsplash not 1) is shown as soon
                // as it loads; a hot splash waits for showHotSplash.
                if (ad != null) {
                    mSplashLoadName = ad.getNetworkName();
                }
                log(" splash onAdLoaded: " + mSplashLoadName);
                listener.onReceiveAdSuccess();
                if (config.hotsplash != 1){
                    SplashAdManager.getInstance().showSplash();
                }
                if(TextUtils.equals(mSplashLoadName,NETWORKNAME)){
                    reportRequestAd(mDAUSplashConfig,false);
                    reportRequestAdScucess(mDAUSplashConfig,false,splashStartTime);
                }else if(TextUtils.equals(mSplashLoadName,NETWORKNAME_EXCHANGE)){
                    reportRequestAd(mDAUSplashConfig,true);
                    reportRequestAdScucess(mDAUSplashConfig,true,splashStartTime);
                }

                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdSuccess(mDAUSplashConfig, splashStartTime);

            }

            /**
             * 加载失败的回调
             *
             * @param adUnitId   adUnitId
             * @param errorCode  错误code
             * @param errorMsg   错误msg
             */
            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode, String errorMsg){
                // Failure reports are classified by mSplashLoadName, which here still holds the
                // previous load's network. If no splash has loaded before, neither branch matches
                // and only the rota reports are sent.
                log(" splash onAdLoadFailed errorCode: " + errorCode + " errorMsg: "+ errorMsg);
                listener.onReceiveAdFailed(errorMsg);
                if(TextUtils.equals(mSplashLoadName,NETWORKNAME)){
                    reportRequestAd(mDAUSplashConfig,false);
                    reportRequestAdError(mDAUSplashConfig,false, errorCode,  errorMsg, splashStartTime);
                }else if(TextUtils.equals(mSplashLoadName,NETWORKNAME_EXCHANGE)){
                    reportRequestAd(mDAUSplashConfig,true);
                    reportRequestAdError(mDAUSplashConfig,true, errorCode,  errorMsg, splashStartTime);
                }
                reportRotaRequestAd(mDAUSplashConfig);
                reportRotaRequestAdFail(mDAUSplashConfig, splashStartTime);


            }

            /**
             * 展示的时候调用
             */
            @Override
            public void onAdDisplayed(MaxAd ad){
                log(" splash onAdDisplayed: " + mSplashLoadName);
                listener.onShowAd();
                // The platform-back report is sent for hot splashes only.
                if (config.hotsplash == 1){
                    reportPlatformBack(config);
                }
                if(TextUtils.equals(mSplashLoadName,NETWORKNAME)){
                    reportShowAd(mDAUSplashConfig,false);
                }else if(TextUtils.equals(mSplashLoadName,NETWORKNAME_EXCHANGE)){
                    reportShowAd(mDAUSplashConfig,true);
                }
            }

            /**
             * 展示失败的时候调用
             *
             * @param ad         广告
             * @param errorCode  错误code
             * @param errorMsg   错误msg
             */
            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode, String errorMsg){
                log(" splash onAdDisplayFailed: " + mSplashLoadName);
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdHidden(MaxAd ad){
                log(" splash onAdHidden: " + mSplashLoadName);
                listener.onCloseAd();
            }

            /**
             * 点击广告的时候调用
             */
            @Override
            public void onAdClicked(MaxAd ad){
                log(" splash onAdClicked: " + mSplashLoadName);
                listener.onClickAd();
                if(TextUtils.equals(mSplashLoadName,NETWORKNAME)){
                    reportClickAd(mDAUSplashConfig,false);
                }else if(TextUtils.equals(mSplashLoadName,NETWORKNAME_EXCHANGE)){
                    reportClickAd(mDAUSplashConfig,true);
                }
            }

        });
        SplashAdManager.getInstance().setRevenueListener(new SplashAdManager.RevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad ){
                // Same revenue handling as the other units, keyed on the splash network name and
                // config.
                if(ad !=null && ad.getRevenue() > 0){
                    AdsRevenueTracker.PurchaseInfo purchaseInfo=new AdsRevenueTracker.PurchaseInfo(ad.getRevenue(),PLATFORM,mDAUSplashConfig.adzCode,mSplashLoadName);
                    purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());
                    AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);
                    String price = PriceFormatUtil.toPlainString(ad.getRevenue() * 1e6);
                    if(TextUtils.equals(mSplashLoadName,NETWORKNAME)){
                        reportPrice(mDAUSplashConfig,price,1,false);
                    }else if(TextUtils.equals(mSplashLoadName,NETWORKNAME_EXCHANGE)){
                        reportPrice(mDAUSplashConfig,price,1,true);
                    }else {
                        String pid = MaxRevenueHelper.getReportPid(ad, mDAUSplashConfig, false);
                        MaxReportManager.getInstance().reportPrice(pid, price);
                    }
                }
            }
        });
    }

    @Override
    public void initSplashSdk(Application application) {
        //设置初始化
        AdzConfig splashConfig = AdsFacade.getInstance().getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH, 0);
        // Starts the SDK early when splash slot 0 is a MAX config, without consulting
        // max_initsdk_delay, so the splash can load before the deferred init.
        if (splashConfig != null && splashConfig.adzUnionType == UNION_TYPE_MAX) {
            initMaxSDK(application);
        }
    }

    /**
     * Builds the main rewarded unit. MaxRewardedAd.getInstance is keyed by unit id, and the
     * listener set here replaces any earlier one on that object.
     */
    @Override
    public void initVideo(VideoConfig config, Context context, VideoListener listener) {
        mContext = context;
        mDAUVideoConfig = config;
        mDAUVideoListener = listener;
        log(" initVideo id : " + config.adzUnionIdVals);
        rewardedAd = MaxRewardedAd.getInstance(mDAUVideoConfig.adzUnionIdVals, (Activity) mContext);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" Video toString : "+ maxAd.toString());
                // A success clears the doubling counter, so the next failure waits 2 s again.
                reloadVideoCount = 0;
                mVideoLoadName = maxAd.getNetworkName();
                log(" Video onAdLoaded networkName: "+ mVideoLoadName);
                listener.onVideoAdLoaded();
                if(TextUtils.equals(mVideoLoadName,NETWORKNAME)){
                    reportRequestAd(mDAUVideoConfig,false);
                    reportRequestAdScucess(mDAUVideoConfig,false,videoStartTime);
                }else if(TextUtils.equals(mVideoLoadName,NETWORKNAME_EXCHANGE)){
                    reportRequestAd(mDAUVideoConfig,true);
                    reportRequestAdScucess(mDAUVideoConfig,true,videoStartTime);
                }
                reportRotaRequestAd(mDAUVideoConfig);
                reportRotaRequestAdSuccess(mDAUVideoConfig, videoStartTime);
            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {
                reportRequestAd(mDAUVideoConfig,false);
                reportRequestAdError(mDAUVideoConfig,false,maxError.getCode(),maxError.getMessage(),videoStartTime);
                reportRotaRequestAd(mDAUVideoConfig);
                reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);

                log(" video onAdLoadFailed  s : "+ s + " getCode : "+maxError.getCode() +" getMessage : "+maxError.getMessage());
                listener.onVideoAdFailedToLoad(" code : " + maxError.getCode());
                // Mode 1 retries after 30 s with no null check; mode 2 uses reloadVideoForFailed.
                // The timer is restarted when the retry actually fires.
                if (reloadAdType == 1) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            log(" video failed reloadAd");
                            rewardedAd.loadAd();
                            videoStartTime = System.currentTimeMillis();
                        }
                    }, DELAY_TIME);
                } else if (reloadAdType == 2) {
                    reloadVideoForFailed();
                }


            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" video onAdDisplayed : " );
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log(" video onAdDisplayFailed : " );

                // A failed display reloads at once; the listener is not notified and no close
                // report is sent.
                rewardedAd.loadAd();
                videoStartTime = System.currentTimeMillis();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" video onAdHidden : " );
                closeVideo();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log(" video onAdClicked : " );

                if(TextUtils.equals(mVideoLoadName,NETWORKNAME)){
                    reportClickAd(mDAUVideoConfig,false);
                }else if(TextUtils.equals(mVideoLoadName,NETWORKNAME_EXCHANGE)){
                    reportClickAd(mDAUVideoConfig,true);
                }

                listener.onVideoAdClick();
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd) {
                log(" video onRewardedVideoStarted : " );
                // The show time is recorded only for main and exchange loads, the same condition
                // closeVideo uses to decide whether reportVideoCloseTime can find a duration.
                listener.onVideoStarted();

                if(TextUtils.equals(mVideoLoadName,NETWORKNAME)){
                    setVideoShowTime();
                    reportShowAd(mDAUVideoConfig,false);
                }else if(TextUtils.equals(mVideoLoadName,NETWORKNAME_EXCHANGE)){
                    setVideoShowTime();
                    reportShowAd(mDAUVideoConfig,true);
                }
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd) {
                log(" video onRewardedVideoCompleted : " );

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                log(" video onUserRewarded : " );

                listener.onVideoRewarded("");
                // The reward callback comes before the completion callback, and the completion
                // report is sent at most once per show report.
                listener.onVideoCompleted();

                if(TextUtils.equals(mVideoLoadName,NETWORKNAME)){
                    reportVideoCompleted(mDAUVideoConfig,false);
                }else if(TextUtils.equals(mVideoLoadName,NETWORKNAME_EXCHANGE)){
                    reportVideoCompleted(mDAUVideoConfig,true);
                }
            }
        });
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                if(maxAd !=null && maxAd.getRevenue() > 0){
                    AdsRevenueTracker.PurchaseInfo purchaseInfo=new AdsRevenueTracker.PurchaseInfo(maxAd.getRevenue(),PLATFORM,mDAUVideoConfig.adzCode,mVideoLoadName);
                    purchaseInfo.setPrecisionTypeStr(maxAd.getRevenuePrecision());
                    AdsRevenueTracker.getInstance().reportMaxAppPurchase(purchaseInfo);
                    String price = PriceFormatUtil.toPlainString(maxAd.getRevenue() * 1e6);
                    if(TextUtils.equals(mVideoLoadName,NETWORKNAME)){
                        reportPrice(mDAUVideoConfig,price,1,false);
                    }else if(TextUtils.equals(mVideoLoadName,NETWORKNAME_EXCHANGE)){
                        reportPrice(mDAUVideoConfig,price,1,true);
                    }else {
                        String pid = MaxRevenueHelper.getReportPid(maxAd, mDAUVideoConfig, false);
                        MaxReportManager.getInstance().reportPrice(pid, price);
                    }
                }
            }
        });
        AmazonManager.getInstance(mContext).initMax(config, false, new AmazonManager.AmazonInitListener() {
            @Override
            public void onInitComplete(String slotID, DTBAdResponse dtbAdResponse, AdError adError) {
                // The null check guards against an Amazon callback arriving when no rewarded
                // object is present. Each non-null item is attached under a video-specific slot
                // key.
                if (rewardedAd == null) {
                    return;
                }
                if(adError != null){
                    rewardedAd.setLocalExtraParameter("amazon_ad_error", adError);
                }
                if(dtbAdResponse != null){
                    rewardedAd.setLocalExtraParameter("amazon_ad_response", dtbAdResponse);
                }
                if(!TextUtils.isEmpty(slotID)){
                    rewardedAd.setLocalExtraParameter("amazon_ad_video_slotid", slotID);
                }
            }

            @Override
            public void onInitFail(String slotID) {

            }
        });
    }

    @Override
    public boolean isCustomVideoReady() {
        // Readiness needs both an initialised object and the SDK's isReady; the same test is
        // repeated in showCustomVideo.
        if(customRewardedAd != null && customRewardedAd.isReady()){
            log(" isCustomVideoReady  true ");
            return true;
        }else {
            log(" isCustomVideoReady  false ");
            return false;
        }
    }

    @Override
    public boolean isGamePlayInterstitialReady(String pos) {
        // The pos argument only feeds the log elsewhere; readiness depends on the ad object alone.
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()) {
            log("isGamePlayInterstitialReady: true");
            return true;
        }else {
            log("isGamePlayInterstitialReady: false");
            return false;
        }
    }

    @Override
    public boolean isInterstitialReady(String s) {
        // The placement string is not used; readiness depends only on interstitialAd.
        if(interstitialAd != null && interstitialAd.isReady()){
            log(" isInterstitialReady true : ");
            return true;
        }else {
            log(" isInterstitialReady false : ");
            return false;
        }
    }

    @Override
    public boolean isVideoReady() {
        // True only when initVideo has run and the SDK reports a loaded ad.
        if(rewardedAd != null && rewardedAd.isReady()){
            log(" isVideoReady  true ");
            return true;
        }else {
            log(" isVideoReady  false ");
            return false;
        }
    }

    @Override
    public void loadBanner() {

        // Returns quietly until initBanner has stored a config and listener; if those exist but
        // the view is missing, it logs an error instead of loading.
        if(mDAUBannerConfig == null || mDAUBannerListener == null){
            return;
        }
        AdTestUtil.LogDByDebug("max loadBanner");
        if (bannerAdView != null) {
            bannerAdView.loadAd();
            bannerStartTime = System.currentTimeMillis();
        } else {
            AdTestUtil.LogE("No init Banner");
        }
    }

    @Override
    public void loadCustomVideo() {

        // Each load restarts the timer that the next success or failure report measures from.
        if(mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null){
            return;
        }
        AdTestUtil.LogDByDebug("max loadCustomVideo");
        if (customRewardedAd != null) {
            customRewardedAd.loadAd();
            customVideoStartTime = System.currentTimeMillis();
        } else {
            AdTestUtil.LogDByDebug("rewardedAd is null");
        }
    }

    @Override
    public void loadGamePlayInterstitial() {
        // The guard needs both config and listener from initGamePlayInterstitial.
        if(mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null){
            return;
        }
        log("Max loadGamePlayInterstitial");
        if (interstitialGamePlayAd != null) {
            interstitialGamePlayAd.loadAd();
            interGamePlayStartTime = System.currentTimeMillis();
        } else {
            log("load error interstitialGamePlayAd is null");
        }
    }

    @Override
    public void loadInterstitial() {
        // Skips loading until initInterstitial has run; a missing ad object only produces a log
        // line.
        if(mDAUInterstitialConfig == null || mDAUInterstitialListener == null){
            return;
        }
        AdTestUtil.LogDByDebug("Max loadInterstitial");
        if (interstitialAd != null) {
            interstitialAd.loadAd();
            interStartTime = System.currentTimeMillis();
        }else {
            AdTestUtil.LogDByDebug("interstitialAd is null");
        }
    }

    @Override
    public void loadVideo() {
        // Loads only after initVideo; the start time is restamped so the fill-time report covers
        // this request.
        if(mDAUVideoConfig == null || mDAUVideoListener == null){
            return;
        }
        AdTestUtil.LogDByDebug("max loadVideo");
        if (rewardedAd != null) {
            rewardedAd.loadAd();
            videoStartTime = System.currentTimeMillis();
        } else {
            AdTestUtil.LogDByDebug("rewardedAd is null");
        }
    }

    /**
     * Returns false, so this manager never consumes the back press.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void openTestMode() {

        // Opens the SDK's mediation debugger using the SDK instance for the current application,
        // not the one held by ApplovinSdkManager.
        AppLovinSdk.getInstance(UserAppHelper.curApp()).showMediationDebugger();
    }

    @Override
    public void pause(Context context) {
        // Hides the banner without clearing mGameShowBanner, so resume can show it again.
        setBannerVisibility(false);
    }

    @Override
    public void reSetConfig(Map<String, AdzConfig> adzConfigs) {
        // The base class handles the configs first; each reSet call then acts only on units that
        // were initialised, and rebuilds a unit only when its new slot config targets MAX.
        super.reSetConfig(adzConfigs);
        reSetBannerConfig();
        reSetInterstitialConfig();
        reSetGamePlayInterstitialConfig();
        reSetVideoConfig();
        reSetCustomVideoConfig();
    }

    public void reSetCustomVideoConfig() {
        // Reads video slot 2 and rebuilds only when a different config object targeting MAX comes
        // back. initCustomVideo does not load, so the new unit waits for the next load call or
        // close path.
        if(mDAUCustomVideoConfig == null || mDAUCustomVideoListener == null){
            return;
        }
        VideoConfig newConfig = AdsFacade.getInstance().getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO, 2);
        if (newConfig != null && newConfig.adzUnionType == UNION_TYPE_MAX && mDAUCustomVideoConfig != newConfig) {
            AdTestUtil.LogDByDebug("Max reSetCustomVideoConfig");
            mDAUCustomVideoConfig = newConfig;
            initCustomVideo(newConfig,mContext,mDAUCustomVideoListener);
        }
    }

    public void reSetGamePlayInterstitialConfig() {
        // Reads interstitial slot 3 and rebuilds the gameplay interstitial only when the config
        // object has changed and still targets MAX.
        if(mDAUInterstitialGamePlayConfig == null || mDAUInterstitialGamePlayListener == null){
            return;
        }
        InterstitialConfig newConfig = AdsFacade.getInstance().getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 3);
        if (newConfig != null && newConfig.adzUnionType == UNION_TYPE_MAX && mDAUInterstitialGamePlayConfig != newConfig) {
            log("Max reSetInterstitialConfig");
            mDAUInterstitialGamePlayConfig = newConfig;
            initGamePlayInterstitial(newConfig, mContext, mDAUInterstitialGamePlayListener);
        }
    }

    public void reSetInterstitialConfig() {
        // Reads interstitial slot 0; comparing by reference means an equal but newly built config
        // still triggers a rebuild.
        if(mDAUInterstitialConfig == null || mDAUInterstitialListener == null){
            return;
        }
        InterstitialConfig newConfig = AdsFacade.getInstance().getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 0);
        if (newConfig != null && newConfig.adzUnionType == UNION_TYPE_MAX && mDAUInterstitialConfig != newConfig) {
            AdTestUtil.LogDByDebug("Max reSetInterstitialConfig");
            mDAUInterstitialConfig = newConfig;
            initInterstitial(newConfig, mContext, mDAUInterstitialListener);
        }
    }

    public void reSetVideoConfig() {
        // Reads video slot 0 and rebuilds the main rewarded unit, keeping the current context and
        // listener.
        if (mDAUVideoConfig == null || mDAUVideoListener == null) {
            return;
        }

        VideoConfig newConfig = AdsFacade.getInstance().getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO, 0);
        if (newConfig != null && newConfig.adzUnionType == UNION_TYPE_MAX && mDAUVideoConfig != newConfig) {
            AdTestUtil.LogDByDebug("Max reSetVideoConfig");
            mDAUVideoConfig = newConfig ;
            initVideo(newConfig, mContext, mDAUVideoListener);
        }
    }

    @Override
    public void removeSplash(Context context) {
        // Only logs; SplashAdManager is not asked to remove anything.
        AdTestUtil.LogDByDebug("MAX removeSplash");
    }

    protected void reportClickAd(AdzConfig config3,boolean isExchange) {
        // Gated by canReportClick and cleared at once, so repeat clicks after one show report send
        // nothing. Besides the URL and event reports, interstitial clicks (adzType 1) advance
        // inters_click_level. The click also sets UserApp's allow-show-interstitial flag to false
        // and bumps the click counter through setNumCount with type 4.
        if (!canReportClick) {
            return;
        }
        canReportClick = false;

        HashMap<String, Object> params = getReportMap(config3);
        HashMap<String, Object> gameParam = getReportMap(config3);
        if(isExchange){
            params.put("platformId", PLATFORM_EXCHANGE);
            gameParam.put("platformId", PLATFORM_EXCHANGE);
        }else {
            params.put("platformId", PLATFORM);
            gameParam.put("platformId", PLATFORM);
        }


        String url = SdkReporter.getInstance().getParam(params) + "&upType=4";
        SdkReporter.getInstance().reportSever(url); // 广告上报

        gameParam.putAll(EventReportHelper.getInstance().getGameParam());
        gameParam.put("upType", 4);

        EventReportHelper.getInstance().reportEventSever(gameParam);

        if (config3.adzType == 1){
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }
        adsOnNewEvent(3, config3);

        UserApp.setAllowShowInter(false);
        setNumCount(config3.adzId,4);
    }

    /**
     * 联运版 自定义的视频广告返回上报
     */
    @Override
    public void reportCustomVideoBack() {
        // Does nothing until initCustomVideo has stored a config.
        if(mDAUCustomVideoConfig == null){
            return;
        }
        reportPlatformBack(mDAUCustomVideoConfig);
    }

    /**
     * 联运版 自定义的视频广告点击上报
     */
    @Override
    public void reportCustomVideoClick() {
        // The custom video config must exist; the click report always uses PLATFORM.
        if(mDAUCustomVideoConfig == null){
            return;
        }
        reportPlatformClick(mDAUCustomVideoConfig);
    }

    /**
     * 联运版 自定义的视频广告请求上报
     */
    @Override
    public void reportCustomVideoRequest() {
        // Sends the upType 5 request report for the custom video zone, if initCustomVideo has run.
        if(mDAUCustomVideoConfig == null){
            return;
        }
        reportPlatformRequest(mDAUCustomVideoConfig);
    }

    /**
     * Sends the close duration with PLATFORM: it is appended to the URL as itstCloseTime and added
     * to the event map as a number.
     */
    public void reportIntersClose(AdzConfig adzConfig,int timeLong){
        HashMap<String, Object> params = getReportMap(adzConfig);
        params.put("platformId", PLATFORM);

        String url = SdkReporter.getInstance().getParam(params) + "&upType=13&itstCloseTime="+timeLong;
        SdkReporter.getInstance().reportSever(url); // 广告上报

        HashMap<String, Object> gameParam = getReportMap(adzConfig);
        gameParam.put("platformId", PLATFORM);
        gameParam.put("itstCloseTime", timeLong);
        gameParam.put("upType", 13);

        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    /**
     * 从广告回到游戏
     */
    public void reportPlatformBack(AdzConfig config){
        // Sends upType 6 to both sinks, always with PLATFORM.
        HashMap<String, Object> params = getReportMap(config);
        params.put("platformId", PLATFORM);
        String url = SdkReporter.getInstance().getParam(params) + "&upType=6";
        SdkReporter.getInstance().reportSever(url); // 广告上报

        HashMap<String, Object> gameParam = getReportMap(config);
        gameParam.put("platformId", PLATFORM);
        gameParam.put("upType", 6);
        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    //广告点击
    public void reportPlatformClick(AdzConfig config3){
        // Sends upType 12 to both sinks with PLATFORM.
        HashMap<String, Object> params = getReportMap(config3);
        params.put("platformId", PLATFORM);

        String url = SdkReporter.getInstance().getParam(params) + "&upType=12";
        SdkReporter.getInstance().reportSever(url); // 广告上报

        HashMap<String, Object> gameParam = getReportMap(config3);
        gameParam.put("platformId", PLATFORM);
        gameParam.put("upType", 12);

        EventReportHelper.getInstance().reportEventSever(gameParam);
    }
    //广告请求
    public void reportPlatformRequest(AdzConfig config3){
        // Called by the show methods before their readiness checks, so a show attempt is reported
        // even when no ad is ready.
        HashMap<String, Object> params = getReportMap(config3);
        params.put("platformId", PLATFORM);
        String url = SdkReporter.getInstance().getParam(params) + "&upType=5";
        SdkReporter.getInstance().reportSever(url); // 广告上报

        HashMap<String, Object> gameParam = getReportMap(config3);
        gameParam.put("platformId", PLATFORM);
        gameParam.put("upType", 5);
        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    public void reportPrice(AdzConfig config3, String price, int type,boolean isExchange) {
        HashMap<String, Object> params = getReportMap(config3);
        if(isExchange){
            params.put("platformId", PLATFORM_EXCHANGE);
        }else {
            params.put("platformId", PLATFORM);
        }

        String url = SdkReporter.getInstance().getParam(params) + "&showPrice=" + price + "&priceType=" + type + "&upType=22";
        SdkReporter.getInstance().reportSever(url); // 广告上报
        HashMap<String, Object> gameParam = getReportMap(config3);
        if(isExchange){
            gameParam.put("platformId", PLATFORM_EXCHANGE);
        }else {
            gameParam.put("platformId", PLATFORM);
        }
        gameParam.put("showPrice", PriceFormatUtil.toDouble(price));
        gameParam.put("priceType", type);
        gameParam.put("upType", 22);


        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    /**
     * adsOnNewEvent with type 0 sends nothing. setNumCount with type 1 bumps the counter suffixed
     * 0.
     */
    protected void reportRequestAd(AdzConfig config3,boolean isExchange) {
        HashMap<String, Object> params = getReportMap(config3);
        HashMap<String, Object> gameParam = getReportMap(config3);
        if(isExchange){
            params.put("platformId", PLATFORM_EXCHANGE);
            gameParam.put("platformId", PLATFORM_EXCHANGE);
        }else {
            params.put("platformId", PLATFORM);
            gameParam.put("platformId", PLATFORM);
        }
        String url = SdkReporter.getInstance().getParam(params) + "&upType=1";
        SdkReporter.getInstance().reportSever(url); // 广告上报

        adsOnNewEvent(0, config3);
        setNumCount(config3.adzId,1);

        gameParam.put("upType", 1);
        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    /**
     * The elapsed time is measured before the REPORT_REQUEST_AD_FAIL switch is read; if that
     * switch is not true, nothing at all is sent. Otherwise the milliseconds become seconds, a
     * negative result becomes -1 and anything above 300 becomes 300. For example, 12,000 ms gives
     * 12.0 and 400 s gives 300.0.
     */
    public void reportRequestAdError(AdzConfig config3,boolean isExchange,int errorCode,String errorMsg,double startTime) {
        HashMap<String, Object> params = getReportMap(config3);
        HashMap<String, Object> gameParam = getReportMap(config3);
        if(isExchange){
            params.put("platformId", PLATFORM_EXCHANGE);
            gameParam.put("platformId", PLATFORM_EXCHANGE);
        }else {
            params.put("platformId", PLATFORM);
            gameParam.put("platformId", PLATFORM);
        }


        // 请求耗时
        double backTime = System.currentTimeMillis() - startTime;
        String url = SdkReporter.getInstance().getParam(params) + "&upType=23";

        // 获取加载失败请求时间上报的开关
        String onlineConfigParams = BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL");
        if(!PriceFormatUtil.toBoolean(onlineConfigParams,false)){
            return;
        }
        double dlTime = backTime / 1000;
        if (dlTime < 0) {
            dlTime = -1;
        }
        if (dlTime > limitTime) {
            dlTime = limitTime;
        }
        url += "&backTime=" + String.format(Locale.US, "%.1f", dlTime);

        SdkReporter.getInstance().reportSever(url); // 广告上报
        gameParam.put("backTime", dlTime);
        gameParam.put("upType", 23);
        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    /**
     * The fill time is sent only when the elapsed milliseconds are non-zero; in that case it is
     * converted to seconds, clamped to -1 below zero and 300 above, and formatted with one decimal
     * in the US locale, so 1,234 ms gives 1.2. adsOnNewEvent type 1 sends nothing, and setNumCount
     * type 2 bumps the fill counter.
     */
    protected void reportRequestAdScucess(AdzConfig config3,boolean isExchange,double startTime) {
        HashMap<String, Object> params = getReportMap(config3);
        HashMap<String, Object> gameParam = getReportMap(config3);
        if(isExchange){
            params.put("platformId", PLATFORM_EXCHANGE);
            gameParam.put("platformId", PLATFORM_EXCHANGE);
        }else {
            params.put("platformId", PLATFORM);
            gameParam.put("platformId", PLATFORM);
        }

        // 请求耗时
        double fillTime = System.currentTimeMillis() - startTime;
        String url = SdkReporter.getInstance().getParam(params) + "&upType=2";

        if (fillTime != 0) {
            // 如果要得到秒为单位的时间
            fillTime /= 1000;
            if (fillTime < 0) {
                fillTime = -1;
            }
            if (fillTime > limitTime) {
                fillTime = limitTime;
            }
            url += "&fillTime=" + String.format(Locale.US, "%.1f", fillTime);
            gameParam.put("fillTime", fillTime);
        }

        SdkReporter.getInstance().reportSever(url); // 广告上报

        // 上报 app获取广告平台sdk的时候上报
        adsOnNewEvent(1, config3);
        setNumCount(config3.adzId,2);

        gameParam.put("upType", 2);
        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    /**
     * Rota request report, upType 7, sent for every load result whatever the network.
     */
    public void reportRotaRequestAd(AdzConfig config3){
        HashMap<String, Object> params = getReportMap(config3);
        params.put("platformId", PLATFORM);
        String url = SdkReporter.getInstance().getParam(params) + "&upType=7";
        SdkReporter.getInstance().reportSever(url); // 广告上报

        HashMap<String, Object> gameParam = getReportMap(config3);
        gameParam.put("platformId", PLATFORM);
        gameParam.put("upType", 7);
        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    /**
     * Converts the elapsed time to seconds with a 300 s cap; a zero elapsed time stays 0 and is
     * formatted as 0.0. It sends upType 9 to both sinks.
     */
    public void reportRotaRequestAdFail(AdzConfig config3,double startTime){
        double backTime = System.currentTimeMillis() - startTime;
        double dlTime = backTime;
        if (dlTime != 0) {
            dlTime /= 1000;

            if (dlTime > limitTime) {
                dlTime = limitTime;
            }
        }
        String string = String.format(Locale.US, "%.1f", dlTime);

        HashMap<String, Object> params = getReportMap(config3);
        params.put("platformId", PLATFORM);
        String url = SdkReporter.getInstance().getParam(params) + "&upType=9&backTime=" + string;
        SdkReporter.getInstance().reportSever(url);

        HashMap<String, Object> gameParam = getReportMap(config3);
        gameParam.put("platformId", PLATFORM);
        gameParam.put("backTime", dlTime);
        gameParam.put("upType", 9);
        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    /**
     * Same conversion as the request-success report: a negative result becomes -1 and the cap is
     * 300 s. 2,500 ms gives 2.5, sent with upType 21.
     */
    public void reportRotaRequestAdSuccess(AdzConfig config3,double startTime){
        double fillTime = System.currentTimeMillis() - startTime;
        double dlTime = fillTime;
        if (dlTime != 0) {
            dlTime /= 1000;
            if (dlTime < 0) {
                dlTime = -1;
            }
            if (dlTime > limitTime) {
                dlTime = limitTime;
            }
        }
        String string = String.format(Locale.US, "%.1f", dlTime);

        HashMap<String, Object> params = getReportMap(config3);
        params.put("platformId", PLATFORM);
        String url = SdkReporter.getInstance().getParam(params) + "&upType=21&fillTime=" + string;
        SdkReporter.getInstance().reportSever(url);

        HashMap<String, Object> gameParam = getReportMap(config3);
        gameParam.put("platformId", PLATFORM);
        gameParam.put("fillTime", dlTime);
        gameParam.put("upType", 21);
        EventReportHelper.getInstance().reportEventSever(gameParam);
    }

    protected void reportShowAd(AdzConfig config3,boolean isExchange) {
        // Arms one click report and one completion report for the ad just shown. The event copy
        // goes through reportEventSeverRealTime rather than reportEventSever, interstitial shows
        // advance inters_show_level, and setNumCount type 3 bumps the show counter.
        canReportClick = true;
        canReportVideoCompleted = true;

        HashMap<String, Object> params = getReportMap(config3);
        HashMap<String, Object> gameParam = getReportMap(config3);
        if(isExchange){
            params.put("platformId", PLATFORM_EXCHANGE);
            gameParam.put("platformId", PLATFORM_EXCHANGE);
        }else {
            params.put("platformId", PLATFORM);
            gameParam.put("platformId", PLATFORM);
        }
        String url = SdkReporter.getInstance().getParam(params) + "&upType=3";
        SdkReporter.getInstance().reportSever(url); // 广告上报

        gameParam.put("upType", 3);
        gameParam.putAll(EventReportHelper.getInstance().getGameParam());
        EventReportHelper.getInstance().reportEventSeverRealTime(gameParam);

        if (config3.adzType == 1){
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }

        adsOnNewEvent(2,config3);
        setNumCount(config3.adzId,3);
    }

    /**
     * 联运版 视频广告返回上报
     */
    @Override
    public void reportVideoBack() {
        // Does nothing until initVideo has stored a config.
        if(mDAUVideoConfig == null){
            return;
        }
        reportPlatformBack(mDAUVideoConfig);
    }

    /**
     * 联运版 视频广告点击上报
     */
    @Override
    public void reportVideoClick() {
        // Sends the platform click report for the main video zone with PLATFORM.
        if(mDAUVideoConfig == null){
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    /**
     * 视频广告完整信息上报
     * @param adzConfig
     */
    protected void reportVideoCompleted(AdzConfig adzConfig,boolean isExchange) {
        // Gated by canReportVideoCompleted, which reportShowAd re-arms. For video zones (adzType
        // 4) it advances the video_click_level counter, and then it sends new event type 5.
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;

        HashMap<String, Object> params = getReportMap(adzConfig);
        HashMap<String, Object> gameParam = getReportMap(adzConfig);
        if(isExchange){
            params.put("platformId", PLATFORM_EXCHANGE);
            gameParam.put("platformId", PLATFORM_EXCHANGE);
        }else {
            params.put("platformId", PLATFORM);
            gameParam.put("platformId", PLATFORM);
        }
        String url = SdkReporter.getInstance().getParam(params) + "&upType=16";
        SdkReporter.getInstance().reportSever(url);

        gameParam.putAll(EventReportHelper.getInstance().getGameParam());
        gameParam.put("upType", 16);
        EventReportHelper.getInstance().reportEventSever(gameParam);

        if (adzConfig.adzType == 4){
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        adsOnNewEvent(5,adzConfig);
    }

    /**
     * 联运版 视频广告请求上报
     */
    @Override
    public void reportVideoRequest() {
        // Request report for the main video zone, skipped until initVideo has run.
        if(mDAUVideoConfig == null){
            return;
        }
        reportPlatformRequest(mDAUVideoConfig);
    }

    @Override
    public void resume(Context context) {
        // Restores the banner only if the game still wants it shown; setBannerVisibility checks
        // mGameShowBanner.
        setBannerVisibility(true);
    }

    @Override
    public void showBanner(int adPos) {
        // Delegates with the high-memory flag false; that flag has no effect in the two-argument
        // overload.
        showBanner(adPos, false);
    }

    /**
     * 展示自定义的视频广告
     */
    @Override
    public void showCustomVideo() {

        // If no ready ad exists, nothing happens and the listener is not called. Otherwise, on the
        // UI thread, the touch-close overlay is added first, the close flag is cleared and then
        // showAd is called, so any later close path notifies the listener once.
        log(" showVideo isReady: " + (customRewardedAd != null && customRewardedAd.isReady()));
        if(customRewardedAd != null && customRewardedAd.isReady()){
            ((Activity)mContext). runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeCustomVideo();
                        }
                    });
                    isCustomVideoClose=false;
                    customRewardedAd.showAd();
                }
            });
        }

    }

    @Override
    public void showGamePlayInterstitial(final String pos) {
        // Returns before any report if the unit was never initialised. Otherwise the request
        // report goes out before the readiness check, and when an ad is ready the overlay is
        // added, the flag is cleared and the ad is shown.
        if(mDAUInterstitialGamePlayConfig == null){
            return;
        }
        log("showGamePlayInterstitial location: " + pos);
        log("showGamePlayInterstitial isReady: " + (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()));
        reportPlatformRequest(mDAUInterstitialGamePlayConfig);
        if (interstitialGamePlayAd != null && interstitialGamePlayAd.isReady()){

            FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInterGamePlay();
                }
            });
            isInterGamePlayClose = false;
            interstitialGamePlayAd.showAd();
        }
    }

    @Override
    public boolean showHotSplash() {
        // Sends a request report for the splash config before asking SplashAdManager to show; the
        // result is passed back unchanged.
        reportPlatformRequest(mDAUSplashConfig);
        if(!SplashAdManager.getInstance().showHotSplash()){
            return false;
        }
        return true;

    }

    @Override
    public void showInterstitial(String s) {

        // Logs before the config guard, then reports the show attempt and shows only if the ad is
        // ready, adding the touch-close overlay and clearing isInterClose first.
        log(" showInterstitial location : " + s);
        if(mDAUInterstitialConfig == null){
            return;
        }
        reportPlatformRequest(mDAUInterstitialConfig);
        if (interstitialAd != null && interstitialAd.isReady()){

            FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter();
                }
            });
            isInterClose = false;
            interstitialAd.showAd();
        }
    }

    @Override
    public void showSplash() {

        // Despite its name, this starts a splash load; the cold-splash onAdLoaded callback does
        // the showing. mDAUSplashConfig must have been set by initSplash. If SplashAdManager
        // refuses the load, the listener gets a failure right away.
        AdTestUtil.LogDByDebug("MAX showSplash");
        splashStartTime = System.currentTimeMillis();
        if(!SplashAdManager.getInstance().loadSplash(mDAUSplashConfig.adzUnionIdVals)){

            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("show splash error");
            }
        }
    }

    @Override
    public void showVideo(String s) {
        // Same order as showCustomVideo: check readiness, then on the UI thread add the overlay,
        // clear isVideoClose and show.
        log(" showVideo isReady: " + (rewardedAd != null && rewardedAd.isReady()));
        if(rewardedAd != null && rewardedAd.isReady()){
            ((Activity)mContext). runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            log("video FullScreenView close");
                            closeVideo();
                        }
                    });
                    isVideoClose = false;
                    rewardedAd.showAd();
                }
            });
        }
    }

    @Override
    public void startRquestAds(Context context) {
        log("startRquestAds");
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one; the retry runnables run on that thread. The reload mode falls back to 2
        // when the online value cannot be parsed.
        mContext = context;
        mHandler = new Handler();

        //取线上配置参数，1默认，2指数退避
        String failReloadType = OnlineParamsCache.getInstance().getOnlineParamsFormLaunch("max_fail_reload_type");
        reloadAdType = PriceFormatUtil.toInt(failReloadType, 2);
    }

    /**
     * The memory flag is ignored. The call records the show intent and position and attaches or
     * reveals the view; if no ad has loaded yet, onAdLoaded calls showBanner again with the stored
     * position.
     */
    @Override
    public void showBanner(int position, boolean isHighMemorySDK) {
        log(" showBanner adPos : " + position);
        mGameShowBanner = true;
        mBannerPosition = position;
        showBannerView();
    }

    @Override
    public void showBanner(int position, boolean isHighMemorySDK, int mBannerTopY) {
        // mBannerTopY and the memory flag are not used; this behaves like showBanner(position).
        log("showBanner  isHighMemorySDK  mBannerTopY");
        showBanner(position,false);
    }

    @Override
    public void stop(Context context) {

    }
}
