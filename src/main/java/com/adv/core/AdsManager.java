/*
 * Singleton between the game-facing service and AdsFacade. It remembers which interstitial or
 * video slot was last shown, so that later start, click and close events are reported to the
 * facade for that same slot. Startup is ordered. initAdsInAllProcess and initAds start the config
 * sync once. startRquestAds on the game activity then either sets up the ad slots at once or parks
 * the activity until the config listener fires. The first slot setup also registers a foreground
 * listener that shows the hot splash. onDestroy clears the sync flag and the stored contexts so
 * the next activity starts the cycle again.
 */
package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;

import com.ads.utils.AdTestUtil;
import com.common.common.AppStateListener;
import com.common.common.utils.ProcessStateMonitor;
import com.jh.sdk.AdsFacade;

import listeners.BannerListener;
import listeners.InterstitialListener;
import listeners.SplashListener;
import listeners.VideoListener;

/**
 * 游戏侧的广告管理：把游戏的调用交给 AdsFacade；广告结果走 setGameListeners 给的监听（AdsManagerImp 回给游戏）。
 */
public class AdsManager {
    /** showVideo 的 offerWallType 为 100 时播插屏视频（VIDEO2） */
    private static final int INSERT_VIDEO_TYPE = 100;
    /**
     * Created lazily under the class lock in getInstance. The instance fields below have no
     * locking of their own.
     */
    private static AdsManager instance;
    /**
     * Set by a successful showInterstitalView and cleared only by setInterstitialClosed, so one
     * shown interstitial yields at most one close report.
     */
    private boolean interstitialShowing;
    /**
     * Makes startSynNetConfig run only once until onDestroy resets it.
     */
    private boolean configSyncStarted;
    /** 配置还没到时打开的游戏界面：配置到了在它上面初始化广告位 */
    private Context adzsContext;
    /** 热开屏：展示在这个游戏界面上；hotSplashShowing 为已要求展示、还没关掉 */
    private Context hotSplashContext;
    private boolean hotSplashShowing;
    /**
     * Never reset, so the foreground listener is registered only once for the lifetime of this
     * instance, even across onDestroy.
     */
    private boolean foregroundWatched;
    private String interLocation = "";
    private String interType = "0";
    private String videoLocation = "";
    /**
     * Chooses between the insert-video and the normal-video facade calls in setVideoStarted,
     * setVideoClicked and setVideoClosed. It is taken from the most recent showVideo call.
     */
    private boolean insertVideo;
    private BannerListener bannerListener;
    private InterstitialListener interstitialListener;
    private VideoListener videoListener;
    private VideoListener insertVideoListener;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    /**
     * AdsManagerImp calls this from its constructor. It must run before initAdzs, which hands
     * these fields to the facade; otherwise nulls are passed.
     */
    public void setGameListeners(BannerListener banner, InterstitialListener interstitial, VideoListener video,
                                 VideoListener insertVideo) {
        bannerListener = banner;
        interstitialListener = interstitial;
        videoListener = video;
        insertVideoListener = insertVideo;
    }

    /** 插屏关闭：记下关闭时间，用于展示间隔；没有在展示的插屏时返回 false（不重复记） */
    public boolean setInterstitialClosed() {
        // A second close for the same show, for example from closeInterstitial and then the
        // network's own close callback, returns false here, so the facade and the game see one
        // close.
        if (!interstitialShowing) {
            return false;
        }
        interstitialShowing = false;
        // Reports under the location and type saved by the showInterstitalView that set
        // interstitialShowing.
        AdsFacade.getInstance().setIntersClose(interLocation, interType);
        return true;
    }

    /** 视频开始播放（上报展示） */
    public void setVideoStarted() {
        if (insertVideo) {
            AdsFacade.getInstance().setInsertVideoBack(videoLocation);
        } else {
            AdsFacade.getInstance().setVideoBack(videoLocation);
        }
    }

    /** 视频被点击（上报点击） */
    public void setVideoClicked() {
        if (insertVideo) {
            AdsFacade.getInstance().setInsertVideoClick(videoLocation);
        } else {
            AdsFacade.getInstance().setVideoClick(videoLocation);
        }
    }

    /** 视频关闭：记下关闭时间，用于展示间隔 */
    public void setVideoClosed() {
        if (insertVideo) {
            AdsFacade.getInstance().setInsertVideoClose();
        } else {
            AdsFacade.getInstance().setVideoClose();
        }
    }

    /** 所有进程：注册管理器和适配器，读本地配置 */
    public void initAdsInAllProcess(Application app) {
        // The facade's isInitApplication flag is set only after initConfig returns.
        AdsFacade.getInstance().initConfig(app);
        AdsFacade.getInstance().isInitApplication = true;
    }

    /** Application 中：初始化各广告 SDK，开始同步服务器广告配置 */
    public void initAds(Application app) {
        // The SDKs are set up first with whatever config is present; adzsListener runs initAdsSdk
        // again each time a config arrives.
        AdsFacade.getInstance().initAdsSdk(app);
        startSynNetConfig(app);
    }

    /** 游戏界面（或欢迎界面）：同步服务器广告配置；广告在 startRquestAds 时初始化 */
    public void initAds(Context context) {
        startSynNetConfig(context);
    }

    /** 配置每次到达时按它初始化各广告 SDK（首次启动时 initAds 还没有配置），游戏界面在等配置时再初始化广告位 */
    private void startSynNetConfig(Context context) {
        // Only the first caller's context is captured by the listener below, and later callers are
        // no-ops until onDestroy.
        if (!configSyncStarted) {
            configSyncStarted = true;
            AdsFacade facade = AdsFacade.getInstance();
            // The facade invokes this on each config arrival. The captured context's application
            // context is cast to Application, so that context must belong to an Application.
            facade.adzsListener = () -> {
                facade.initAdsSdk((Application) context.getApplicationContext());
                // The parked activity is used once and then cleared, so later config arrivals
                // re-run initAdsSdk but do not set up the slots again.
                if (adzsContext != null) {
                    initAdzs(adzsContext);
                    adzsContext = null;
                }
            };
            facade.startSynNetConfig(context);
        }
    }

    /** 按当前配置初始化 banner、插屏、视频、插屏视频并开始加载；配了热开屏时再加载热开屏 */
    private void initAdzs(Context context) {
        AdsFacade facade = AdsFacade.getInstance();
        // All four slots are bound to their game listeners before any load starts, so load results
        // have somewhere to go.
        facade.initBanner(context, bannerListener);
        facade.initInterstitial(context, interstitialListener);
        facade.initVideo(context, videoListener);
        facade.initInsertVideo(context, insertVideoListener);
        facade.loadBanner();
        facade.loadInterstitial();
        facade.loadVideo();
        facade.loadInsertVideo();
        // Saved even when no hot splash is configured; showHotSplash still checks hasHotSplash
        // before showing.
        hotSplashContext = context;
        if (facade.hasHotSplash()) {
            facade.initAndLoadHotSplash(context, hotSplashListener);
        }
        // onForeground calls showHotSplash on every return to the foreground, and showHotSplash's
        // own checks decide.
        if (!foregroundWatched) {
            foregroundWatched = true;
            ProcessStateMonitor.getInstance(context).addListener(new AppStateListener() {
                @Override
                public void onForeground() {
                    showHotSplash();
                }

                @Override
                public void onBackground() {
                }
            });
        }
    }

    /** 从后台回来：配了热开屏且展示规则允许时展示 */
    private void showHotSplash() {
        AdsFacade facade = AdsFacade.getInstance();
        // All three must hold: an activity was set up, a hot splash is configured, and the
        // facade's rules allow a splash for "home".
        if (hotSplashContext != null && facade.hasHotSplash() && facade.canShowSplash("home")) {
            hotSplashShowing = true;
            facade.ShowHotSplash(hotSplashContext, hotSplashListener);
        }
    }

    /** 热开屏正在展示：这次回到前台不再播插屏 */
    public boolean isHotSplashShowing() {
        // AdsManagerImp.onResume reads this and skips its pending interstitial while the hot
        // splash is up.
        return hotSplashShowing;
    }

    /** 热开屏关闭或展示失败：去掉容器，重新加载下一次的 */
    private final SplashListener hotSplashListener = new SplashListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String error) {
            AdTestUtil.LogDByDebug("hot splash failed : " + error);
            // A load failure while no show was requested is only logged; a failure during a
            // requested show is handled like a close, so the flag is cleared and a reload starts.
            if (hotSplashShowing) {
                onCloseAd();
            }
        }

        @Override
        public void onShowAd() {
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            // Cleared before the reload so that the flag reflects only the current show.
            hotSplashShowing = false;
            AdsFacade.getInstance().removeHotSplash(hotSplashContext);
            // Reloads with this same listener, so every close or failed show prepares the next hot
            // splash.
            AdsFacade.getInstance().initAndLoadHotSplash(hotSplashContext, this);
        }
    };

    public void initSplashSdk(Application app) {
        AdsFacade.getInstance().initSplashSdk(app);
    }

    /** 游戏界面创建时：各管理器拿到界面，广告在这个界面上初始化、加载（首次启动配置还没到时，到了再初始化广告位） */
    public void startRquestAds(Context context) {
        AdsFacade facade = AdsFacade.getInstance();
        // The facade receives every context, but only an Activity goes on to slot setup below.
        facade.startRquestAds(context);
        if (context instanceof Activity) {
            // Starts the sync if initAds did not; it does nothing if the sync is already running.
            startSynNetConfig(context);
            // With no config yet, for example on a first launch, the activity is parked and
            // adzsListener sets up the slots on it when the config arrives. With configs already
            // present, the slots are set up at once.
            if (facade.adzConfigs.isEmpty()) {
                adzsContext = context;
            } else {
                initAdzs(context);
            }
        }
    }

    public void onResume(Context context) {
        AdsFacade.getInstance().resume(context);
    }

    public void onPause(Context context) {
        AdsFacade.getInstance().pause(context);
    }

    public void StarActResume() {
        AdsFacade.getInstance().StarActResume();
    }

    public void StarActPause() {
        AdsFacade.getInstance().StarActPause();
    }

    public void onDestroy() {
        AdsFacade.getInstance().onDestroy();
        // Resetting the flag lets the next startRquestAds or initAds start the sync again and
        // install a new adzsListener.
        configSyncStarted = false;
        adzsContext = null;
        // With this null, showHotSplash does nothing on foreground until initAdzs stores a new
        // activity.
        hotSplashContext = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdsFacade.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
        AdsFacade.getInstance().onConfigurationChanged(context, newConfig);
    }

    public void initInGameFirstSceneLoadEnd(Context context) {
        AdsFacade.getInstance().initInGameFirstSceneLoadEnd(context);
    }

    /** 开屏：在界面的内容视图上加载并展示 */
    public void loadAndShowSplash(Activity act, SplashListener listener) {
        // The splash is placed in the activity's content view (android.R.id.content), cast to
        // ViewGroup.
        AdsFacade.getInstance().loadAndShowSplash((ViewGroup) act.findViewById(android.R.id.content), act, listener);
    }

    public void onDestroySplash(Context context) {
        AdsFacade.getInstance().onDestroySplash(context);
    }

    /** Banner：location 为位置（100 以上为折叠 banner），move 为是否刷新；带上 setBannerDstY 的位置；展示规则不允许时不展示 */
    public void showBanner(int location, boolean move) {
        AdsFacade facade = AdsFacade.getInstance();
        // The vertical position passed along is the facade's mBannerDstY, which is the value
        // stored through setBannerDstY.
        if (facade.canShowBanner(location)) {
            facade.showBanner(location, move, facade.mBannerDstY);
        }
    }

    public void hiddenBanner() {
        AdsFacade.getInstance().hiddenBanner();
    }

    public int getBannerHeight() {
        return AdsFacade.getInstance().getBannerHeight();
    }

    public void setBannerDstY(int dstY) {
        AdsFacade.getInstance().setBannerDstY(dstY);
    }

    public boolean interstitialIsReady(String location, String type) {
        return AdsFacade.getInstance().isInterstitialReady(location, type);
    }

    /**
     * 展示插屏：type "1" 为游戏计时插屏；没准备好时返回 false
     */
    public boolean showInterstitalView(Context context, String location, String otherAppId, String type) {
        AdsFacade facade = AdsFacade.getInstance();
        // Both the show rules and readiness must pass; on failure no state is changed, so a
        // pending close is not affected.
        if (!facade.canShowIntertitial(context, location, type) || !facade.isInterstitialReady(location, type)) {
            AdTestUtil.LogDByDebug("showInterstitalView not ready location : " + location);
            return false;
        }
        // State is set before the facade call so that a close callback firing during the show
        // already finds interstitialShowing true.
        interstitialShowing = true;
        interLocation = location;
        interType = type;
        // Type "1" goes to the gameplay interstitial; any other type, including null, goes to the
        // normal one.
        if ("1".equals(type)) {
            facade.showGamePlayInterstitial(location);
        } else {
            facade.showInterstitial(location);
        }
        return true;
    }

    public boolean interstitialIsShow() {
        return interstitialShowing;
    }

    public boolean isVideoReady(int offerWallType) {
        // 100 checks the insert video and every other value checks the normal video; for example 0
        // and 5 both ask isVideoReady.
        if (offerWallType == INSERT_VIDEO_TYPE) {
            return AdsFacade.getInstance().isInsertVideoReady();
        }
        return AdsFacade.getInstance().isVideoReady();
    }

    public void loadVideo() {
        AdsFacade.getInstance().loadVideo();
    }

    /**
     * 播放激励视频（offerWallType 100 为插屏视频）；不能播时返回 false
     */
    public boolean showVideo(Context context, int offerWallType) {
        AdsFacade facade = AdsFacade.getInstance();
        // The location is the decimal text of offerWallType: 100 gives "100" and 0 gives "0".
        String location = String.valueOf(offerWallType);
        videoLocation = location;
        // Set before the readiness checks, so even a refused show changes where later video events
        // are routed.
        insertVideo = offerWallType == INSERT_VIDEO_TYPE;
        if (insertVideo) {
            if (facade.canShowInsertVideo(context) && facade.isInsertVideoReady()) {
                // The request is recorded with the facade before the show call, for the same
                // location.
                facade.setInsertVideoRequest(location);
                facade.showInsertVideo(location);
                return true;
            }
        } else if (facade.canShowVideo(context) && facade.isVideoReady()) {
            facade.setVideoRequest(location);
            facade.showVideo(location);
            return true;
        }
        return false;
    }

    public void openTestMode(int adsType) {
        AdsFacade.getInstance().openTestMode(adsType);
    }
}
