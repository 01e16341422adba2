/*
 * Connects the Google Mobile Ads SDK to the app's ad layer through one lazily created singleton.
 * It handles a standard banner, a collapsible banner, two interstitial slots, three rewarded
 * slots, and app-open splash ads, which it hands to AdmobAppOpenAdManager. Each slot goes through
 * init (store config and listener, parse the unit id with getAppIdPid), load, the SDK load
 * callback, show and close, and close schedules the next load. Loads requested before SDK init
 * finishes are remembered in needLoad flags and replayed by initAdmobSDK. Loads and retries post
 * to mHandler, which only startRquestAds creates, and mContext is overwritten by whichever init
 * ran last. Every report goes through getReportMap and is sent to both SdkReporter (as a URL
 * parameter string) and EventReportHelper (as a map).
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.config.VideoConfig;
import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.InterstitialConfig;
import app.ad.config.SplashConfig;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.WelcomeAct;
import com.common.common.net.NetworkStateChecker;
import com.common.common.statistic.GameInfoProvider;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.statistic.StatisticInitializer;
import com.common.common.statistic.StatisticReporter;
import com.common.common.utils.CommonUtil;
import com.common.common.utils.PriceFormatUtil;
import com.common.route.WelcomeActRoute;
import com.google.ads.ReportManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdInspectorError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.jh.adapters.AdmobAppOpenAdManager;
import com.jh.adapters.AdmobInitManager;
import com.jh.adapters.AdmobManager;
import com.jh.adapters.AmazonManager;
import com.jh.adapters.SdkInitManager;
import com.jh.sdk.EventReportHelper;
import com.jh.sdk.SdkReporter;
import com.ads.utils.AdReportManager;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsRevenueTracker;
import com.ads.utils.DeviceInfo;
import com.ads.utils.FullScreenViewUtil;
import com.ads.utils.NumCountManager;

import valvabex.EventType;

import listeners.BannerListener;
import listeners.InterstitialListener;
import listeners.SplashListener;
import listeners.VideoListener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：admob 广告SDK
 **/
public class AdmobAdsManager extends BaseAdsManager {
    /**
     * Compared with the mediation adapter class name of each loaded ad. When they match, the ad
     * was served by AdMob itself and this class reports request, success, show, click and price on
     * its own. For mediated ads, price goes through ReportManager instead.
     */
    static String ADMOB_ADAPTER_NAME = "com.google.ads.mediation.admob.AdMobAdapter";
    /**
     * Sent as platformId in every report map, as platId in every event, and in each revenue
     * PurchaseInfo.
     */
    private static int platformId = 108;

    /**
     * Shared by all slots and overwritten by every init call and by startRquestAds. Show paths and
     * banner setup cast it to Activity, so it must be an Activity by then.
     */
    private Context mContext;


    /**
     * Created on first use by getInstance, which locks on the class only while the field is still
     * null.
     */
    static AdmobAdsManager instance = null;

    /**
     * Full-screen overlay added to the activity's content view by the first banner or
     * collapsible-banner init. It is reused for the rest of the instance's life.
     */
    private RelativeLayout parentLayout;
    /**
     * Child of parentLayout, aligned top or bottom by initBannerLayout according to mAdPos.
     */
    private RelativeLayout bottomContainer;
    /**
     * Holds whichever AdView is currently shown. getBannerClickPos also reads its size and
     * recorded touch point.
     */
    private com.jh.view.BannerContainer mBannerCantiner;
    private String mBannerAdzId;
    //banner
    private int mBannerHeight;
    /**
     * Set by setBannerDstY and clamped so that it is zero or more.
     */
    private int mBannerDstY;
    /**
     * Standard banner view. It is rebuilt on every initBanner call and destroyed and nulled by
     * reSetBannerConfig before the rebuild.
     */
    AdView mBanner;
    BannerConfig mDAUBannerConfig;
    String mBannerLoadName;
    private BannerListener mDAUBannerListener;

    //interstitial
    private String mIntersLoadName;
    private String mInterAdzId;
    private InterstitialConfig mDAUInterstitialConfig;
    private InterstitialListener mDAUInterstitialListener;
    private InterstitialAdLoadCallback mInterAdLoadListener;
    private String mInterPid;
    private InterstitialAd mInterstitialAd = null;

    //game play interstitial
    private String mGamePlayIntersLoadName;
    private String mInterGamePlayAdzId;
    private InterstitialConfig mDAUInterstitialGamePlayConfig;
    private InterstitialListener mDAUInterstitialGamePlayListener;
    private InterstitialAdLoadCallback mGamePlayInterAdLoadListener;
    private String mGamePlayInterPid;
    private InterstitialAd mInterstitialAdGamePlay = null;

    private String mVideoLoadName;
    private String mInsertVideoLoadName;
    private String mCustomVideoLoadName;

    String appId = null;
    String adUnitId = null;

    /**
     * Encodes both the banner kind and its position. A value below 100 selects the standard
     * banner, a value above 100 selects the collapsible one at position mAdPos - 100, and 0 means
     * nothing is shown. Position 2 aligns the banner to the top; any other value aligns it to the
     * bottom.
     */
    static int mAdPos = 0;
    /**
     * Last mAdPos used by initBannerLayout. When the new position differs, the container is
     * emptied before the banner is attached again.
     */
    private int lastBannerPos = 0;

    //video
    private VideoConfig mDAUVideoConfig;
    private VideoListener mDAUVideoListener;
    private String mVideoAdzId;
    /**
     * Rewarded unit id copied from adUnitId by initVideo and used by every loadVideo.
     */
    private String mVideoIds = "";
    private RewardedAd mVideoAd = null;
    private boolean mVideoLoaded = false;
    private boolean isTimeOut = false;
    private int downNumber = 5;

    /**
     * Becomes true only in the SDK init success callback. Every load and reSet method checks it,
     * so nothing loads before init.
     */
    private boolean mMobileAdsInit = false;
    private boolean isHighMemorySDK = false;
    /**
     * Maps adzId to whether the current impression has already been clicked. reportShowAd stores
     * false. reportClickAd fully reports only the first click and sends later clicks as re-click
     * events. It ignores ids that were never shown.
     */
    private Map<String, Boolean> clickMap = new HashMap<String, Boolean>();
    /**
     * Armed by reportShowAd and consumed by reportVideoCompleted, so completion is reported at
     * most once per reported show.
     */
    protected boolean canReportVideoCompleted = false;
    /**
     * Armed by reportRequestAd and consumed by reportRequestAdError, so at most one error report
     * follows each request report.
     */
    protected boolean canReportRequestError = false;
    /**
     * Armed by reportRequestAdScucess and consumed by reportShowAdAdError, so at most one
     * show-error event follows each reported fill.
     */
    protected boolean canReportShowError = false;
    private SplashConfig mDAUSplashconfig;
    private SplashListener mDAUSplashListener;
    boolean mHasBannerClick = false;
    boolean mHasCollaspBannerClick = false;
    /**
     * Delay in milliseconds before an interstitial is reloaded after a load failure.
     */
    private int DELAY_TIME = 30000;
    /**
     * 插屏广告是否需要等待加载结束后显示
     */
    private boolean isInterWaitLoad = false;
    /**
     * True while a game-play interstitial retry is queued. showGamePlayInterstitial then runs it
     * immediately instead of waiting.
     */
    private boolean isInterGamePlayWaitLoad = false;

    /**
     * Parallel to ads_clcik_nums. When a persisted counter equals ads_clcik_nums[i],
     * handleAdsLevel reports level ads_clcik_levels[i].
     */
    private static final int[] ads_clcik_levels = new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
    /**
     * Counter milestones checked by handleAdsLevel. Counts between milestones send nothing.
     */
    private static final int[] ads_clcik_nums = new int[]{1, 3, 5, 10, 20, 50, 100, 200, 500, 1000};
    private boolean mInterload = false;
    private boolean mInterGamePlayload = false;
    private boolean isInterClose = false;
    private boolean isGamePlayInterClose = false;
    private boolean isVideoClose = false;
    private boolean isCustomVideoClose = false;
    /**
     * Show time in epoch seconds, set only for AdMob-served interstitials. Zero means no duration
     * is pending, and closeInter resets it to 0 after reporting.
     */
    private long intersShowTime = 0;
    private long gamePlayIntersShowTime = 0;
    private long videoShowTime;
    private boolean mVideoComplete = false;
    /**
     * Epoch milliseconds of the last close of either interstitial slot. Both show methods ignore
     * calls made within 2000 ms of it.
     */
    private long mIntersCloseTime;
    boolean mBannerLoaded = false;
    boolean mCollaspBannerLoaded = false;
    boolean mGameShowBanner = false;

    private String mInsertVideoAdzId;
    private String mCustomVideoAdzId;
    private VideoConfig mDAUInsertVideoConfig;
    private VideoListener mDAUInsertVideoListener;
    private String mInsertVideoIds = "";
    private String mCustomVideoIds = "";
    private boolean isInsertVideoClose = false;
    private RewardedInterstitialAd mInsertVideoAd = null;
    private boolean mInsertVideoLoaded = false;
    private boolean mInsertVideoComplete = false;
    private boolean mCustomVideoLoaded = false;
    private boolean mCustomVideoComplete = false;
    private RewardedAd mCustomVideoAd = null;
    private VideoConfig mDAUCustomVideoConfig;
    private VideoListener mDAUCustomVideoListener;

    /**
     * Load start timestamps in epoch milliseconds, kept as doubles. Each is reset when its load is
     * posted and used to compute fillTime or backTime in seconds.
     */
    private double splashStartTime = System.currentTimeMillis();
    double bannerStartTime = System.currentTimeMillis();
    double collaspBannerStartTime = System.currentTimeMillis();
    private double interStartTime = System.currentTimeMillis();
    private double interGamePlayStartTime = System.currentTimeMillis();
    private double videoStartTime = System.currentTimeMillis();
    private double videoInterStartTime = System.currentTimeMillis();
    private double customVideoStartTime = System.currentTimeMillis();

    /**
     * Upper bound, in seconds, applied to every reported fill or back time.
     */
    private final double limitTime = 300;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private BannerConfig mDAUCollaspBannerConfig;
    private BannerListener mDAUCollaspBannerListener;
    AdView mCollaspBanner;
    String mCollaspBannerLoadName;
    /**
     * Set by each load call even before SDK init, so that initAdmobSDK can replay loads requested
     * too early.
     */
    private boolean needLoadBanner = false;
    private boolean needLoadCollaspBanner = false;
    private boolean needLoadInters = false;
    private boolean needLoadGameInters = false;
    private boolean needLoadVideo = false;
    private boolean needLoadInterVideo = false;
    private boolean needLoadCustomVideo = false;
    /**
     * Count of consecutive 5-second retries for the rewarded slot. The reload*ForFailed methods
     * use these counters to switch to the 60-second delay.
     */
    private int reloadCount;
    private int reloadInsertCount;
    private int reloadCustomCount;

    /**
     * Cap in seconds (3600) on a reported rewarded-video close duration.
     */
    private static long ONE_HOUR_TIME = 60 * 60;
    private static int TIME_OUT = 3000;

    public static String TestDevicesId;


    public AdmobAdsManager() {

    }

    /**
     * Returns the shared instance, creating it on the first call. The second null check inside the
     * lock stops two threads that both saw null from each creating an instance.
     */
    public static BaseAdsManager getInstance() {
        if (instance == null) {
            synchronized (AdmobAdsManager.class) {
                if (instance == null) {
                    instance = new AdmobAdsManager();
                }
            }
        }

        return instance;
    }

    /**
     * Main-looper handler created by startRquestAds. It is used without a null check by loads,
     * retries, close reloads and collapsible rebuilds, so startRquestAds must run first.
     */
    Handler mHandler;

    /**
     * Relays AdmobAppOpenAdManager splash events to this class's reports and to
     * mDAUSplashListener. Cold splashes (hotsplash != 1) are shown as soon as they load. Hot
     * splashes wait for showHotSplash and also report a platform back (upType 6) when shown.
     */
    AdmobAppOpenAdManager.SplashAdListener splashAdListener = new AdmobAppOpenAdManager.SplashAdListener() {
        @Override
        public void onAdLoad(SplashConfig splashConfig) {
            AdTestUtil.LogDByDebug("DAUAdsManagerAdmob splash onAdLoad  ");
            reportRequestAd(splashConfig);
            reportRotaRequestAd(splashConfig);
        }

        @Override
        public void onClickAd(SplashConfig splashConfig) {
            AdTestUtil.LogDByDebug("DAUAdsManagerAdmob splash onClickAd");
            reportClickAd(splashConfig);
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onClickAd();
            }
        }

        @Override
        public void onCloseAd(SplashConfig splashConfig) {
            AdTestUtil.LogDByDebug("DAUAdsManagerAdmob splash onCloseAd");
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onCloseAd();
            }
        }

        @Override
        public void onReceiveAdFailed(SplashConfig splashConfig, String error) {
            AdTestUtil.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdFailed error : " + error);
            // A timeout failure also sends the request-timeout report (upType 10) before the
            // general failure reports.
            if (TextUtils.equals(error, "splash_time_out")) {
                reportReqOutAdFail(splashConfig);
            }
            reportRotaRequestAdFail(splashConfig, splashStartTime);
            reportRequestAdError(splashConfig, 0, error, splashStartTime);
            // When the splash runs inside WelcomeAct, the route is told the splash task finished
            // even though the ad failed, so the welcome flow is not held up.
            if (mContext != null && mContext instanceof WelcomeAct) {
                WelcomeActRoute.getInstance().notifySplashTaskSuccess();
            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("error ");
            }
        }

        @Override
        public void onReceiveAdSuccess(SplashConfig splashConfig) {
            AdTestUtil.LogDByDebug("DAUAdsManagerAdmob splash onReceiveAdSuccess");
            reportRequestAdScucess(splashConfig, splashStartTime);
            // Only a cold splash is shown straight from its load callback. A hot splash is kept
            // until showHotSplash.
            if (splashConfig.hotsplash != 1) {
                AdmobAppOpenAdManager.getInstance().showSplash();
            }
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdSuccess();
            }
        }

        @Override
        public void onShowAd(SplashConfig splashConfig) {
            AdTestUtil.LogDByDebug("DAUAdsManagerAdmob splash onShowAd");
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onShowAd();
            }
            reportShowAd(splashConfig);
            if (splashConfig.hotsplash == 1) {
                reportPlatformBack(splashConfig);
            }
        }
    };

    /**
     * Attaches and shows the banner chosen by mAdPos inside the shared overlay. It requires
     * parentLayout to be set and, for the kind selected, mBanner or mCollaspBanner to be non-null.
     * Example: mAdPos 102 gives newadPos 2, so the collapsible banner is aligned to the top with
     * wrap-content height.
     */
    private void initBannerLayout() {
        // Strips the collapsible offset so the same position codes apply to both kinds. For
        // example, 101 becomes 1 and selects the bottom.
        int newadPos = mAdPos;
        if (mAdPos > 100) {
            newadPos = mAdPos - 100;
        }

        // The outer container is created once and kept. Later calls only update its layout rules.
        if (bottomContainer == null) {
            bottomContainer = new RelativeLayout(mContext);
            parentLayout.addView(bottomContainer);
        }
        RelativeLayout.LayoutParams paramsb = null;

        // Bottom is the default for any position other than 2, including position 1.
        int value = RelativeLayout.ALIGN_PARENT_BOTTOM;
        if (newadPos == 1) {
            value = RelativeLayout.ALIGN_PARENT_BOTTOM;
        } else if (newadPos == 2) {
            value = RelativeLayout.ALIGN_PARENT_TOP;
        }

        // The collapsible banner gets wrap-content height because its height changes when it
        // expands. The standard banner uses the height computed at init.
        if (mAdPos > 100) {
            paramsb = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            paramsb = new RelativeLayout.LayoutParams(-1,
                    mBannerHeight);
        }

        paramsb.addRule(value, RelativeLayout.TRUE);
        paramsb.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        bottomContainer.setLayoutParams(paramsb);


        if (mBannerCantiner == null) {
            mBannerCantiner = new com.jh.view.BannerContainer(mContext);
            bottomContainer.addView(mBannerCantiner);

        }
        RelativeLayout.LayoutParams params = null;

        boolean isPortrait = mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        // In portrait the container spans the full width. In landscape it is fixed at 360 dp and
        // centred, which matches the 360-wide ad size requested at init for landscape.
        if (isPortrait) {
            if (mAdPos > 100) {
                params = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
            } else {
                params = new RelativeLayout.LayoutParams(-1,
                        mBannerHeight);
            }

            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);

        } else {
            params = new RelativeLayout.LayoutParams(
                    CommonUtil.dip2px(mContext, 360.0F),
                    mBannerHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }
        mBannerCantiner.setLayoutParams(params);

        // When the position or kind changes, the other banner is detached here so it does not stay
        // in the container.
        if (lastBannerPos != mAdPos) {
            mBannerCantiner.removeAllViews();
        }
        lastBannerPos = mAdPos;
        if (mAdPos < 100) {
            ViewGroup parent = (ViewGroup) mBanner.getParent();
            AdTestUtil.LogD("showBanner parent : " + parent);
            // The banner is added only while it has no parent. An Android view can belong to just
            // one parent, so adding an attached view again would throw.
            if (parent == null) {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        mBannerHeight);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mBanner.setLayoutParams(params1);
                mBannerCantiner.addView(mBanner);
            }
            // Pairs with the pause done by hiddenBanner and pause, so the ad starts refreshing
            // again when it becomes visible.
            mBanner.resume();
            mBanner.setVisibility(View.VISIBLE);
        } else {
            ViewGroup parent = (ViewGroup) mCollaspBanner.getParent();
            AdTestUtil.LogD("showCollaspBanner parent : " + parent);
            if (parent == null) {
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                params1.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                mCollaspBanner.setLayoutParams(params1);
                mBannerCantiner.addView(mCollaspBanner);
            }
            mCollaspBanner.resume();
            mCollaspBanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the Mobile Ads SDK's ad inspector for the current app and only logs the error, if any,
     * when it closes.
     */
    @Override
    public void openTestMode() {
        MobileAds.openAdInspector(UserAppHelper.curApp(), new OnAdInspectorClosedListener() {
            @Override
            public void onAdInspectorClosed(@Nullable AdInspectorError adInspectorError) {
                AdTestUtil.LogDByDebug("AdmobManager onAdInspectorClosed  error  " + adInspectorError);
            }
        });
    }


    /**
     * Finds the first ad config with adzUnionType 1 and stops looking after it. The SDK starts
     * here only when the online parameter admob_initsdk_delay is empty or "0". Otherwise
     * initInGameFirstSceneLoadEnd starts it, since the two checks are exact opposites.
     */
    @Override
    public void initAdsSdk(Application application) {
        AdTestUtil.LogDByDebug("DAUAdsManagerAdmob initAdsSdk");
        for (AdzConfig config : com.jh.sdk.AdsFacade.getInstance().adzConfigs.values()) {
            int unionType = config.adzUnionType;
            if (unionType == 1) {
                String value = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
                if (TextUtils.isEmpty(value) || "0".equals(value)) {
                    initAdmobSDK(application);
                }
                break;

            }
        }

    }

    /**
     * Deferred SDK start for a non-empty, non-zero admob_initsdk_delay. It matches the config scan
     * in initAdsSdk, so at most one of the two methods starts the SDK.
     */
    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        for (AdzConfig config : com.jh.sdk.AdsFacade.getInstance().adzConfigs.values()) {
            int unionType = config.adzUnionType;
            if (unionType == 1) {
                String value = BaseActivityHelper.getOnlineConfigParams("admob_initsdk_delay");
                if (!TextUtils.isEmpty(value) && !"0".equals(value)) {
                    initAdmobSDK(context);
                }
                break;
            }
        }
    }

    /**
     * On success, logs each mediation adapter's status and sets mMobileAdsInit. It then replays
     * every load that was asked for earlier and whose slot has both config and listener. On
     * failure nothing happens, so pending loads stay pending.
     */
    private void initAdmobSDK(Context context) {
        AdTestUtil.LogDByDebug("DAUAdsManagerAdmob initAdmobSDK  ");
        //初始化sdk
        AdmobInitManager.getInstance().initSDK(context, "", new SdkInitManager.InitListener() {
            @Override
            public void onInitSucceed(Object o) {
                if (o != null) {
                    if (o instanceof InitializationStatus) {
                        InitializationStatus status = (InitializationStatus) o;
                        Map<String, AdapterStatus> statusMap = status.getAdapterStatusMap();
                        for (String adapterClass : statusMap.keySet()) {
                            AdapterStatus adapterStatus = statusMap.get(adapterClass);
                            AdTestUtil.LogDByDebug("Admob MobileAds.initialize" + String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, adapterStatus.getDescription(), adapterStatus.getLatency()));
                        }
                    }

                }
                // This flag must be set before the replay calls below, because each load method
                // returns without loading while it is false.
                mMobileAdsInit = true;
                if (mDAUBannerConfig != null && mDAUBannerListener != null && needLoadBanner) {
                    loadBanner();
                }
                if (mDAUCollaspBannerConfig != null && mDAUCollaspBannerListener != null && needLoadCollaspBanner) {
                    loadCollaspBanner();
                }
                if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null && needLoadInters) {
                    loadInterstitial();
                }
                if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null && needLoadGameInters) {
                    loadGamePlayInterstitial();
                }
                if (mDAUVideoConfig != null && mDAUVideoListener != null && needLoadVideo) {
                    loadVideo();
                }
                if (mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null && needLoadInterVideo) {
                    loadInsertVideo();
                }
                if (mDAUCustomVideoConfig != null && mDAUCustomVideoListener != null && needLoadCustomVideo) {
                    loadCustomVideo();
                }
            }

            @Override
            public void onInitFail(Object o) {
            }
        });
    }


    /**
     * Builds an anchored adaptive banner size from a pixel width. The width is capped at 1536 px
     * and then converted to dp using the display density. Example: 1080 px at density 2.75 gives
     * 392 dp. A 2048 px tablet at density 2 is capped to 1536, giving 768 dp.
     */
    private AdSize getAdSize(int screenWidth) {
        // Determine the screen width (less decorations) to use for the ad width.
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        int width;
        final int maxTabletWdith = 1536;
        if (screenWidth > maxTabletWdith) {
            width = maxTabletWdith;
        } else {
            width = screenWidth;
        }
        final float density = outMetrics.density;
        // The adaptive size API expects dp, so the pixel width is divided by density and the
        // fraction dropped.
        width = (int) (width / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, width);
    }

    /**
     * initSplash must run first so the request, listener and timeout are in place before the hot
     * load starts. The start time is reset so the fill time covers only this load.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup containerView,
                                     SplashConfig splashConfig, Context context, SplashListener splashListener) {
        AdTestUtil.LogDByDebug("Admob initAndLoadHotSplash");
        initSplash(containerView, splashConfig, context, splashListener);
        splashStartTime = System.currentTimeMillis();
        AdmobAppOpenAdManager.getInstance().loadHotSplash(splashConfig.adzUnionIdVals);
    }

    @Override
    public void initSplash(ViewGroup containerView, SplashConfig splashConfig,
                           Context context, SplashListener splashListener) {
        AdTestUtil.LogDByDebug("Admob initSplash");
        this.mDAUSplashListener = splashListener;
        this.mDAUSplashconfig = splashConfig;
        // A hot splash uses the request built by AdmobManager. A cold splash uses a plain request
        // with no extras.
        if (mDAUSplashconfig.hotsplash == 1) {
            AdmobAppOpenAdManager.getInstance().setRequest(getRequest(context));
        } else {
            AdmobAppOpenAdManager.getInstance().setRequest(new AdRequest.Builder().build());
        }

        AdmobAppOpenAdManager.getInstance().initSplash(context, splashConfig);
        AdmobAppOpenAdManager.getInstance().setAdListener(splashAdListener);
        // reqOutTime is truncated to int. A splash_time_out failure from AdmobAppOpenAdManager
        // later triggers reportReqOutAdFail.
        AdmobAppOpenAdManager.getInstance().setRequestOutTime((int) splashConfig.reqOutTime);
    }

    /**
     * Starts the cold splash load rather than showing an ad. The ad is shown from
     * splashAdListener.onReceiveAdSuccess. If loadSplash refuses the request, failure is reported
     * to the listener at once. This requires initSplash to have set mDAUSplashconfig.
     */
    @Override
    public void showSplash() {
        AdTestUtil.LogDByDebug("Admob showSplash");
        splashStartTime = System.currentTimeMillis();
        if (!AdmobAppOpenAdManager.getInstance().loadSplash(mDAUSplashconfig.adzUnionIdVals)) {
            if (mDAUSplashListener != null) {
                mDAUSplashListener.onReceiveAdFailed("show splash error");
            }
        }
    }

    @Override
    public void removeSplash(Context activity) {
        AdTestUtil.LogDByDebug("Admob removeSplash");
    }

    /**
     * A platform request (upType 5) is reported before every attempt. The return value says
     * whether AdmobAppOpenAdManager actually showed a preloaded hot splash. This requires
     * mDAUSplashconfig from an earlier initSplash.
     */
    @Override
    public boolean showHotSplash() {
        reportPlatformRequest(mDAUSplashconfig);
        if(AdmobAppOpenAdManager.getInstance().showHotSplash()){
            return true;
        }
        return false;
    }


    /**
     * Stores the banner config and listener and builds a new AdView for the parsed unit id. If
     * adzUnionIdVals cannot be parsed, it returns before creating the view, and mBanner keeps its
     * previous value. The ad size is full-width adaptive in portrait and 360 dp in landscape, and
     * its pixel height feeds layout and getBannerHeight.
     */
    @Override
    public void initBanner(BannerConfig bannerConfig, Context context,
                           BannerListener bannerListener) {
        mContext = context;
        mDAUBannerConfig = bannerConfig;
        mDAUBannerListener = bannerListener;
        AdTestUtil.LogDByDebug("初始化AdmobBanner mMobileAdsInit : " + mMobileAdsInit);
        mBannerAdzId = bannerConfig.adzId;
        // Only the first banner init adds the overlay. Later inits reuse it, so it is never
        // stacked twice on the same activity.
        if (parentLayout == null) {
            parentLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ((Activity) mContext).addContentView(parentLayout, params);

        }

        BannerAdListener2 bannerAdListener = new BannerAdListener2(this, bannerConfig,
                bannerListener, mContext);

        // Copies the parsed id into shared adUnitId, which is read just below before another init
        // can overwrite it.
        boolean isInitcuccess = getAppIdPid(bannerConfig.adzUnionIdVals);

        if (!isInitcuccess) {
            return;
        }

        mBanner = new AdView(mContext);
        // Converts the paid value from micros to currency units for revenue tracking; for example,
        // 2500 micros gives 0.0025. An AdMob-served banner reports the price with priceType 1. For
        // a mediated one, the price goes to the ReportManager show id if one exists, or is saved
        // under the adzId otherwise.
        mBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue value) {
                if (value != null && value.getValueMicros() > 0) {
                    AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(value.getValueMicros()/1e6,
                            platformId, bannerConfig.adzCode, mBannerLoadName);
                    purchaseInfo.setPrecisionType(value.getPrecisionType());
                    AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);

                    String price = PriceFormatUtil.formatPrice(value.getValueMicros());
                    if (TextUtils.equals(mBannerLoadName, ADMOB_ADAPTER_NAME)){
                        reportPrice(bannerConfig, price,1);
                    }else{
                        String adzId = ReportManager.getInstance().getShowIdValue(bannerConfig.adzId);
                        if(!TextUtils.isEmpty(adzId)){
                            ReportManager.getInstance().reportPrice(adzId,price);
                        }else{
                            ReportManager.getInstance().saveShowPrice(bannerConfig.adzId,price);
                        }
                    }
                }
            }
        });
        AdTestUtil.LogDByDebug("初始化AdmobBanner mPid " + adUnitId);
        mBanner.setAdUnitId(adUnitId);
        boolean isPortrait = mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        AdSize adSize = null;
        if (isPortrait) {
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        // Shared with the collapsible banner, so whichever banner initialised last decides the
        // height used for layout.
        mBannerHeight = adSize.getHeightInPixels(mContext);
        mBanner.setAdSize(adSize);
        mBanner.setAdListener(bannerAdListener);
        AmazonManager.getInstance(mContext).initAdmob(mDAUBannerConfig);
    }

    /**
     * Same construction as initBanner, for the collapsible slot. closeCollaspBanner also calls it
     * to rebuild the view after it is destroyed. It does not set mBannerAdzId and does not call
     * AmazonManager.
     */
    @Override
    public void initCollaspBanner(BannerConfig bannerConfig, Context context, BannerListener bannerListener) {
        mContext = context;
        mDAUCollaspBannerConfig = bannerConfig;
        mDAUCollaspBannerListener = bannerListener;
        AdTestUtil.LogDByDebug("初始化AdmobCollaspBanner mMobileAdsInit : " + mMobileAdsInit);
        if (parentLayout == null) {
            parentLayout = new RelativeLayout(mContext);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            ((Activity) mContext).addContentView(parentLayout, params);
        }

        CollaspBannerAdListener collaspBannerAdListener = new CollaspBannerAdListener(this, bannerConfig,
                bannerListener, mContext);

        boolean isInitcuccess = getAppIdPid(bannerConfig.adzUnionIdVals);

        if (!isInitcuccess) {
            return;
        }

        mCollaspBanner = new AdView(mContext);
        mCollaspBanner.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue value) {
                if (value != null && value.getValueMicros() > 0) {
                    AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(value.getValueMicros() / 1e6,
                            platformId, bannerConfig.adzCode, mCollaspBannerLoadName);
                    purchaseInfo.setPrecisionType(value.getPrecisionType());
                    AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);
                    String price = PriceFormatUtil.formatPrice(value.getValueMicros());
                    if (TextUtils.equals(mCollaspBannerLoadName, ADMOB_ADAPTER_NAME)){
                        reportPrice(bannerConfig, price,1);
                    }else{
                        String adzId = ReportManager.getInstance().getShowIdValue(bannerConfig.adzId);
                        if(!TextUtils.isEmpty(adzId)){
                            ReportManager.getInstance().reportPrice(adzId,price);
                        }else{
                            ReportManager.getInstance().saveShowPrice(bannerConfig.adzId,price);
                        }
                    }
                }
            }
        });
        AdTestUtil.LogDByDebug("初始化AdmobCollaspBanner mPid " + adUnitId);
        mCollaspBanner.setAdUnitId(adUnitId);
        boolean isPortrait = mContext.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT;
        AdSize adSize = null;
        if (isPortrait) {
            adSize = getAdSize(CommonUtil.getScreenWidth(mContext));
        } else {
            adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(mContext, 360);
        }
        // Overwrites the height written by initBanner, because both banner kinds share this field.
        mBannerHeight = adSize.getHeightInPixels(mContext);
        mCollaspBanner.setAdSize(adSize);
        mCollaspBanner.setAdListener(collaspBannerAdListener);
    }


    /**
     * All request builders delegate to AdmobManager, passing the slot's config where the builder
     * accepts one.
     */
    final AdRequest getBannerRequest(Context context, AdzConfig adzConfig3) {
        return AdmobManager.getInstance().getBannerRequestWithBundle(context, null, adzConfig3);
    }

    private AdRequest getInterRequest(Context context, AdzConfig adzConfig3) {
        return AdmobManager.getInstance().getInterRequestWithBundle(context, null, adzConfig3);
    }

    private AdRequest getRequest(Context context) {
        return AdmobManager.getInstance().getRequest(context,null);
    }

    /**
     * Adds the collapsible extra with value "bottom", which the SDK uses to anchor the expanded
     * banner at the bottom edge.
     */
    final AdRequest getCollaspBannerRequest(Context context) {
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put("collapsible", "bottom");
        return AdmobManager.getInstance().getRequest(context, extras);
    }


    /**
     * Sets needLoadBanner first, so a call made before SDK init is replayed by initAdmobSDK. The
     * load is posted to the main thread because AdView must be used on the UI thread. The start
     * time is taken on that thread, right after loadAd.
     */
    @Override
    public void loadBanner() {
        needLoadBanner = true;
        if (mMobileAdsInit && mDAUBannerConfig != null
                && mDAUBannerListener != null) {
            AdTestUtil.LogDByDebug("Admob loadBanner");
            if (mBanner != null) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBanner.loadAd(getBannerRequest(mContext,mDAUBannerConfig));
                        bannerStartTime = System.currentTimeMillis();
                    }
                });
            } else {
                AdTestUtil.LogE("No init Banner");
            }
        }
    }

    /**
     * Same deferred pattern as loadBanner, for the collapsible view with its collapsible request.
     */
    @Override
    public void loadCollaspBanner() {
        needLoadCollaspBanner = true;
        if (mMobileAdsInit && mDAUCollaspBannerConfig != null
                && mDAUCollaspBannerListener != null) {
            AdTestUtil.LogDByDebug("Admob loadCollaspBanner");
            if (mCollaspBanner != null) {

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCollaspBanner.loadAd(getCollaspBannerRequest(mContext));
                        collaspBannerStartTime = System.currentTimeMillis();
                    }
                });
            } else {
                AdTestUtil.LogE("No init CollaspBanner");
            }
        }
    }

    /**
     * 关闭广告时重新load
     */
    private InterstitialAdLoadCallback addInterAdLoadListener(
            final InterstitialListener interstitialListener) {
        InterstitialAdLoadCallback interAdLoadListener = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Removes a queued reload so the retry scheduled below is the only one pending.
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                AdTestUtil.LogDByDebug("Admob Interstitial FailedToLoad = " + adError.getCode());
                interstitialListener.onReceiveAdFailed("Admob Interstitial FailedToLoad = " + adError.getCode());

                // reportRequestAd must come before reportRequestAdError, because it arms the
                // one-shot flag that the error report consumes.
                reportRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAd(mDAUInterstitialConfig);
                reportRotaRequestAdFail(mDAUInterstitialConfig, interStartTime);

                reportRequestAdError(mDAUInterstitialConfig,adError.getCode(),adError.getMessage(),interStartTime);
                reloadInters();
                AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(adError.getCode(),adError.getMessage()));
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd adAd) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnable);
                }
                mInterstitialAd = adAd;
                mIntersLoadName = "";

                // Response info may be null. The adapter name then stays empty and the ad is
                // treated as mediated for all reporting.
                if (mInterstitialAd.getResponseInfo() != null) {
                    mIntersLoadName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                }
                AdTestUtil.LogDByDebug("Admob Interstitial Loaded name : " + mIntersLoadName);
                mInterload = true;
                interstitialListener.onReceiveAdSuccess();
                reportRotaRequestAdSuccess(mDAUInterstitialConfig, interStartTime);
                // Request and success reports are sent here only for AdMob-served fills. The
                // rotation reports are sent for every fill.
                if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)){
                    reportRequestAd(mDAUInterstitialConfig);
                    reportRequestAdScucess(mDAUInterstitialConfig, interStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialConfig);
                AdReportManager.getInstance().reportAdSuccess();
                // Same micros-to-units conversion and AdMob-versus-mediated price routing as for
                // the banner, using the interstitial config.
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue value) {
                        if (value != null && value.getValueMicros() > 0) {
                            AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(value.getValueMicros() / 1e6,
                                    platformId, mDAUInterstitialConfig.adzCode, mIntersLoadName);
                            purchaseInfo.setPrecisionType(value.getPrecisionType());
                            AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);
                            String price = PriceFormatUtil.formatPrice(value.getValueMicros());
                            if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)){
                                reportPrice(mDAUInterstitialConfig, price,1);
                            }else{
                                String adzId = ReportManager.getInstance().getShowIdValue(mDAUInterstitialConfig.adzId);
                               if(!TextUtils.isEmpty(adzId)){
                                   ReportManager.getInstance().reportPrice(adzId,price);
                               }else{
                                   ReportManager.getInstance().saveShowPrice(mDAUInterstitialConfig.adzId,price);
                               }
                            }
                        }
                    }
                });
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        AdTestUtil.LogDByDebug("Admob Interstitial onAdClicked");
                        // reportClickAd counts a click only if reportShowAd registered this adzId
                        // earlier. Repeat clicks become re-click events.
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)){
                            reportClickAd(mDAUInterstitialConfig);
                        }
                        interstitialListener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        AdTestUtil.LogDByDebug("Admob Interstitial Closed");
                        // Both this SDK callback and the touch-close overlay call closeInter. Its
                        // guard makes the second call do nothing.
                        closeInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when ad fails to show.
                        AdTestUtil.LogDByDebug("Admob Interstitial onAdFailedToShowFullScreenContent");
                        // Show errors are reported only for AdMob-served ads, and at most once per
                        // fill through canReportShowError.
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)){
                            reportShowAdAdError(mDAUInterstitialConfig,adError.getCode(),adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        AdTestUtil.LogDByDebug("Admob Interstitial Opened");
                        interstitialListener.onShowAd();

                        // The show time is recorded in seconds only for AdMob-served ads, so
                        // closeInter reports a duration only for those. Platform back (upType 6)
                        // is reported for every shown ad.
                        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            intersShowTime = System.currentTimeMillis() / 1000;
                            reportShowAd(mDAUInterstitialConfig);
                        }
                        reportPlatformBack(mDAUInterstitialConfig);
                    }
                });
            }
        };
        return interAdLoadListener;
    }

    /**
     * Game-play counterpart of addInterAdLoadListener. It has its own retry runnable, ad field,
     * ready flag and show time, but shares the reporting helpers.
     */
    private InterstitialAdLoadCallback addGamePlayInterAdLoadListener(
            final InterstitialListener interstitialListener) {
        InterstitialAdLoadCallback interAdLoadListener = new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                AdTestUtil.LogDByDebug("Admob GamePlayInterstitial FailedToLoad = " + adError.getCode());
                interstitialListener.onReceiveAdFailed("Admob GamePlayInterstitial FailedToLoad = " + adError.getCode());
                reportRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);
                reportRotaRequestAdFail(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);

                reportRequestAdError(mDAUInterstitialGamePlayConfig,adError.getCode(),adError.getMessage(),interGamePlayStartTime);
                reloadIntersGamePlay();
                AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(adError.getCode(),adError.getMessage()));
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd adAd) {
                if (mHandler != null) {
                    mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                }
                mInterstitialAdGamePlay = adAd;
                mGamePlayIntersLoadName = "";

                if (mInterstitialAdGamePlay.getResponseInfo() != null) {
                    mGamePlayIntersLoadName = mInterstitialAdGamePlay.getResponseInfo().getMediationAdapterClassName();
                }
                AdTestUtil.LogDByDebug("Admob GamePlayInterstitial Loaded name : " + mGamePlayIntersLoadName);
                mInterGamePlayload = true;
                interstitialListener.onReceiveAdSuccess();

                reportRotaRequestAdSuccess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)){
                    reportRequestAd(mDAUInterstitialGamePlayConfig);
                    reportRequestAdScucess(mDAUInterstitialGamePlayConfig, interGamePlayStartTime);
                }
                reportRotaRequestAd(mDAUInterstitialGamePlayConfig);

                AdReportManager.getInstance().reportAdSuccess();
                mInterstitialAdGamePlay.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue value) {
                        if (value != null && value.getValueMicros() > 0) {
                            AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(value.getValueMicros() / 1e6,
                                    platformId, mDAUInterstitialGamePlayConfig.adzCode, mGamePlayIntersLoadName);
                            purchaseInfo.setPrecisionType(value.getPrecisionType());
                            AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);
                            String price = PriceFormatUtil.formatPrice(value.getValueMicros());
                            if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)){
                                reportPrice(mDAUInterstitialGamePlayConfig, price,1);
                            }else{
                                String adzId = ReportManager.getInstance().getShowIdValue(mDAUInterstitialGamePlayConfig.adzId);
                                if(!TextUtils.isEmpty(adzId)){
                                    ReportManager.getInstance().reportPrice(adzId,price);
                                }else{
                                    ReportManager.getInstance().saveShowPrice(mDAUInterstitialGamePlayConfig.adzId,price);
                                }
                            }
                        }
                    }
                });
                mInterstitialAdGamePlay.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {
                        // Called when a click is recorded for an ad.
                        AdTestUtil.LogDByDebug("Admob GamePlayInterstitial onAdClicked");
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)){
                            reportClickAd(mDAUInterstitialGamePlayConfig);
                        }
                        interstitialListener.onClickAd();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        AdTestUtil.LogDByDebug("Admob GamePlayInterstitial Closed");
                        closeGamePlayInter();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when ad fails to show.
                        AdTestUtil.LogDByDebug("Admob GamePlayInterstitial onAdFailedToShowFullScreenContent");
                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)){
                            reportShowAdAdError(mDAUInterstitialGamePlayConfig,adError.getCode(),adError.getMessage());
                        }
                    }

                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        AdTestUtil.LogDByDebug("Admob GamePlayInterstitial onAdImpression");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        AdTestUtil.LogDByDebug("Admob GamePlayInterstitial Opened");
                        interstitialListener.onShowAd();

                        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)) {
                            gamePlayIntersShowTime = System.currentTimeMillis() / 1000;
                            reportShowAd(mDAUInterstitialGamePlayConfig);
                        }
                        reportPlatformBack(mDAUInterstitialGamePlayConfig);
                    }
                });
            }
        };
        return interAdLoadListener;
    }

    /**
     * Reloads 3000 ms after a close using the same runnable as failure retries. Removing that
     * runnable cancels either kind of reload.
     */
    private void reloadCloseInters() {
        mHandler.postDelayed(InterTimeDownRunnable, 3000);
    }

    private void reloadCloseIntersGamePlay() {
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, 3000);
    }

    /**
     * Runs once per shown ad because of isInterClose, which showInterstitial clears. It records
     * the close time for the 2-second show cooldown, notifies the listener, schedules a reload,
     * reports the shown duration for AdMob-served ads, and removes the touch overlay. Example:
     * shown at 1000 s and closed at 1012 s reports 12. intersShowTime is then zeroed so it is not
     * reported twice.
     */
    private void closeInter() {
        if (isInterClose) {
            return;
        }
        isInterClose = true;
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialListener.onCloseAd();
        reloadCloseInters();
        if (TextUtils.equals(mIntersLoadName, ADMOB_ADAPTER_NAME)){
            int closeTime = (int) (System.currentTimeMillis() / 1000 - intersShowTime);
            AdTestUtil.LogDByDebug("Admob Interstitial Closed closeTime : " + closeTime + " intersShowTime:" + intersShowTime);
            // A zero show time means no AdMob show was recorded. A negative difference means the
            // clock went backwards. Neither case is reported.
            if (intersShowTime != 0 && closeTime >= 0) {
                intersShowTime = 0;
                reportIntersClose(mDAUInterstitialConfig, closeTime);
            }
        }
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    private void closeGamePlayInter() {
        if (isGamePlayInterClose) {
            return;
        }
        isGamePlayInterClose = true;
        // Writes the same close time as closeInter, so closing either slot blocks both show
        // methods for 2000 ms.
        mIntersCloseTime = System.currentTimeMillis();
        mDAUInterstitialGamePlayListener.onCloseAd();
        reloadCloseIntersGamePlay();
        if (TextUtils.equals(mGamePlayIntersLoadName, ADMOB_ADAPTER_NAME)){
            int closeTime = (int) (System.currentTimeMillis() / 1000 - gamePlayIntersShowTime);
            AdTestUtil.LogDByDebug("Admob GamePlayInterstitial Closed closeTime : " + closeTime + " intersShowTime:" + gamePlayIntersShowTime);
            if (gamePlayIntersShowTime != 0 && closeTime >= 0) {
                gamePlayIntersShowTime = 0;
                reportIntersClose(mDAUInterstitialGamePlayConfig, closeTime);
            }
        }
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Marks a retry as pending so showInterstitial can run it early, then queues it DELAY_TIME ms
     * ahead.
     */
    private void reloadInters() {
        isInterWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnable, DELAY_TIME);
    }

    /**
     * Shared reload job for failure retries, close reloads and early retries. It loads only while
     * a unit id and callback exist. reSetInterstitialConfig clears the callback before re-init,
     * and if the new ids fail to parse it stays null and this job skips the load.
     */
    private Runnable InterTimeDownRunnable = new Runnable() {
        @Override
        public void run() {
            AdTestUtil.LogDByDebug("InterTimeDownRunnable run");
            isInterWaitLoad = false;
            if (mInterPid != null && mInterAdLoadListener != null) {
                InterstitialAd.load(mContext, mInterPid, getInterRequest(mContext,mDAUInterstitialConfig), mInterAdLoadListener);
                interStartTime = System.currentTimeMillis();
            }
        }
    };

    private void reloadIntersGamePlay() {
        isInterGamePlayWaitLoad = true;
        mHandler.postDelayed(InterTimeDownRunnableGamePlay, DELAY_TIME);
    }

    /**
     * Game-play counterpart of InterTimeDownRunnable, guarded by the game-play unit id and
     * callback.
     */
    private Runnable InterTimeDownRunnableGamePlay = new Runnable() {
        @Override
        public void run() {
            AdTestUtil.LogDByDebug("InterTimeDownRunnableGamePlay run");
            isInterGamePlayWaitLoad = false;
            if (mGamePlayInterPid != null && mGamePlayInterAdLoadListener != null) {
                InterstitialAd.load(mContext, mGamePlayInterPid, getInterRequest(mContext,mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                interGamePlayStartTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * Records the requested position and that the game wants a banner. It then attaches the banner
     * only if that kind has loaded, its view exists, and NumCountManager still allows it under the
     * config's limits. Otherwise it only logs, and pause and resume still follow mGameShowBanner.
     */
    @Override
    public void showBanner(int pos) {
        mAdPos = pos;
        mGameShowBanner = true;
        if (mAdPos < 100) {
            if (mBannerLoaded) {
                if (mBanner != null) {
                    if(NumCountManager.getInstance().canBaseConfigReqMaxNum(mDAUBannerConfig)){
                        initBannerLayout();
                    }
                } else {
                    AdTestUtil.LogE("No init Banner");
                }
            } else {
                AdTestUtil.LogDByDebug("Admob banner没有loaded，延迟显示");
            }
        } else {
            if (mCollaspBannerLoaded) {
                if (mCollaspBanner != null) {
                    if(NumCountManager.getInstance().canBaseConfigReqMaxNum(mDAUCollaspBannerConfig)){
                        initBannerLayout();
                    }
                } else {
                    AdTestUtil.LogE("No init CollaspBanner");
                }
            } else {
                AdTestUtil.LogDByDebug("Admob Collasp banner没有loaded，延迟显示");
            }
        }

    }

    /**
     * Stores the high-memory flag and shows at the given position.
     */
    @Override
    public void showBanner(int pos, boolean isHighMemorySDK) {
        this.isHighMemorySDK = isHighMemorySDK;
        showBanner(pos);
    }

    /**
     * Stores the high-memory flag and shows at the given position; align is not read here.
     */
    @Override
    public void showBanner(int pos, boolean isHighMemorySdk, int align) {
        this.isHighMemorySDK = isHighMemorySdk;
        showBanner(pos);
    }

    /**
     * An mAdPos of 0 means nothing is shown, so there is nothing to hide. The standard banner is
     * paused and set GONE so it can be shown again. The collapsible banner is destroyed and
     * rebuilt. mAdPos is reset to 0 at the end, which also marks the banner as hidden.
     */
    @Override
    public void hiddenBanner() {
        mGameShowBanner = false;
        if (mAdPos == 0){
            return;
        }
        if (mAdPos < 100) {
            AdTestUtil.LogDByDebug("Admob hiddenBanner");
            if (mBanner != null) {
                mBanner.pause();
                mBanner.setVisibility(View.GONE);
            }
        } else {
            AdTestUtil.LogDByDebug("Admob hiddenCollaspBanner");
            if (mCollaspBanner != null) {
                closeCollaspBanner();
            }
        }

        mAdPos = 0;
    }

    /**
     * The collapsible banner is destroyed instead of paused, then rebuilt and reloaded after 3 s.
     * A new AdView is created before the reload.
     */
    private void closeCollaspBanner() {
        // The view is destroyed before it is removed from its parent. The delayed job re-reads the
        // stored config, context and listener when it runs, 3000 ms later.
        AdTestUtil.LogDByDebug("mCollaspBanner广告关闭");
        ViewGroup parent = (ViewGroup) mCollaspBanner.getParent();
        mCollaspBanner.destroy();
        if (parent != null) {
            parent.removeView(mCollaspBanner);
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initCollaspBanner(mDAUCollaspBannerConfig, mContext, mDAUCollaspBannerListener);
                loadCollaspBanner();
            }
        }, 3000);

    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void stop(Context context) {
    }

    /**
     * Does nothing unless the game currently wants a banner. After hiddenBanner, mGameShowBanner
     * is false, so a hidden banner is never touched here.
     */
    @Override
    public void pause(Context ctx) {
        if(!mGameShowBanner){
            return;
        }
        if (mAdPos < 100) {
            if (mBanner != null) {
                mBanner.pause();
            }
        } else {
            if (mCollaspBanner != null) {
                mCollaspBanner.pause();
            }
        }
    }

    @Override
    public void resume(Context context) {
        if(!mGameShowBanner){
            return;
        }
        if (mAdPos < 100) {
            if (mBanner != null) {
                mBanner.resume();
            }
        } else {
            if (mCollaspBanner != null) {
                mCollaspBanner.resume();
            }
        }
    }

    /**
     * Never consumes the back press.
     */
    @Override
    public boolean onBackPressed() {

        return false;
    }

    /**
     * Must run before any load, show or close, because those post to the main-looper handler
     * created here without checking it for null. It also sets mContext.
     */
    @Override
    public void startRquestAds(Context context) {
        AdTestUtil.LogDByDebug("DAUAdsManagerAdmob startRquestAds");
        this.mContext = context;
        mHandler = new Handler(Looper.getMainLooper());
        AdReportManager.getInstance().init();
    }

    /**
     * Returns the pixel height from the last banner init. While it is still 0 (no banner
     * initialised), it falls back to the base class value.
     */
    @Override
    public int getBannerHeight() {
        if (mBannerHeight > 0) {
            return mBannerHeight;
        } else {
            return super.getBannerHeight();
        }

    }

    /**
     * 视频初始化配置
     */
    @Override
    public void initVideo(VideoConfig adzConfig, Context context,
                          VideoListener lis) {
        mContext = context;
        mDAUVideoConfig = adzConfig;
        mDAUVideoListener = lis;
        AdTestUtil.LogDByDebug("initVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUVideoConfig != null && mDAUVideoListener != null) {

            boolean isInitcuccess = getAppIdPid(adzConfig.adzUnionIdVals);

            if (!isInitcuccess) {
                return;
            }

            mVideoAdzId = adzConfig.adzId;
            mVideoIds = adUnitId;
            mVideoLoaded = false;
        }
    }

    /**
     * 加载视频
     */
    @Override
    public void loadVideo() {
        needLoadVideo = true;
        if (mMobileAdsInit && mDAUVideoConfig != null
                && mDAUVideoListener != null) {
            AdTestUtil.LogDByDebug("Admob loadVideo ");
            mHandler.post(new Runnable() {
                @Override
                public void run() {

                    RewardedAd.load(mContext, mVideoIds,
                            (AdRequest) getRequest(mContext), videoLoadCallback);
                    videoStartTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * 视频是否加载完毕
     */
    @Override
    public boolean isVideoReady() {
        if (mVideoAd != null) {
            return mVideoLoaded;
        } else {
            AdTestUtil.LogE("No init Video");
        }
        return false;
    }

    /**
     * 展示视频
     */
    @Override
    public void showVideo(String scene) {
        if (mVideoAd != null && mVideoLoaded) {
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mVideoComplete = false;
                    FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            closeVideo();
                        }
                    });
                    isVideoClose = false;

                    // On reward, the listener gets completion before reward. The completion report
                    // is sent only for AdMob-served ads, and at most once per reported show.
                    mVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            AdTestUtil.LogDByDebug("admob onUserEarnedReward");
                            mVideoComplete = true;
                            mDAUVideoListener.onVideoCompleted();
                            if (mVideoComplete && TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                                reportVideoCompleted(mDAUVideoConfig);
                            }
                            mDAUVideoListener.onVideoRewarded(rewardItem.getType());
                        }
                    });
                    mVideoLoaded = false;
                }
            });
        } else {
            if (mDAUVideoListener != null) {
                mDAUVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        }
    }

    /**
     * Load result handler shared by every loadVideo call. A failure clears the ready flag,
     * notifies the listener, schedules a retry through reloadVideoForFailed and sends the request
     * and error reports. A success stores the ad and adapter name, notifies the listener, reports,
     * and installs the paid and full-screen callbacks.
     */
    RewardedAdLoadCallback videoLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            mVideoLoaded = false;
            // Handle the error.
            AdTestUtil.LogDByDebug("onRewardedAdFailedToLoad = " + adError.getCode());
            mDAUVideoListener.onVideoAdFailedToLoad("onRewardedAdFailedToLoad = " + adError.getCode());
            reloadVideoForFailed();

            // The request report arms the one-shot error flag, which reportRequestAdError consumes
            // two lines later.
            reportRequestAd(mDAUVideoConfig);
            reportRotaRequestAd(mDAUVideoConfig);
            reportRotaRequestAdFail(mDAUVideoConfig, videoStartTime);

            reportRequestAdError(mDAUVideoConfig,adError.getCode(),adError.getMessage(),videoStartTime);
            AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(adError.getCode(),adError.getMessage()));
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            mVideoLoaded = true;
            mVideoAd = rewardedAd;
            mVideoLoadName = "";
            if (mVideoAd.getResponseInfo() != null) {
                mVideoLoadName = mVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            AdTestUtil.LogDByDebug("Admob Video Loaded name : " + mVideoLoadName);
            mDAUVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUVideoConfig, videoStartTime);
            if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                reportRequestAd(mDAUVideoConfig);
                reportRequestAdScucess(mDAUVideoConfig, videoStartTime);
            }
            reportRotaRequestAd(mDAUVideoConfig);
            AdReportManager.getInstance().reportAdSuccess();
            // Same micros conversion and price routing as the interstitial, using the rewarded
            // config.
            mVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue value) {
                    if (value != null && value.getValueMicros() > 0) {
                        AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(value.getValueMicros() / 1e6,
                                platformId, mDAUVideoConfig.adzCode, mVideoLoadName);
                        purchaseInfo.setPrecisionType(value.getPrecisionType());
                        AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);

                        String price = PriceFormatUtil.formatPrice(value.getValueMicros());
                        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                            reportPrice(mDAUVideoConfig, price,1);
                        }else{
                            String adzId = ReportManager.getInstance().getShowIdValue(mDAUVideoConfig.adzId);
                            if(!TextUtils.isEmpty(adzId)){
                                ReportManager.getInstance().reportPrice(adzId,price);
                            }else{
                                ReportManager.getInstance().saveShowPrice(mDAUVideoConfig.adzId,price);
                            }
                        }
                    }
                }
            });
            mVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    AdTestUtil.LogDByDebug("admob onRewardedAd Clicked");
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                        reportClickAd(mDAUVideoConfig);
                    }
                    mDAUVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    AdTestUtil.LogDByDebug("admob onRewardedAdClosed");
                    closeVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when ad fails to show.
                    AdTestUtil.LogDByDebug("admob onRewardedAdFailedToShow error : " + adError.getCode());
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                        reportShowAdAdError(mDAUVideoConfig,adError.getCode(),adError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    AdTestUtil.LogDByDebug("admob onRewardedAd onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    AdTestUtil.LogDByDebug("admob onRewardedAdOpened");
                    // The listener is told the video started for every ad. The show time and show
                    // report are kept only for AdMob-served ads, and reportVideoCloseTime later
                    // uses that time.
                    mDAUVideoListener.onVideoStarted();
                    if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)){
                        setVideoShowTime();
                        reportShowAd(mDAUVideoConfig);
                    }
                }
            });

        }
    };

    /**
     * Guarded by isVideoClose because both the SDK dismiss callback and the touch overlay call it.
     * It clears the ready flag, notifies the listener and starts the next load at once. It then
     * reports the shown duration, through reportVideoCloseTime for AdMob-served ads or
     * ReportManager for mediated ones, and removes the overlay.
     */
    private void closeVideo() {
        if (isVideoClose) {
            return;
        }
        isVideoClose = true;
        mVideoLoaded = false;
        mDAUVideoListener.onVideoAdClosed();
        loadVideo();
        if (TextUtils.equals(mVideoLoadName, ADMOB_ADAPTER_NAME)) {
            AdTestUtil.LogDByDebug("Admob video 主平台关闭时长上报");
            reportVideoCloseTime(mDAUVideoConfig);
        } else {
            AdTestUtil.LogDByDebug("Admob 子平台关闭时长上报");
            ReportManager.getInstance().reportVideoCloseTime();
        }
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Chooses the retry delay. With a network, the first five consecutive failures retry after 5
     * s, and the sixth waits 60 s and resets the count. Example: failures 1 to 5 wait 5 s, failure
     * 6 waits 60 s, failure 7 waits 5 s again. Without a network every retry waits 60 s and the
     * count resets. Only this method changes reloadCount.
     */
    private void reloadVideoForFailed() {
        long reloadTime = 60 * 1000;
        if (NetworkStateChecker.getInstance().isNetworkAvailable(mContext)){
            if (reloadCount < 5){
                reloadCount += 1;
                reloadTime = 5 * 1000;
            }else {
                reloadCount = 0;
            }
        }else {
            reloadCount = 0;
        }
        reloadVideoDelay(reloadTime);
    }

    /**
     * Calls loadVideo after the delay, which again checks SDK init and the slot's config before
     * loading.
     */
    private void reloadVideoDelay(long reloadTime){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdTestUtil.LogDByDebug("reloadVideoDelay  loadVideo: ");
                loadVideo();
            }
        },reloadTime);
    }

    /**
     * handlerAdsLevel
     */
    private void handleAdsLevel(Context context, String adsName) {
        int clickNum = 0;
        clickNum = UserApp.curApp().getSharePrefParamIntValue(adsName, 0);
        clickNum++;
        UserApp.curApp().setSharePrefParamIntValue(adsName, clickNum);

        for (int i = 0; i < ads_clcik_nums.length; i++) {
            if (clickNum == ads_clcik_nums[i]) {
                onEventByAdsClickNum(context,adsName, ads_clcik_levels[i]);
                break;
            }
        }


    }

    /**
     * Sends the level as a map under the counter name, then sends "<counter>_<level>" as a plain
     * event to two statistics sinks, for example "inters_click_level_4".
     */
    private static void onEventByAdsClickNum(Context context, String adsLevel, int level) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("level", level);
        PurchaseStatistics.onEvent(adsLevel, map, 1);

        String levelAdsLevel = adsLevel + "_" + level;
        StatisticReporter.onEvent(levelAdsLevel);

        StatisticInitializer.onEvent(levelAdsLevel);

    }

    /**
     * Splits a comma list of ids into the shared appId and adUnitId fields, which the caller must
     * copy at once. With one id, it becomes the unit id; with two or more, the first is the app id
     * and the second the unit id, and the rest are ignored. Example: "a,b" gives unit "b", and "u"
     * gives unit "u". An empty string splits to one empty id, while "," splits to none and returns
     * false.
     */
    private boolean getAppIdPid(String adzUnionIdVals) {
        if (adzUnionIdVals == null) {
            return false;
        }
        String[] ids = adzUnionIdVals.split(",");
        if (ids.length == 0) {
            AdTestUtil.LogE("服务器配置Admob ID 异常");
            return false;
        }

        if (1 == ids.length) {
            appId = "";
            adUnitId = ids[0];
        } else {
            appId = ids[0];
            adUnitId = ids[1];
        }
        appId = "ca-app-pub-0000000000000000~0000000000";
        AdTestUtil.LogDByDebug("初始化 Admob pid : " + adUnitId);
        return true;
    }

    /**
     * Sets up the regular interstitial only when playinters is 0. It then parses the unit id and
     * builds a new load callback. AmazonManager receives the config whenever config and listener
     * are set, unless id parsing fails first.
     */
    @Override
    public void initInterstitial(InterstitialConfig interstitialConfig, Context context,
                                 InterstitialListener interstitialListener) {
        mContext = context;
        mDAUInterstitialConfig = interstitialConfig;
        mDAUInterstitialListener = interstitialListener;
        if (mDAUInterstitialConfig != null && mDAUInterstitialListener != null) {
            if (mDAUInterstitialConfig.playinters == 0) {
                boolean isInitcuccess = getAppIdPid(interstitialConfig.adzUnionIdVals);

                if (!isInitcuccess) {
                    return;
                }

                mInterPid = adUnitId;
                mInterAdzId = interstitialConfig.adzId;
                mInterAdLoadListener = addInterAdLoadListener(interstitialListener);
            }
            AmazonManager.getInstance(mContext).initAdmob(mDAUInterstitialConfig);
        }
    }

    /**
     * Deferred like the other loads. It uses the unit id and callback built by initInterstitial,
     * and the start time is taken on the main thread after the load call.
     */
    @Override
    public void loadInterstitial() {
        needLoadInters = true;
        if (mMobileAdsInit && mDAUInterstitialConfig != null
                && mDAUInterstitialListener != null) {
            AdTestUtil.LogDByDebug("Admob loadInterstitial");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd.load(mContext, mInterPid,
                            getInterRequest(mContext, mDAUInterstitialConfig), mInterAdLoadListener);
                    interStartTime = System.currentTimeMillis();
                }
            });
        }
    }


    /**
     * Game-play counterpart of initInterstitial. It sets up the slot only when playinters is 3,
     * and keeps its own unit id and callback.
     */
    @Override
    public void initGamePlayInterstitial(InterstitialConfig interstitialConfig, Context context,
                                         InterstitialListener interstitialListener) {
        mContext = context;
        mDAUInterstitialGamePlayConfig = interstitialConfig;
        mDAUInterstitialGamePlayListener = interstitialListener;
        if (mDAUInterstitialGamePlayConfig != null && mDAUInterstitialGamePlayListener != null) {
            if (mDAUInterstitialGamePlayConfig.playinters == 3) {
                boolean isInitcuccess = getAppIdPid(interstitialConfig.adzUnionIdVals);

                if (!isInitcuccess) {
                    return;
                }

                mGamePlayInterPid = adUnitId;
                mInterGamePlayAdzId = interstitialConfig.adzId;
                mGamePlayInterAdLoadListener = addGamePlayInterAdLoadListener(interstitialListener);

            }
            AmazonManager.getInstance(mContext).initAdmob(mDAUInterstitialGamePlayConfig);
        }

    }

    @Override
    public void loadGamePlayInterstitial() {
        needLoadGameInters = true;
        if (mMobileAdsInit && mDAUInterstitialGamePlayConfig != null
                && mDAUInterstitialGamePlayListener != null) {
            AdTestUtil.LogDByDebug("Admob loadGamePlayInterstitial");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    InterstitialAd.load(mContext, mGamePlayInterPid,
                            getInterRequest(mContext, mDAUInterstitialGamePlayConfig), mGamePlayInterAdLoadListener);
                    interGamePlayStartTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * The scene is not used. The result is the ready flag set in onAdLoaded and cleared by
     * showInterstitial.
     */
    @Override
    public boolean isInterstitialReady(String scene) {
        return mInterload;
    }


    @Override
    public boolean isGamePlayInterstitialReady(String scene) {
        return mInterGamePlayload;
    }


    /**
     * Ignored within 2000 ms of either interstitial's close; for example, a close at 10000 ms and
     * a call at 11500 ms is dropped, with no callback. It requires a config and reports a platform
     * request even when no ad is ready. A ready ad is shown over the touch-close overlay and
     * marked not ready. Otherwise, if a failure retry is pending, that retry is run immediately.
     */
    @Override
    public void showInterstitial(String scene) {
        if (System.currentTimeMillis() - mIntersCloseTime < 2000) {
            return;
        }
        if (mDAUInterstitialConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInterstitialConfig);
        if (mInterload && mInterstitialAd != null) {
            AdTestUtil.LogDByDebug("mInterstitialAd show");
            FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                @Override
                public void onTouchCloseAd() {
                    closeInter();
                }
            });
            isInterClose = false;
            // The interstitial needs an Activity, so mContext must be one here.
            mInterstitialAd.show((Activity) mContext);
            mInterload = false;
        } else {
            AdTestUtil.LogDByDebug("admob The interstitial wasn't loaded yet. isInterWaitLoad : " + isInterWaitLoad);
            if (isInterWaitLoad) {
                // Re-posting the runnable with no delay brings the queued retry forward without
                // leaving a second copy queued.
                mHandler.removeCallbacks(InterTimeDownRunnable);
                mHandler.postDelayed(InterTimeDownRunnable, 0);
            }
        }
    }


    /**
     * Game-play counterpart of showInterstitial, sharing its 2000 ms close cooldown.
     */
    @Override
    public void showGamePlayInterstitial(String scene) {
        if (System.currentTimeMillis() - mIntersCloseTime < 2000) {
            return;
        }
        if (mDAUInterstitialGamePlayConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInterstitialGamePlayConfig);
        if (mInterGamePlayload && mInterstitialAdGamePlay != null) {
            AdTestUtil.LogDByDebug("mGamePlayInterstitialAd show");
            FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                @Override
                public void onTouchCloseAd() {
                    closeGamePlayInter();
                }
            });
            isGamePlayInterClose = false;
            mInterstitialAdGamePlay.show((Activity) mContext);
            mInterGamePlayload = false;
        } else {
            AdTestUtil.LogDByDebug("admob The Game Play interstitial wasn't loaded yet. isInterWaitLoad : " + isInterGamePlayWaitLoad);
            if (isInterGamePlayWaitLoad) {
                mHandler.removeCallbacks(InterTimeDownRunnableGamePlay);
                mHandler.postDelayed(InterTimeDownRunnableGamePlay, 0);
            }
        }
    }

    @Override
    public void setBannerDstY(int bannerDstY) {
        if (bannerDstY > 0) {
            mBannerDstY = bannerDstY;
        } else {
            mBannerDstY = 0;
        }

    }

    /**
     * Builds a new map of the config's ids and reserved fields plus platform, SDK and device
     * details for every report. error_msg carries the JSON that AdReportManager builds from errors
     * recorded with reportErrorMsg.
     */
    private HashMap<String, Object> getReportMap(AdzConfig adzConfig) {
        HashMap<String, Object> reportMap = new HashMap<String, Object>();
        reportMap.put("adzType", adzConfig.adzType);
        reportMap.put("platformId", platformId);
        reportMap.put("adzId", adzConfig.adzId);
        reportMap.put("setId", adzConfig.setId);
        reportMap.put("flowGroupId", adzConfig.flowGroupId);
        reportMap.put("rotaId", adzConfig.rotaId);
        reportMap.put("adzReserved", adzConfig.adzReserved);
        reportMap.put("setReserved", adzConfig.setReserved);
        reportMap.put("flowGroupReserved", adzConfig.flowGroupReserved);
        reportMap.put("rotaReserved", adzConfig.rotaReserved);
        reportMap.put("sdkVer", 1.68);
        reportMap.put("device_memory_size", DeviceInfo.getDevMemory());
        reportMap.put("day_of_week", DeviceInfo.getDayOfWeek());
        reportMap.put("life_first", DeviceInfo.isNewUser());
        reportMap.put("error_msg", AdReportManager.getInstance().getErrorMsgJson());

        return reportMap;
    }

    /**
     * Finds the config whose adzId matches by checking slots in a fixed order: banner,
     * collapsible, both interstitials, splash, hot splash, then the three videos. The first match
     * wins. It counts only when timesLimit is set and not "0,0,0,0". The key is
     * "<adzType>_<adzId>_all_<numType-1>"; for example, type 1, id "i1" and numType 3 give
     * "1_i1_all_2".
     */
    private void setAdmobNumCount(String adzId,int numType) {
        AdzConfig config = null;
        if (mDAUBannerConfig != null && TextUtils.equals(mDAUBannerConfig.adzId, adzId)) {
            config = mDAUBannerConfig;
        } else if (mDAUCollaspBannerConfig != null && TextUtils.equals(mDAUCollaspBannerConfig.adzId, adzId)) {
            config = mDAUCollaspBannerConfig;
        } else if (mDAUInterstitialConfig != null && TextUtils.equals(mDAUInterstitialConfig.adzId, adzId)) {
            config = mDAUInterstitialConfig;
        } else if (mDAUInterstitialGamePlayConfig != null && TextUtils.equals(mDAUInterstitialGamePlayConfig.adzId, adzId)) {
            config = mDAUInterstitialGamePlayConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mSplashConfig.adzId, adzId)) {
            config = AdmobAppOpenAdManager.getInstance().mSplashConfig;
        } else if (AdmobAppOpenAdManager.getInstance().mHotSplashConfig != null && TextUtils.equals(AdmobAppOpenAdManager.getInstance().mHotSplashConfig.adzId, adzId)) {
            config = AdmobAppOpenAdManager.getInstance().mHotSplashConfig;
        } else if (mDAUVideoConfig != null && TextUtils.equals(mDAUVideoConfig.adzId, adzId)) {
            config = mDAUVideoConfig;
        } else if (mDAUInsertVideoConfig != null && TextUtils.equals(mDAUInsertVideoConfig.adzId, adzId)) {
            config = mDAUInsertVideoConfig;
        } else if (mDAUCustomVideoConfig != null && TextUtils.equals(mDAUCustomVideoConfig.adzId, adzId)) {
            config = mDAUCustomVideoConfig;
        }

        if (config != null) {
            if (config.timesLimit != null && !TextUtils.equals(config.timesLimit, "0,0,0,0")) {
                NumCountManager.getInstance().setNumCount(config.adzType + "_" + config.adzId + "_all_" + (numType - 1));
            }
        }
    }

    /**
     * Epoch seconds read by reportVideoCloseTime. The regular and insert video slots share it.
     */
    private void setVideoShowTime() {
        videoShowTime = System.currentTimeMillis() / 1000;
    }

    /**
     * Arms the one-shot request-error flag and sends the request report (upType 1) on both
     * channels. It then passes event id 0 to adsOnNewEvent and counts numType 1.
     */
    protected void reportRequestAd(AdzConfig adzConfig) {
        canReportRequestError = true;
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=1";
        SdkReporter.getInstance().reportSever(param);

        adsOnNewEvent(0, adzConfig);

        setAdmobNumCount(adzConfig.adzId, 1);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("upType", 1);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    /**
     * Arms the one-shot show-error flag. It turns elapsed milliseconds into seconds with one
     * decimal, so 1234 ms becomes "1.2". A negative value is sent as -1 and anything over 300 s as
     * 300. A duration of exactly 0 ms omits fillTime.
     */
    protected void reportRequestAdScucess(AdzConfig adzConfig, double startTime) {
        double fillTime = 0;
        canReportShowError = true;
        fillTime = System.currentTimeMillis() - startTime;
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=2";
        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        if (fillTime != 0) {
            double time = fillTime / 1000;
            if (time < 0) {
                time = 0 - 1;
            }
            if (time > limitTime) {
                time = limitTime;
            }

            String fillStr = String.format(Locale.US, "%.1f", time);
            param += "&fillTime=" + fillStr;
            reportMap.put("fillTime", time);
        }
        SdkReporter.getInstance().reportSever(param);
        reportMap.put("upType", 2);
        EventReportHelper.getInstance().reportEventSever(reportMap);

        adsOnNewEvent(1, adzConfig);

        setAdmobNumCount(adzConfig.adzId,2);
    }


    /**
     * Runs at most once per armed request. The server report with backTime is sent only when the
     * online flag REPORT_REQUEST_AD_FAIL parses as true. The error event (id 6) is sent only when
     * GameInfoProvider has events enabled, and it is independent of that flag.
     */
    public void reportRequestAdError(AdzConfig adzConfig, int errorCode,String errorMsg, double startTime) {
        if (!canReportRequestError) {
            return;
        }
        canReportRequestError = false;
        if (PriceFormatUtil.toBoolean(BaseActivityHelper.getOnlineConfigParams("REPORT_REQUEST_AD_FAIL"), false)){
            String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=23";

            double time = (System.currentTimeMillis() - startTime) / 1000;
            if (time < 0) {
                time = 0 - 1;
            }
            if (time > limitTime) {
                time = limitTime;
            }
            String fillStr = String.format(Locale.US, "%.1f", time);
            param += "&backTime=" + fillStr;
            SdkReporter.getInstance().reportSever(param);

            HashMap<String, Object> reportMap = getReportMap(adzConfig);
            reportMap.put("backTime", time);
            reportMap.put("upType", 23);
            EventReportHelper.getInstance().reportEventSever(reportMap);
        }

        if (!GameInfoProvider.getInstance().isEventEnabled()){
            return;
        }
        adsOnNewEventError(6, adzConfig, errorCode, errorMsg);
    }

    /**
     * Ids never registered by reportShowAd are ignored. A repeat click on the same impression
     * sends only a re-click event. The first click is fully reported (upType 4, with the touch
     * position for adzType 0), disables interstitials through UserApp, advances the
     * inters_click_level counter for adzType 1, and counts numType 4.
     */
    protected void reportClickAd(AdzConfig adzConfig) {
        if (!clickMap.containsKey(adzConfig.adzId)) {
            return;
        }
        String param = "";
        if (clickMap.get(adzConfig.adzId)) {
            adsOnNewEvent(3, adzConfig,1);
            return;
        }
        // Marked before reporting, so any later click on this impression takes the re-click path.
        clickMap.put(adzConfig.adzId, true);
        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        if (adzConfig.adzType == 0) {
            param = "&pos=" + getBannerClickPos();
            reportMap.put("pos", getBannerClickPos());
        }
        String url = SdkReporter.getInstance().getParam(getReportMap(adzConfig))
                + SdkReporter.getInstance().getGameParam() + "&upType=4" + param;
        SdkReporter.getInstance().reportSever(url);
        UserApp.setAllowShowInter(false);

        reportMap.putAll(EventReportHelper.getInstance().getGameParam());
        reportMap.put("upType", 4);
        EventReportHelper.getInstance().reportEventSever(reportMap);
        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_click_level");
        }

        adsOnNewEvent(3, adzConfig);

        setAdmobNumCount(adzConfig.adzId, 4);
    }

    public void adsOnNewEvent(int eventId, AdzConfig adzConfig) {
        adsOnNewEvent(eventId, adzConfig, 0);
    }

    /**
     * Only event ids 2, 3 and 5 are sent, using the name at that index in EventType.eventNames. Id
     * 2 adds adz_type and id 3 adds the re-click count. Any other id returns without sending.
     */
    public void adsOnNewEvent(int eventId, final AdzConfig adzConfig,int reClickCount) {
        if (eventId == 2 || eventId == 3 || eventId == 5) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("jhsdk", "admob");
            map.put("appId", com.jh.sdk.AdsFacade.getInstance().appId);
            map.put("platId", platformId);
            map.put("adzId", adzConfig.adzId);
            if (eventId == 2){
                map.put("adz_type", adzConfig.adzType);
            }
            if (eventId == 3){
                map.put("reClick", reClickCount);
            }
            map.put("setId", adzConfig.setId);
            map.put("flowGroupId", adzConfig.flowGroupId);
            map.put("rotaId", adzConfig.rotaId);
            map.put("adzCode", adzConfig.adzCode);
            map.putAll(GameInfoProvider.getInstance().getCommonParams());
            BaseActivityHelper.onNewEvent(EventType.eventNames[eventId], map,new int[] {1,4});
        }

    }

    /**
     * Unlike adsOnNewEvent there is no id filter, so every call sends the named event with the
     * error code and message.
     */
    public void adsOnNewEventError(int eventId, final AdzConfig adzConfig, int errorCode,String errorMsg) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("jhsdk", "admob");
        map.put("appId", com.jh.sdk.AdsFacade.getInstance().appId);
        map.put("adzId", adzConfig.adzId);
        map.put("setId", adzConfig.setId);
        map.put("flowGroupId", adzConfig.flowGroupId);
        map.put("rotaId", adzConfig.rotaId);
        map.put("platId", platformId);
        map.put("adzCode", adzConfig.adzCode);
        map.put("adzErrorCode",errorCode);
        map.put("adzErrorMsg",errorMsg);
        map.putAll(GameInfoProvider.getInstance().getCommonParams());
        BaseActivityHelper.onNewEvent(EventType.eventNames[eventId], map,new int[] { 1, 4 });
    }

    /**
     * Divides the container's recorded touch coordinates by its current size. Each part is
     * formatted with three decimals and a dot separator whatever the locale, so a ratio of 0.5
     * gives "0.500".
     */
    private String getBannerClickPos() {
        int width = mBannerCantiner.getWidth();
        int height = mBannerCantiner.getHeight();
        Context con = mContext;
        Resources resources = con.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        float x = mBannerCantiner.getBanner_X() / mBannerCantiner.getWidth();
        float y = mBannerCantiner.getBanner_Y() / mBannerCantiner.getHeight();
        DecimalFormat df = new DecimalFormat("0.000");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(symbols);
        String result = df.format(x) + "," + df.format(y);

        return result;
    }

    /**
     * Reports a platform click (upType 12) on both channels.
     */
    public void reportPlatformClick(final AdzConfig adzConfig) {
        String url = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=12";
        SdkReporter.getInstance().reportSever(url);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("upType", 12);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    public void reportPlatformBack(AdzConfig adzConfig) {
        String url = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=6";
        SdkReporter.getInstance().reportSever(url);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("upType", 6);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    /**
     * Reports a splash request that timed out (upType 10) on both channels.
     */
    public void reportReqOutAdFail(AdzConfig adzConfig) {
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=10";
        SdkReporter.getInstance().reportSever(param);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("upType", 10);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    public void reportPlatformRequest(AdzConfig adzConfig) {
        String url = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=5";
        SdkReporter.getInstance().reportSever(url);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("upType", 5);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    /**
     * The server string carries the formatted price. The event map carries it parsed back to a
     * number.
     */
    public void reportPrice(AdzConfig adzConfig,String price,int priceWay) {
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig))+"&showPrice="+price + "&priceType=" +priceWay+"&upType=22";

        SdkReporter.getInstance().reportSever(param);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("showPrice", PriceFormatUtil.parsePrice(price));
        reportMap.put("priceType", priceWay);
        reportMap.put("upType", 22);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }
    public void reportRotaRequestAd(AdzConfig adzConfig) {
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=7";
        SdkReporter.getInstance().reportSever(param);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("upType", 7);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    /**
     * Seconds since the load started, with one decimal and capped at 300. Unlike the success
     * variant, a negative value is passed through unchanged.
     */
    public void reportRotaRequestAdFail(AdzConfig adzConfig, double startTime) {
        double time = (System.currentTimeMillis() - startTime) / 1000;
        if (time > limitTime) {
            time = limitTime;
        }

        String fillStr = String.format(Locale.US, "%.1f", time);
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=9" + "&backTime=" + fillStr;
        SdkReporter.getInstance().reportSever(param);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("backTime", time);
        reportMap.put("upType", 9);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    /**
     * Seconds since the load started, with one decimal, -1 when negative and capped at 300. It is
     * sent as upType 21 for every fill, whether AdMob or mediated.
     */
    public void reportRotaRequestAdSuccess(AdzConfig adzConfig, double startTime) {
        double time = (System.currentTimeMillis() - startTime) / 1000;
        if (time < 0) {
            time = 0 - 1;
        }
        if (time > limitTime) {
            time = limitTime;
        }

        String fillStr = String.format(Locale.US, "%.1f", time);
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=21&fillTime=" + fillStr;
        SdkReporter.getInstance().reportSever(param);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("fillTime", time);
        reportMap.put("upType", 21);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    /**
     * Also used for rewarded close durations through reportVideoCloseTime, with closeTime sent as
     * itstCloseTime.
     */
    public void reportIntersClose(AdzConfig adzConfig, int closeTime) {
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig)) + "&upType=13&itstCloseTime=" + closeTime;
        SdkReporter.getInstance().reportSever(param);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.put("itstCloseTime", closeTime);
        reportMap.put("upType", 13);
        EventReportHelper.getInstance().reportEventSever(reportMap);
    }

    /**
     * Re-arms first-click reporting for this adzId and the one-shot completion report. It sends
     * the show (upType 3) as a real-time event, advances inters_show_level for adzType 1, sends
     * event 2 and counts numType 3.
     */
    protected void reportShowAd(AdzConfig adzConfig) {
        clickMap.put(adzConfig.adzId, false);
        canReportVideoCompleted = true;
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig))
                + SdkReporter.getInstance().getGameParam() + "&upType=3";
        SdkReporter.getInstance().reportSever(param);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.putAll(EventReportHelper.getInstance().getGameParam());
        reportMap.put("upType", 3);
        EventReportHelper.getInstance().reportEventSeverRealTime(reportMap);
        if (adzConfig.adzType == 1) {
            handleAdsLevel(UserApp.curApp(), "inters_show_level");
        }

        adsOnNewEvent(2, adzConfig);

        setAdmobNumCount(adzConfig.adzId, 3);
    }

    /**
     * Sends at most one show-error event (id 7) for each fill armed by reportRequestAdScucess.
     */
    public void reportShowAdAdError(final AdzConfig adzConfig,int errCode,String errorMsg) {
        if (!canReportShowError) {
            return;
        }
        canReportShowError = false;
        adsOnNewEventError(7, adzConfig, errCode, errorMsg);
    }

    /**
     * Sends at most one completion (upType 16) per armed show. For adzType 4 it also advances the
     * video_click_level counter and then sends event 5.
     */
    protected void reportVideoCompleted(final AdzConfig adzConfig) {
        if (!canReportVideoCompleted) {
            return;
        }
        canReportVideoCompleted = false;
        String param = SdkReporter.getInstance().getParam(getReportMap(adzConfig))
                + SdkReporter.getInstance().getGameParam() + "&upType=16";
        SdkReporter.getInstance().reportSever(param);

        HashMap<String, Object> reportMap = getReportMap(adzConfig);
        reportMap.putAll(EventReportHelper.getInstance().getGameParam());
        reportMap.put("upType", 16);
        EventReportHelper.getInstance().reportEventSever(reportMap);
        if (adzConfig.adzType == 4) {
            handleAdsLevel(UserApp.curApp(), "video_click_level");
        }

        adsOnNewEvent(5, adzConfig);
    }

    /**
     * Each of these report wrappers does nothing until its slot's config is set.
     */
    @Override
    public void reportVideoRequest() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUVideoConfig);
    }

    @Override
    public void reportVideoClick() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUVideoConfig);
    }

    @Override
    public void reportVideoBack() {
        if (mDAUVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUVideoConfig);
    }

    @Override
    public void reportInsertVideoRequest() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoClick() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUInsertVideoConfig);
    }

    @Override
    public void reportInsertVideoBack() {
        if (mDAUInsertVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUInsertVideoConfig);
    }

    @Override
    public void reportCustomVideoRequest() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        reportPlatformRequest(mDAUCustomVideoConfig);
    }

    @Override
    public void reportCustomVideoClick() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        reportPlatformClick(mDAUCustomVideoConfig);
    }

    @Override
    public void reportCustomVideoBack() {
        if (mDAUCustomVideoConfig == null) {
            return;
        }
        reportPlatformBack(mDAUCustomVideoConfig);
    }

    /**
     * After the base class refresh, each slot checks whether the facade now returns a different
     * AdMob config and rebuilds itself if so.
     */
    @Override
    public void reSetConfig(Map<String, AdzConfig> configMap) {
        super.reSetConfig(configMap);
        reSetBannerConfig();
        reSetCollaspBannerConfig();
        reSetInterstitialConfig();
        reSetGamePlayInterstitialConfig();
        reSetVideoConfig();
        reSetInsertVideoConfig();
        reSetCustomVideoConfig();
    }

    /**
     * Runs only after SDK init with an active custom video slot. It switches only when the
     * facade's config has adzUnionType 1 and is a different object. Re-init only swaps the unit id
     * and does not load, so the next load picks it up.
     */
    public void reSetCustomVideoConfig() {
        if (mMobileAdsInit && mDAUCustomVideoConfig != null
                && mDAUCustomVideoListener != null) {
            VideoConfig real = com.jh.sdk.AdsFacade.getInstance()
                    .getVideoConfig(com.jh.configmanager.AdConfigManager.ADS_TYPE_VIDEO, 2);
            if (real != null) {
                if (real.adzUnionType == 1) {
                    if (mDAUCustomVideoConfig != real) {
                        AdTestUtil.LogDByDebug("Admob reSetCustomVideoConfig ");
                        mDAUCustomVideoConfig = real;

                        initCustomVideo(real, mContext, mDAUCustomVideoListener);
                    }
                }
            }
        }
    }

    public void reSetGamePlayInterstitialConfig() {
        if (mMobileAdsInit && mDAUInterstitialGamePlayConfig != null
                && mDAUInterstitialGamePlayListener != null) {
            InterstitialConfig real = com.jh.sdk.AdsFacade.getInstance()
                    .getIntersConfig(com.jh.configmanager.AdConfigManager.ADS_TYPE_INTERS, 3);
            if (real != null) {
                if (real.adzUnionType == 1) {
                    if (mDAUInterstitialGamePlayConfig != real) {
                        AdTestUtil.LogDByDebug("Admob reSetGamePlayInterstitialConfig");
                        mDAUInterstitialGamePlayConfig = real;
                        // The callback is dropped so initGamePlayInterstitial builds a new one
                        // bound to the new config. If the new config is not playinters 3, it stays
                        // null and retries skip loading.
                        if (mGamePlayInterAdLoadListener != null) {
                            mGamePlayInterAdLoadListener = null;
                        }

                        initGamePlayInterstitial(real, mContext,
                                mDAUInterstitialGamePlayListener);
                    }
                }
            }
        }
    }

    public void reSetInsertVideoConfig() {
        if (mMobileAdsInit && mDAUInsertVideoConfig != null
                && mDAUInsertVideoListener != null) {
            VideoConfig real = com.jh.sdk.AdsFacade.getInstance()
                    .getVideoConfig(com.jh.configmanager.AdConfigManager.ADS_TYPE_VIDEO, 1);
            if (real != null) {
                if (real.adzUnionType == 1) {
                    if (mDAUInsertVideoConfig != real) {
                        AdTestUtil.LogDByDebug("Admob reSetInsertVideoConfig ");
                        mDAUInsertVideoConfig = real;

                        initInsertVideo(real, mContext, mDAUInsertVideoListener);
                    }
                }
            }
        }
    }

    public void reSetInterstitialConfig() {
        if (mMobileAdsInit && mDAUInterstitialConfig != null
                && mDAUInterstitialListener != null) {
            InterstitialConfig real = com.jh.sdk.AdsFacade.getInstance()
                    .getIntersConfig(com.jh.configmanager.AdConfigManager.ADS_TYPE_INTERS, 0);
            if (real != null) {
                if (real.adzUnionType == 1) {
                    if (mDAUInterstitialConfig != real) {
                        AdTestUtil.LogDByDebug("Admob reSetInterstitialConfig");
                        mDAUInterstitialConfig = real;
                        // The callback is dropped so initInterstitial builds a new one. Until
                        // then, InterTimeDownRunnable skips loading because the callback is null.
                        if (mInterAdLoadListener != null) {
                            mInterAdLoadListener = null;
                        }
                        initInterstitial(real, mContext,
                                mDAUInterstitialListener);
                    }
                }
            }
        }
    }

    public void reSetVideoConfig() {
        if (mMobileAdsInit && mDAUVideoConfig != null
                && mDAUVideoListener != null) {
            VideoConfig real = com.jh.sdk.AdsFacade.getInstance()
                    .getVideoConfig(com.jh.configmanager.AdConfigManager.ADS_TYPE_VIDEO, 0);
            if (real != null) {
                if (real.adzUnionType == 1) {
                    if (mDAUVideoConfig != real) {
                        AdTestUtil.LogDByDebug("Admob reSetVideoConfig");
                        mDAUVideoConfig = real;

                        initVideo(real, mContext, mDAUVideoListener);
                    }
                }
            }
        }
    }

    /**
     * Unlike the interstitial and video variants, there is no same-object check, so every call
     * rebuilds the banner. It destroys the current view, initialises a new one from the facade's
     * config and loads it.
     */
    private void reSetBannerConfig() {
        if (mMobileAdsInit && mDAUBannerConfig != null
                && mDAUBannerListener != null) {
            BannerConfig real = com.jh.sdk.AdsFacade.getInstance()
                    .getBannerConfig(com.jh.configmanager.AdConfigManager.ADS_TYPE_BANNER, 0);
            if (real != null) {
                if (real.adzUnionType == 1) {
                    AdTestUtil.LogDByDebug("Admob reSetBannerConfig");
                    mDAUBannerConfig = real;

                    if (mBanner != null) {
                        ViewGroup parent = (ViewGroup) mBanner.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent)
                                    .removeView(mBanner);
                        }
                        mBanner.destroy();
                        mBanner = null;
                    }
                    initBanner(mDAUBannerConfig, mContext,
                            mDAUBannerListener);
                    loadBanner();
                }
            }
        }
    }

    /**
     * Same rebuild as reSetBannerConfig, for the collapsible slot, using the facade's banner
     * config at index 1.
     */
    private void reSetCollaspBannerConfig() {
        if (mMobileAdsInit && mDAUCollaspBannerConfig != null
                && mDAUCollaspBannerListener != null) {
            BannerConfig real = com.jh.sdk.AdsFacade.getInstance()
                    .getBannerConfig(com.jh.configmanager.AdConfigManager.ADS_TYPE_BANNER, 1);
            if (real != null) {
                if (real.adzUnionType == 1) {
                    AdTestUtil.LogDByDebug("Admob reSetCollaspBannerConfig");
                    mDAUCollaspBannerConfig = real;

                    if (mCollaspBanner != null) {
                        ViewGroup parent = (ViewGroup) mCollaspBanner.getParent();
                        if (parent != null) {
                            ((ViewGroup) parent)
                                    .removeView(mCollaspBanner);
                        }
                        mCollaspBanner.destroy();
                        mCollaspBanner = null;
                    }
                    initCollaspBanner(mDAUCollaspBannerConfig, mContext,
                            mDAUCollaspBannerListener);
                    loadCollaspBanner();
                }
            }
        }
    }

    /**
     * Counterpart of initVideo for the custom rewarded slot. It stores the parsed unit in
     * mCustomVideoIds and clears the ready flag.
     */
    @Override
    public void initCustomVideo(VideoConfig videoConfig,
                                Context context, VideoListener videoListener) {
        mContext = context;
        mDAUCustomVideoConfig = videoConfig;
        mDAUCustomVideoListener = videoListener;
        AdTestUtil.LogDByDebug("initCustomVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUCustomVideoConfig != null && mDAUCustomVideoListener != null) {

            boolean isInitcuccess = getAppIdPid(videoConfig.adzUnionIdVals);

            if (!isInitcuccess) {
                return;
            }

            mCustomVideoAdzId = videoConfig.adzId;
            AdTestUtil.LogDByDebug("initCustomVideo");
            mCustomVideoIds = adUnitId;
            mCustomVideoLoaded = false;
        }
    }

    /**
     * 加载视频
     */
    @Override
    public void loadCustomVideo() {
        needLoadCustomVideo = true;
        if (mMobileAdsInit && mDAUCustomVideoConfig != null
                && mDAUCustomVideoListener != null) {
            AdTestUtil.LogDByDebug("Admob loadCustomVideo ");

            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    RewardedAd.load(mContext, mCustomVideoIds,
                            (AdRequest) getRequest(mContext), customVideoLoadCallback);
                    customVideoStartTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Same flow as videoLoadCallback, with the custom slot's retry counter and fields. Its show
     * callback does not record videoShowTime.
     */
    RewardedAdLoadCallback customVideoLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            mCustomVideoLoaded = false;
            // Handle the error.
            AdTestUtil.LogDByDebug("onCustomRewardedAdFailedToLoad = " + adError.getCode());
            mDAUCustomVideoListener.onVideoAdFailedToLoad("onCustomRewardedAdFailedToLoad = " + adError.getCode());
            reloadCustomVideoForFailed();

            reportRequestAd(mDAUCustomVideoConfig);
            reportRotaRequestAd(mDAUCustomVideoConfig);
            reportRotaRequestAdFail(mDAUCustomVideoConfig, customVideoStartTime);

            reportRequestAdError(mDAUCustomVideoConfig,adError.getCode(),adError.getMessage(),customVideoStartTime);
            AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(adError.getCode(),adError.getMessage()));
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            mCustomVideoLoaded = true;
            // Ad successfully loaded.
            AdTestUtil.LogDByDebug("admob onCustomRewardedAdLoaded");
            mCustomVideoAd = rewardedAd;
            mCustomVideoLoadName = "";
            if (mCustomVideoAd.getResponseInfo() != null) {
                mCustomVideoLoadName = mCustomVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            AdTestUtil.LogDByDebug("Admob CustomVideo Loaded name : " + mCustomVideoLoadName);
            mDAUCustomVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUCustomVideoConfig, customVideoStartTime);
            if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)){
                reportRequestAd(mDAUCustomVideoConfig);
                reportRequestAdScucess(mDAUCustomVideoConfig, customVideoStartTime);
            }
            reportRotaRequestAd(mDAUCustomVideoConfig);

            AdReportManager.getInstance().reportAdSuccess();
            mCustomVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue value) {
                    if (value != null && value.getValueMicros() > 0) {
                        AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(value.getValueMicros() / 1e6,
                                platformId, mDAUCustomVideoConfig.adzCode, mCustomVideoLoadName);
                        purchaseInfo.setPrecisionType(value.getPrecisionType());
                        AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);

                        String price = PriceFormatUtil.formatPrice(value.getValueMicros());
                        if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)){
                            reportPrice(mDAUCustomVideoConfig, price,1);
                        }else{
                            String adzId = ReportManager.getInstance().getShowIdValue(mDAUCustomVideoConfig.adzId);
                            if(!TextUtils.isEmpty(adzId)){
                                ReportManager.getInstance().reportPrice(adzId,price);
                            }else{
                                ReportManager.getInstance().saveShowPrice(mDAUCustomVideoConfig.adzId,price);
                            }
                        }
                    }
                }
            });
            mCustomVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    AdTestUtil.LogDByDebug("admob onCustomRewardedAd Clicked");
                    if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)){
                        reportClickAd(mDAUCustomVideoConfig);
                    }
                    mDAUCustomVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    AdTestUtil.LogDByDebug("admob onCustomRewardedAdClosed");
                    closeCustomVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when ad fails to show.
                    AdTestUtil.LogDByDebug("admob onCustomRewardedAdFailedToShow error : " + adError.getCode());
                    if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)){
                        reportShowAdAdError(mDAUCustomVideoConfig,adError.getCode(),adError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    AdTestUtil.LogDByDebug("admob onCustomRewardedAd onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    AdTestUtil.LogDByDebug("admob onCustomRewardedAdOpened");
                    mDAUCustomVideoListener.onVideoStarted();
                    if (TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)){
                        reportShowAd(mDAUCustomVideoConfig);
                    }
                }
            });
        }
    };

    /**
     * 视频是否加载完毕
     */
    @Override
    public boolean isCustomVideoReady() {
        if (mCustomVideoAd != null) {
            return mCustomVideoLoaded;
        } else {
            AdTestUtil.LogE("No init CustomVideo");
        }
        return false;
    }

    /**
     * 展示视频
     */
    @Override
    public void showCustomVideo() {
        if (mCustomVideoAd != null && mCustomVideoLoaded) {
            if (mDAUCustomVideoListener != null) {
                mDAUCustomVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            // If the activity is finishing, it returns without showing. Otherwise, on the UI
            // thread, it adds the overlay, re-arms the close guard, shows the ad and clears the
            // ready flag.
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCustomVideoComplete = false;
                    FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            closeCustomVideo();
                        }
                    });
                    isCustomVideoClose = false;

                    mCustomVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            AdTestUtil.LogDByDebug("admob customVideo onUserEarnedReward");
                            mCustomVideoComplete = true;
                            mDAUCustomVideoListener.onVideoCompleted();
                            if (mCustomVideoComplete && TextUtils.equals(mCustomVideoLoadName, ADMOB_ADAPTER_NAME)){
                                reportVideoCompleted(mDAUCustomVideoConfig);
                            }
                            mDAUCustomVideoListener.onVideoRewarded(rewardItem.getType());
                        }
                    });
                    mCustomVideoLoaded = false;
                }
            });
        } else {
            if (mDAUCustomVideoListener != null) {
                mDAUCustomVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        }
    }

    /**
     * Guarded like closeVideo, and it starts the next load at once. No close duration is reported
     * for this slot.
     */
    private void closeCustomVideo() {
        if (isCustomVideoClose) {
            return;
        }
        isCustomVideoClose = true;
        mCustomVideoLoaded = false;
        mDAUCustomVideoListener.onVideoAdClosed();
        loadCustomVideo();
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Same 5-second-then-60-second retry schedule as reloadVideoForFailed, using
     * reloadCustomCount.
     */
    private void reloadCustomVideoForFailed() {
        long reloadTime = 60 * 1000;
        if (NetworkStateChecker.getInstance().isNetworkAvailable(mContext)){
            if (reloadCustomCount < 5){
                reloadCustomCount += 1;
                reloadTime = 5 * 1000;
            }else {
                reloadCustomCount = 0;
            }
        }else {
            reloadCustomCount = 0;
        }
        reloadCustomVideoDelay(reloadTime);
    }

    private void reloadCustomVideoDelay(long reloadTime){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdTestUtil.LogDByDebug("reloadCustomVideoDelay  loadCustomVideo: ");
                loadCustomVideo();
            }
        },reloadTime);
    }

    /**
     * Counterpart of initVideo for the rewarded-interstitial slot. It stores the parsed unit in
     * mInsertVideoIds and clears the ready flag.
     */
    @Override
    public void initInsertVideo(VideoConfig videoConfig,
                                Context context, VideoListener videoListener) {
        mContext = context;
        mDAUInsertVideoConfig = videoConfig;
        mDAUInsertVideoListener = videoListener;
        AdTestUtil.LogDByDebug("initInsertVideo mMobileAdsInit : " + mMobileAdsInit);
        if (mDAUInsertVideoConfig != null && mDAUInsertVideoListener != null) {

            boolean isInitcuccess = getAppIdPid(videoConfig.adzUnionIdVals);

            if (!isInitcuccess) {
                return;
            }

            mInsertVideoAdzId = videoConfig.adzId;
            mInsertVideoIds = adUnitId;
            mInsertVideoLoaded = false;
        }
    }

    /**
     * 加载视频
     */
    @Override
    public void loadInsertVideo() {
        needLoadInterVideo = true;
        if (mMobileAdsInit && mDAUInsertVideoConfig != null
                && mDAUInsertVideoListener != null) {
            AdTestUtil.LogDByDebug("Admob loadInsertVideo ");
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    RewardedInterstitialAd.load(mContext, mInsertVideoIds,
                            (AdRequest) getRequest(mContext), insertVideoLoadCallback);
                    videoInterStartTime = System.currentTimeMillis();
                }
            });
        }
    }

    /**
     * Same flow as videoLoadCallback for the rewarded-interstitial ad. Its show callback records
     * videoShowTime for AdMob-served ads, shared with the regular video slot.
     */
    RewardedInterstitialAdLoadCallback insertVideoLoadCallback = new RewardedInterstitialAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(LoadAdError adError) {
            mInsertVideoLoaded = false;
            // Handle the error.
            AdTestUtil.LogDByDebug("InsertVideo AdFailedToLoad = " + adError.getCode());
            mDAUInsertVideoListener.onVideoAdFailedToLoad("InsertVideo AdFailedToLoad = " + adError.getCode());
            reloadInsertVideoForFailed();

            reportRequestAd(mDAUInsertVideoConfig);
            reportRotaRequestAd(mDAUInsertVideoConfig);
            reportRotaRequestAdFail(mDAUInsertVideoConfig, videoInterStartTime);

            reportRequestAdError(mDAUInsertVideoConfig,adError.getCode(),adError.getMessage(),videoInterStartTime);
            AdReportManager.getInstance().reportErrorMsg(new AdReportManager.ErrorInfo(adError.getCode(),adError.getMessage()));
        }

        @Override
        public void onAdLoaded(RewardedInterstitialAd rewardedAd) {
            mInsertVideoLoaded = true;
            mInsertVideoAd = rewardedAd;
            mInsertVideoLoadName = "";
            if (mInsertVideoAd.getResponseInfo() != null) {
                mInsertVideoLoadName = mInsertVideoAd.getResponseInfo().getMediationAdapterClassName();
            }
            AdTestUtil.LogDByDebug("Admob Insert Video Loaded name : " + mInsertVideoLoadName);
            mDAUInsertVideoListener.onVideoAdLoaded();
            reportRotaRequestAdSuccess(mDAUInsertVideoConfig, videoInterStartTime);
            if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                reportRequestAd(mDAUInsertVideoConfig);
                reportRequestAdScucess(mDAUInsertVideoConfig, videoInterStartTime);
            }
            reportRotaRequestAd(mDAUInsertVideoConfig);
            AdReportManager.getInstance().reportAdSuccess();
            mInsertVideoAd.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue value) {
                    if (value != null && value.getValueMicros() > 0) {
                        AdsRevenueTracker.PurchaseInfo purchaseInfo = new AdsRevenueTracker.PurchaseInfo(value.getValueMicros() / 1e6,
                                platformId, mDAUInsertVideoConfig.adzCode, mInsertVideoLoadName);
                        purchaseInfo.setPrecisionType(value.getPrecisionType());
                        AdsRevenueTracker.getInstance().reportAdmobAppPurchase(purchaseInfo);

                        String price = PriceFormatUtil.formatPrice(value.getValueMicros());
                        if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                            reportPrice(mDAUInsertVideoConfig, price,1);
                        }else{
                            String adzId = ReportManager.getInstance().getShowIdValue(mDAUInsertVideoConfig.adzId);
                            if(!TextUtils.isEmpty(adzId)){
                                ReportManager.getInstance().reportPrice(adzId,price);
                            }else{
                                ReportManager.getInstance().saveShowPrice(mDAUInsertVideoConfig.adzId,price);
                            }
                        }
                    }
                }
            });
            mInsertVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    AdTestUtil.LogDByDebug("admob InsertVideo Clicked");
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                        reportClickAd(mDAUInsertVideoConfig);
                    }
                    mDAUInsertVideoListener.onVideoAdClick();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    AdTestUtil.LogDByDebug("admob InsertVideo AdClosed");
                    closeInsertVideo();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    // Called when ad fails to show.
                    AdTestUtil.LogDByDebug("admob InsertVideo FailedToShow error : " + adError.getCode());
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                        reportShowAdAdError(mDAUInsertVideoConfig,adError.getCode(),adError.getMessage());
                    }
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    AdTestUtil.LogDByDebug("admob InsertVideo onAdImpression");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    AdTestUtil.LogDByDebug("admob InsertVideo AdOpened");
                    mDAUInsertVideoListener.onVideoStarted();
                    if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                        setVideoShowTime();
                        reportShowAd(mDAUInsertVideoConfig);
                    }
                }
            });
        }
    };

    /**
     * 视频是否加载完毕
     */
    @Override
    public boolean isInsertVideoReady() {
        if (mInsertVideoAd != null) {
            return mInsertVideoLoaded;
        } else {
            AdTestUtil.LogE("No init InsertVideo");
        }
        return false;
    }

    /**
     * 展示视频
     */
    @Override
    public void showInsertVideo() {

        if (mInsertVideoAd != null && mInsertVideoLoaded) {
            if (mDAUInsertVideoListener != null) {
                mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
            }
            // If the activity is finishing, it returns without showing. Otherwise, on the UI
            // thread, it adds the overlay, re-arms the close guard, shows the ad and clears the
            // ready flag.
            if (mContext == null || ((Activity) mContext).isFinishing()) {
                return;
            }
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mInsertVideoComplete = false;
                    FullScreenViewUtil.getInstance(mContext).addFullScreenView(new FullScreenViewUtil.OnTouchCloseListener() {
                        @Override
                        public void onTouchCloseAd() {
                            closeInsertVideo();
                        }
                    });
                    isInsertVideoClose = false;

                    mInsertVideoAd.show((Activity) mContext, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                            // Handle the reward.
                            AdTestUtil.LogDByDebug("admob InsertVideo onUserEarnedReward");
                            mInsertVideoComplete = true;
                            mDAUInsertVideoListener.onVideoCompleted();
                            if (mInsertVideoComplete && TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)){
                                reportVideoCompleted(mDAUInsertVideoConfig);
                            }
                            mDAUInsertVideoListener.onVideoRewarded(rewardItem.getType());
                        }
                    });
                    mInsertVideoLoaded = false;
                }
            });
        } else {
            if (mDAUInsertVideoListener != null) {
                mDAUInsertVideoListener.onVideoAdFailedToLoad("播放失败");
            }
        }
    }


    /**
     * Guarded like closeVideo. It starts the next load at once and reports the shown duration,
     * through reportVideoCloseTime for AdMob-served ads or ReportManager for mediated ones.
     */
    private void closeInsertVideo() {
        if (isInsertVideoClose) {
            return;
        }
        isInsertVideoClose = true;
        mInsertVideoLoaded = false;
        mDAUInsertVideoListener.onVideoAdClosed();
        loadInsertVideo();
        if (TextUtils.equals(mInsertVideoLoadName, ADMOB_ADAPTER_NAME)) {
            AdTestUtil.LogDByDebug("Admob close insertVideo 主平台关闭时长上报");
            reportVideoCloseTime(mDAUInsertVideoConfig);
        } else {
            AdTestUtil.LogDByDebug("Admob 子平台关闭时长上报");
            ReportManager.getInstance().reportVideoCloseTime();
        }
        FullScreenViewUtil.getInstance(mContext).removeFullScreenView();
    }

    /**
     * Same 5-second-then-60-second retry schedule as reloadVideoForFailed, using
     * reloadInsertCount.
     */
    private void reloadInsertVideoForFailed() {
        long reloadTime = 60 * 1000;
        if (NetworkStateChecker.getInstance().isNetworkAvailable(mContext)){
            if (reloadInsertCount < 5){
                reloadInsertCount += 1;
                reloadTime = 5 * 1000;
            }else {
                reloadInsertCount = 0;
            }
        }else {
            reloadInsertCount = 0;
        }
        reloadInsertVideoDelay(reloadTime);
    }

    private void reloadInsertVideoDelay(long reloadTime){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdTestUtil.LogDByDebug("reloadInsertVideoDelay  initInsertVideo: ");
                loadInsertVideo();
            }
        },reloadTime);
    }

    /**
     * Seconds since the last setVideoShowTime, capped at 3600. Example: shown at 100 s and closed
     * at 4000 s gives 3900, reported as 3600. Nothing is sent while the show time is 0 or the
     * difference is negative. The show time is zeroed after sending so it is reported only once.
     */
    private void reportVideoCloseTime(AdzConfig adzConfig) {
        int closeTime = PriceFormatUtil.toInt((System.currentTimeMillis() / 1000 - videoShowTime), 0);
        if (closeTime > ONE_HOUR_TIME) {
            closeTime = (int) ONE_HOUR_TIME;
        }
        AdTestUtil.LogDByDebug("激励视频展示时间：" + videoShowTime + " 展示时长 (秒) ：" + closeTime);
        if (videoShowTime != 0 && closeTime >= 0) {
            videoShowTime = 0;
            reportIntersClose(adzConfig, closeTime);
        }
    }
}
