/*
 * Routes each ad format (banner, interstitial slots, three video slots, a cold-start splash and a
 * hot splash) to its own controller, held in a field of one lazily created shared instance. Each
 * init method builds a controller. Load, ready, show and report calls then forward to it, or only
 * log an error when the slot was never built. Lifecycle callbacks (pause, resume, back key,
 * activity result, configuration change) fan out to whichever controllers exist, and reSetConfig
 * pulls fresh zone configs from AdsFacade for each built slot. Banners are placed in a full-screen
 * RelativeLayout overlay created by initBanner, so initBanner must run before any showBanner call.
 */
package com.jh.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.ConfigHelper;
import com.jh.adapters.DauAdsAppManager;
import com.ads.controllers.BannerController;
import com.ads.controllers.DAUVideoController;
import com.ads.controllers.HotSplashController;
import com.ads.controllers.InterstitialController;
import com.ads.controllers.SplashController;
import com.ads.utils.AdTestUtil;
import com.jh.configmanager.AdConfigManager;
import com.jh.sdk.AdsFacade;

import app.ad.config.AdPlatConfig;
import app.ad.config.AdzConfig;
import app.ad.config.BannerConfig;
import app.ad.config.BidPlatConfig;
import app.ad.config.InterstitialConfig;
import app.ad.config.SplashConfig;
import app.ad.config.VideoConfig;
import listeners.BannerListener;
import listeners.InterstitialListener;
import listeners.SplashListener;
import listeners.VideoListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One field per ad slot. Each stays null until its init method runs, and every other method checks
 * for null first, so calls made before init are ignored or only logged.
 */
public class AdsManagerAdv extends BaseAdsManager {
    /**
     * Compared with each zone config's adzUnionType in reSetConfig. A config is applied only when
     * it matches this value, or, for every slot except the banner, when it is null.
     */
    public static final int UNION_TYPE_ADV = 0;
    /**
     * Shared instance, created on the first getInstance call and returned on every later one.
     */
    static AdsManagerAdv instance;
    BannerController banner;
    InterstitialController interstitial;
    InterstitialController interstitialSecond;
    InterstitialController interstitialThird;
    InterstitialController gamePlayInterstitial;
    DAUVideoController videoAd;
    DAUVideoController insertVideo;
    DAUVideoController customVideo;
    SplashController splash;
    HotSplashController hotSplash;
    /**
     * Threshold for the y argument of showBanner(int, boolean, int). A y above it encodes a bottom
     * margin equal to y minus this limit.
     */
    private final int bannerTopYLimit = 10000;
    /**
     * Overlay created in initBanner that hosts the banner view. All three showBanner variants add
     * the ad view to it.
     */
    private ViewGroup mBannerCantiner;
    /**
     * Top margin used when a banner is shown at position 2. It stays 0 unless initBanner finds the
     * status-bar margin flag set while the screen is in portrait.
     */
    private int mStatusBarHeight = 0;

    /**
     * The second null check inside the class lock stops a thread that waited on the lock from
     * replacing an instance another thread has just created.
     */
    public static BaseAdsManager getInstance() {
        if (instance == null) {
            synchronized (AdsManagerAdv.class) {
                if (instance == null) {
                    instance = new AdsManagerAdv();
                }
            }
        }
        return instance;
    }

    /**
     * Pauses only the cold-start splash. The hot splash is not touched here or in StarActResume.
     */
    @Override
    public void StarActPause() {
        if (splash != null) {
            splash.pause();
        }
    }

    @Override
    public void StarActResume() {
        if (splash != null) {
            splash.resume();
        }
    }

    /**
     * Closes the banner through its controller. The showBanner variants later detach the ad view
     * from any parent before adding it to the overlay again.
     */
    @Override
    public void hiddenBanner() {
        if (banner != null) {
            banner.close();
        }
    }

    /**
     * Initialises the SDK of each app manager in the map, passing the string the map holds for
     * that manager.
     */
    @Override
    public void initAdsSdk(Application application) {
        AdTestUtil.LogDByDebug("DAUAdsManagerADV initAdsSdk");
        Map<DauAdsAppManager, String> map = DauAdsAppManager.getInstance().getAppsMap();
        for (Map.Entry<DauAdsAppManager, String> entry : map.entrySet()) {
            entry.getKey().initAdsSdk(application, entry.getValue());
        }
    }

    /**
     * Builds a new hot-splash controller on every call, replacing any previous one, and starts
     * loading at once. showHotSplash displays it later.
     */
    @Override
    public void initAndLoadHotSplash(ViewGroup viewGroup, SplashConfig splashConfig, Context light, SplashListener splashListener ) {
        hotSplash = new HotSplashController( viewGroup, splashConfig, light, splashListener);
        hotSplash.load();
    }

    /**
     * Adds a full-screen RelativeLayout on top of the activity's content. The context must be an
     * Activity, or the cast throws ClassCastException.
     */
    @Override
    public void initBanner(BannerConfig bannerConfig, Context light, BannerListener bannerListener) {
        AdTestUtil.LogE("initBanner");
        mBannerCantiner = new RelativeLayout(light);
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((Activity) light).addContentView(mBannerCantiner, params);
        // Built after the overlay exists, so showBanner can attach its view there. The controller
        // is not loaded until loadBanner is called.
        banner = new BannerController(bannerConfig, light, bannerListener);
        Configuration mConfiguration = light
                .getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // The status-bar height is read only when the config asks for the margin and the screen is
        // portrait. Otherwise mStatusBarHeight keeps its current value, which starts at 0.
        if (ConfigHelper.getInstance(light).needStatusBarMargin && ori == mConfiguration.ORIENTATION_PORTRAIT) {
            mStatusBarHeight = BaseActivityHelper.getStatusBarHeight(light);
        }
    }

    /**
     * Only a config with playinters 0 builds the main interstitial. Any other value leaves the
     * field as it was.
     */
    @Override
    public void initInterstitial( InterstitialConfig intersConfig, Context light, InterstitialListener intersListener) {
            if (intersConfig.playinters == 0) {
                interstitial = new InterstitialController(intersConfig, light, intersListener);
            }
    }

    /**
     * Accepts only playinters 3, while initInterstitial accepts only 0, so one config fills at
     * most one of these two slots.
     */
    @Override
    public void initGamePlayInterstitial( InterstitialConfig intersConfig, Context light, InterstitialListener intersListener) {
        if (intersConfig.playinters == 3)
            gamePlayInterstitial = new InterstitialController(intersConfig, light, intersListener);
    }

    /**
     * Each video init replaces its slot's controller. In reSetConfig, videoAd, insertVideo and
     * customVideo match video config indexes 0, 1 and 2.
     */
    @Override
    public void initVideo( VideoConfig videoConfig, Context light, VideoListener videoListener) {
        videoAd = new DAUVideoController(videoConfig, light, videoListener);
    }

    @Override
    public void initInsertVideo(VideoConfig videoConfig, Context light, VideoListener videoListener) {
        insertVideo = new DAUVideoController(videoConfig, light, videoListener);
    }

    @Override
    public void initCustomVideo(VideoConfig videoConfig, Context light, VideoListener videoListener) {
        customVideo = new DAUVideoController(videoConfig, light, videoListener);
    }

    /**
     * Ready checks return false for a slot that was never built, so callers need no null handling
     * of their own.
     */
    @Override
    public boolean isCustomVideoReady() {
        if (customVideo != null) {
            return customVideo.isLoaded();
        }
        return false;
    }

    /**
     * The scene argument is not read. Readiness depends only on the game-play controller's loaded
     * state.
     */
    @Override
    public boolean isGamePlayInterstitialReady(String scene) {
        if (gamePlayInterstitial != null) {
            return gamePlayInterstitial.isLoaded();
        }
        return false;
    }

    @Override
    public boolean isInsertVideoReady() {
        if (insertVideo != null) {
            return insertVideo.isLoaded();
        }
        return false;
    }

    /**
     * As with the game-play slot, scene is ignored and only the main interstitial controller is
     * asked.
     */
    @Override
    public boolean isInterstitialReady(String scene) {
        if (interstitial != null) {
            return interstitial.isLoaded();
        }
        return false;
    }

    @Override
    public boolean isVideoReady() {
        if (videoAd != null) {
            return videoAd.isLoaded();
        }
        return false;
    }

    /**
     * Load calls on an unbuilt slot only log an error. Nothing is queued, so a later init still
     * needs its own load call.
     */
    @Override
    public void loadBanner() {
        if (banner != null) {
            banner.load();
        } else {
            AdTestUtil.LogE("No init Banner");
        }
    }

    @Override
    public void loadCustomVideo() {
        if (customVideo != null) {
            customVideo.load();
        } else {
            AdTestUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void loadGamePlayInterstitial() {
        if (gamePlayInterstitial != null) {
            gamePlayInterstitial.load();
        } else {
            AdTestUtil.LogE("No init Interstitial5");
        }
    }

    @Override
    public void loadInsertVideo() {
        if (insertVideo != null) {
            insertVideo.load();
        } else {
            AdTestUtil.LogE("No init Insert Video");
        }
    }

    @Override
    public void loadInterstitial() {
        if (interstitial != null) {
            interstitial.load();
        } else {
            AdTestUtil.LogE("No init Interstitial");
        }
    }

    @Override
    public void loadVideo() {
        if (videoAd != null) {
            videoAd.load();
        } else {
            AdTestUtil.LogE("No init Video");
        }
    }

    /**
     * Forwards the result to each built interstitial slot and to videoAd and customVideo, each
     * guarded by its own null check.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (interstitial != null) {
            interstitial.onActivityResult(requestCode, resultCode, data);
        }
        if (interstitialSecond != null) {
            interstitialSecond.onActivityResult(requestCode, resultCode, data);
        }
        if (interstitialThird != null) {
            interstitialThird.onActivityResult(requestCode, resultCode, data);
        }
        if (gamePlayInterstitial != null) {
            gamePlayInterstitial.onActivityResult(requestCode, resultCode, data);
        }
        if (videoAd != null) {
            videoAd.onActivityResult(requestCode, resultCode, data);
        }
        if (customVideo != null) {
            customVideo.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lets each built controller react to the back key, then returns false no matter what the
     * controllers did.
     */
    @Override
    public boolean onBackPressed() {
        if (banner != null) {
            banner.onBackPressed();
        }
        if (interstitial != null) {
            interstitial.onBackPressed();
        }
        if (interstitialSecond != null) {
            interstitialSecond.onBackPressed();
        }
        if (interstitialThird != null) {
            interstitialThird.onBackPressed();
        }
        if (gamePlayInterstitial != null) {
            gamePlayInterstitial.onBackPressed();
        }
        if (videoAd != null) {
            videoAd.onBackPressed();
        }
        if (customVideo != null) {
            customVideo.onBackPressed();
        }
        return false;
    }

    /**
     * Passes only the new orientation value, and only to the interstitial slots. The banner and
     * video controllers receive nothing here.
     */
    @Override
    public void onConfigurationChanged(Context light, Configuration newConfig) {
        AdTestUtil.LogDByDebug(" onConfigurationChanged " + newConfig.orientation);
        if (interstitial != null) {
            interstitial.onConfigChanged(newConfig.orientation);
        }
        if (interstitialSecond != null) {
            interstitialSecond.onConfigChanged(newConfig.orientation);
        }
        if (interstitialThird != null) {
            interstitialThird.onConfigChanged(newConfig.orientation);
        }
        if (gamePlayInterstitial != null) {
            gamePlayInterstitial.onConfigChanged(newConfig.orientation);
        }
    }

    /**
     * Pauses the banner, the interstitial slots, videoAd and customVideo in that order. resume
     * mirrors this list.
     */
    @Override
    public void pause(Context light) {
        if (banner != null) {
            banner.pause();
        }
        if (interstitial != null) {
            interstitial.pause();
        }
        if (interstitialSecond != null) {
            interstitialSecond.pause();
        }
        if (interstitialThird != null) {
            interstitialThird.pause();
        }
        if (gamePlayInterstitial != null) {
            gamePlayInterstitial.pause();
        }
        if (videoAd != null) {
            videoAd.pause();
        }
        if (customVideo != null) {
            customVideo.pause();
        }
    }

    /**
     * For each built slot, fetches its zone config from AdsFacade: banner index 0, interstitial
     * indexes 0 to 3, video indexes 0 to 2. Only after all slots are refreshed does the base class
     * receive the map. The map argument itself is only passed on.
     */
    @Override
    public void reSetConfig(Map<String, AdzConfig> adsConfignMap) {
        if (banner != null) {
            AdzConfig oConfig = AdsFacade.getInstance()
                    .getBannerConfig(AdConfigManager.ADS_TYPE_BANNER, 0);
            // The banner is reset only with a non-null config whose union type is UNION_TYPE_ADV.
            // A null config leaves the banner unchanged.
            if (oConfig != null) {
                if (oConfig.adzUnionType == UNION_TYPE_ADV) {
                    banner.reSetConfig(oConfig);
                }
            }
        }
        if (interstitial != null) {
            AdzConfig oConfig = AdsFacade.getInstance()
                    .getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 0);
            // Unlike the banner, a null config is passed on to reSetConfig, as is one of this
            // union type. Any other union type leaves the controller unchanged.
            if (oConfig == null || oConfig.adzUnionType == UNION_TYPE_ADV) {
                interstitial.reSetConfig(oConfig);
            }
        }
        if (interstitialSecond != null) {
            AdzConfig oConfig = AdsFacade.getInstance()
                    .getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 1);
            if (oConfig == null || oConfig.adzUnionType == UNION_TYPE_ADV) {
                interstitialSecond.reSetConfig(oConfig);
            }
        }
        if (interstitialThird != null) {
            AdzConfig oConfig = AdsFacade.getInstance()
                    .getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 2);
            if (oConfig == null || oConfig.adzUnionType == UNION_TYPE_ADV) {
                interstitialThird.reSetConfig(oConfig);
            }
        }
        if (gamePlayInterstitial != null) {
            AdzConfig oConfig = AdsFacade.getInstance()
                    .getIntersConfig(AdConfigManager.ADS_TYPE_INTERS, 3);
            if (oConfig == null || oConfig.adzUnionType == UNION_TYPE_ADV) {
                gamePlayInterstitial.reSetConfig(oConfig);
            }
        }
        if (videoAd != null) {
            AdzConfig oConfig = AdsFacade.getInstance()
                    .getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO, 0);
            if (oConfig == null || oConfig.adzUnionType == UNION_TYPE_ADV) {
                videoAd.reSetConfig(oConfig);
            }
        }
        if (insertVideo != null) {
            AdzConfig oConfig = AdsFacade.getInstance()
                    .getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO, 1);
            if (oConfig == null || oConfig.adzUnionType == UNION_TYPE_ADV) {
                insertVideo.reSetConfig(oConfig);
            }
        }
        if (customVideo != null) {
            AdzConfig oConfig = AdsFacade.getInstance()
                    .getVideoConfig(AdConfigManager.ADS_TYPE_VIDEO, 2);
            if (oConfig == null || oConfig.adzUnionType == UNION_TYPE_ADV) {
                customVideo.reSetConfig(oConfig);
            }
        }
        // Runs last, after every slot controller has had its config replaced.
        super.reSetConfig(adsConfignMap);
    }

    /**
     * Removes both the cold-start and the hot splash, each only if it was built.
     */
    @Override
    public void removeSplash(Context light) {
        if (splash != null) {
            splash.remove();
        }
        if (hotSplash != null) {
            hotSplash.remove();
        }
    }

    /**
     * Report calls forward to the slot's controller, or only log when the slot is unbuilt. The
     * Back, Click and Request variants follow the same pattern for every video slot.
     */
    @Override
    public void reportCustomVideoBack() {
        if (customVideo != null) {
            customVideo.reportVideoBack();
        } else {
            AdTestUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void reportCustomVideoClick() {
        if (customVideo != null) {
            customVideo.reportVideoClick();
        } else {
            AdTestUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void reportCustomVideoRequest() {
        if (customVideo != null) {
            customVideo.reportVideoRequest();
        } else {
            AdTestUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void reportInsertVideoBack() {
        if (insertVideo != null) {
            insertVideo.reportVideoBack();
        } else {
            AdTestUtil.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportInsertVideoClick() {
        if (insertVideo != null) {
            insertVideo.reportVideoClick();
        } else {
            AdTestUtil.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportInsertVideoRequest() {
        if (insertVideo != null) {
            insertVideo.reportVideoRequest();
        } else {
            AdTestUtil.LogE("No init Insert Video");
        }
    }

    @Override
    public void reportVideoBack() {
        if (videoAd != null) {
            videoAd.reportVideoBack();
        } else {
            AdTestUtil.LogE("No init Video");
        }
    }

    @Override
    public void reportVideoClick() {
        if (videoAd != null) {
            videoAd.reportVideoClick();
        } else {
            AdTestUtil.LogE("No init Video");
        }
    }

    @Override
    public void reportVideoRequest() {
        if (videoAd != null) {
            videoAd.reportVideoRequest();
        } else {
            AdTestUtil.LogE("No init Video");
        }
    }

    @Override
    public void resume(Context light) {
        if (banner != null) {
            banner.resume();
        }
        if (interstitial != null) {
            interstitial.resume();
        }
        if (interstitialSecond != null) {
            interstitialSecond.resume();
        }
        if (interstitialThird != null) {
            interstitialThird.resume();
        }
        if (gamePlayInterstitial != null) {
            gamePlayInterstitial.resume();
        }
        if (videoAd != null) {
            videoAd.resume();
        }
        if (customVideo != null) {
            customVideo.resume();
        }
    }

    /**
     * The ad view is detached and re-added on every call, so repeated calls move the banner
     * instead of stacking copies.
     */
    @Override
    public void showBanner(int postion) {
        AdTestUtil.LogE("showBanner adPos : " + postion);
        if (banner == null) {
            AdTestUtil.LogE("No init Banner");
            return;
        }
        // A view that already has a parent cannot be added to another ViewGroup, so it is removed
        // first. This reads mBannerCantiner, which initBanner sets.
        if (mBannerCantiner.getChildCount() > 0 && banner.getAdView() != null && banner.getAdView().getParent() != null) {
            ((ViewGroup)banner.getAdView().getParent()).removeView(banner.getAdView());
        }
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int ali = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // Position 2 aligns to the top under a margin of mStatusBarHeight, while 1 and every other
        // value align to the bottom. For example, postion 2 with a status-bar height of 63 px
        // gives a 63 px top margin.
        switch (postion) {
            case 1:
            default:
                ali = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case 2:
                ali = RelativeLayout.ALIGN_PARENT_TOP;
                ((RelativeLayout.LayoutParams) params).setMargins(0, mStatusBarHeight, 0, 0);
                break;
        }
        ((RelativeLayout.LayoutParams) params).addRule(ali, RelativeLayout.TRUE);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // show runs before getAdView is read below, so the view attached is whatever the
        // controller holds after show.
        banner.show();
        if (mBannerCantiner != null) {
            mBannerCantiner.addView(banner.getAdView(), params);
        }
    }

    @Override
    public void showCustomVideo() {
        if (customVideo != null) {
            customVideo.show();
        } else {
            AdTestUtil.LogE("No init Custom Video");
        }
    }

    @Override
    public void showGamePlayInterstitial(String scene) {
        if (gamePlayInterstitial != null) {
            AdTestUtil.LogE("showInterstitial 5 ");
            gamePlayInterstitial.show();
        } else {
            AdTestUtil.LogE("No init GamePlay Interstitial");
        }
    }

    /**
     * Returns true whenever a hot-splash controller exists, whether or not its ad has finished
     * loading.
     */
    @Override
    public boolean showHotSplash() {
        if (hotSplash != null) {
            hotSplash.show();
            return true;
        }
        return false;
    }

    @Override
    public void showInsertVideo() {
        if (insertVideo != null) {
            insertVideo.show();
        } else {
            AdTestUtil.LogE("No init Insert Video");
        }
    }

    /**
     * Like the game-play variant, scene is only accepted for the interface. The call goes to the
     * single main interstitial controller.
     */
    @Override
    public void showInterstitial(String scene) {
        if (interstitial != null) {
            AdTestUtil.LogE("showInterstitial ");
            interstitial.show();
        } else {
            AdTestUtil.LogE("No init Interstitial");
        }
    }

    /**
     * Does nothing until initSplash has built a controller.
     */
    @Override
    public void showSplash() {
        if (splash != null) {
            splash.show();
        }
    }

    @Override
    public void showVideo(String scene) {
        if (videoAd != null) {
            videoAd.show();
        } else {
            AdTestUtil.LogE("No init Video");
        }
    }

    /**
     * Only the banner reacts to stop, and it is closed just as in hiddenBanner.
     */
    @Override
    public void stop(Context context) {
        if (banner != null) {
            banner.close();
        }
    }

    /**
     * Builds the splash controller when the config lists at least one platform, or when no
     * listener is given. With a listener and an empty or null list, the listener is told the load
     * failed, and splash keeps its previous value.
     */
    @Override
    public void initSplash(ViewGroup viewGroup, SplashConfig splashConfig, Context light, SplashListener splashListener ) {
        if ((splashConfig.adPlatDistribConfigs != null && splashConfig.adPlatDistribConfigs.size() != 0) || splashListener == null) {
            splash = new SplashController(viewGroup, splashConfig, light, splashListener);
        } else {
            splashListener.onReceiveAdFailed("服务器没有配置 splash");
        }
    }

    /**
     * Initialises in advance the SDK of each network that appears in the splash zone config and
     * whose manager returns true from splashInitAdvance. Networks are taken from the plain
     * platform list and then the bidding list, so a network listed in both is initialised once for
     * each entry.
     */
    @Override
    public void initSplashSdk(Application application) {
        AdTestUtil.LogDByDebug(" initSplashSdk ");
        AdzConfig splashConfig = AdsFacade.getInstance()
                .getSplashConfig(AdConfigManager.ADS_TYPE_SPLASH, 0);

        HashMap<Integer, DauAdsAppManager> appsMap = DauAdsAppManager.getInstance().getAllApps();

        // Without an app map or a splash zone config, neither loop runs and nothing is
        // initialised.
        if (appsMap != null && splashConfig != null) {
            List<AdPlatConfig> adPlatDistribConfigs = splashConfig.adPlatDistribConfigs;
            if (adPlatDistribConfigs != null) {
                for (AdPlatConfig adPlatConfig : adPlatDistribConfigs) {
                    // Integer division strips the two extra digits, so a platId of 10512 becomes
                    // 105, while 105 stays 105. The result is the key looked up in appsMap.
                    int adType = adPlatConfig.platId;
                    // ids above 10000 carry two extra digits after the platform id
                    if (adType > 10000)
                        adType = adType / 100;

                    // Platforms with no registered app manager are skipped silently.
                    if (appsMap.containsKey(adType)) {
                        DauAdsAppManager dauAdsAppManager = appsMap.get(adType);
                        if (dauAdsAppManager != null && dauAdsAppManager.splashInitAdvance())
                            dauAdsAppManager.initAdsSdk(application, adPlatConfig.adIdVals);
                    }
                }
            }
        }
        // Same lookup for bidding entries, using their platformId and their own ad id values.
        if (appsMap != null && splashConfig != null) {
            List<BidPlatConfig> bidPlatVirIds = splashConfig.bidPlatVirIds;
            if (bidPlatVirIds != null) {
                for (BidPlatConfig bidPlatConfig : bidPlatVirIds) {
                    int adType = bidPlatConfig.platformId;
                    if (adType > 10000)
                        adType = adType / 100;

                    if (appsMap.containsKey(adType)) {
                        DauAdsAppManager dauAdsAppManager = appsMap.get(adType);
                        if (dauAdsAppManager != null && dauAdsAppManager.splashInitAdvance())
                            dauAdsAppManager.initAdsSdk(application, bidPlatConfig.adIdVals);
                    }
                }
            }
        }
    }

    /**
     * Same layout rules as showBanner(int), but passes flipped to the controller's show.
     */
    @Override
    public void showBanner(int postion, boolean flipped) {
        AdTestUtil.LogE("showBanner adPos : " + postion);
        if (banner == null) {
            AdTestUtil.LogE("No init Banner");
            return;
        }
        if (mBannerCantiner.getChildCount() > 0 && banner.getAdView() != null && banner.getAdView().getParent() != null) {
            ((ViewGroup)banner.getAdView().getParent()).removeView(banner.getAdView());
        }
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int ali = RelativeLayout.ALIGN_PARENT_BOTTOM;
        switch (postion) {
            case 1:
            default:
                ali = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
            case 2:
                ali = RelativeLayout.ALIGN_PARENT_TOP;
                ((RelativeLayout.LayoutParams) params).setMargins(0, mStatusBarHeight, 0, 0);
                break;
        }
        ((RelativeLayout.LayoutParams) params).addRule(ali, RelativeLayout.TRUE);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        banner.show(flipped);
        if (mBannerCantiner != null) {
            mBannerCantiner.addView(banner.getAdView(), params);
        }
    }

    @Override
    public void showBanner(int adPos, boolean flipped, int y) {
        // Bottom margin for a bottom banner, left at 0 unless y exceeds bannerTopYLimit. For y =
        // 10150 it becomes 150. For y = 150 it stays 0, and y has no other effect.
        int dayY =  0;
        // values above the limit carry the bottom offset for a bottom banner
        if (y > bannerTopYLimit) {
            y = y - bannerTopYLimit;
            dayY = y;
        }

        if (banner == null) {
            AdTestUtil.LogE("No init Banner");
            return;
        }
        if (mBannerCantiner.getChildCount() > 0 && banner.getAdView() != null && banner.getAdView().getParent() != null) {
            ((ViewGroup)banner.getAdView().getParent()).removeView(banner.getAdView());
        }
        ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int ali = RelativeLayout.ALIGN_PARENT_BOTTOM;
        // Here only position 1 gets the decoded bottom margin, and position 2 gets the status-bar
        // top margin. Any other value aligns to the bottom with no margin.
        switch (adPos) {
            case 1:
                ali = RelativeLayout.ALIGN_PARENT_BOTTOM;
                ((RelativeLayout.LayoutParams) params).setMargins(0, 0, 0, dayY);
                break;
            case 2:
                ali = RelativeLayout.ALIGN_PARENT_TOP;
                ((RelativeLayout.LayoutParams) params).setMargins(0, mStatusBarHeight, 0, 0);
                break;
            default:
                ali = RelativeLayout.ALIGN_PARENT_BOTTOM;
                break;
        }
        ((RelativeLayout.LayoutParams) params).addRule(ali, RelativeLayout.TRUE);
        ((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // As in the other variants, the controller is shown before its view is attached to the
        // overlay.
        banner.show(flipped);
        if (mBannerCantiner != null) {
            mBannerCantiner.addView(banner.getAdView(), params);
        }
    }
}
