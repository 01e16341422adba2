/*
 * Implements the framework's ad provider. Most calls are forwarded to AdsManager, some first gated
 * by the rules in AdsRulesControllerUtils such as the remove-ads states. Results go back through
 * toGame, which dispatches only while the current activity is a MainGameAct and otherwise logs and
 * drops the event. showVideo stores videoFlag and clears videoRewarded. The shared video listener
 * reads both when the video starts, is clicked and closes. willShowInterstitial arms a flag that
 * the next onResume consumes. Features this provider does not offer return false, return 0 or do
 * nothing.
 */
package com.adv.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.ads.utils.AdShowLimiter;
import com.ads.utils.AdTestUtil;
import com.ads.utils.AdsCloseUtil;
import com.ads.utils.AdsRulesControllerUtils;
import com.common.common.UserApp;
import com.common.common.act.v2.ActManager;
import com.common.common.act.BaseAct;
import com.common.game.MainGameAct;

import app.callback.SdkCallbackBase;
import callback.CallbackBase;
import com.common.route.WelcomeActRoute;
import com.common.route.ads.AdsManagerProvider;
import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

import java.util.function.Consumer;

import listeners.BannerListener;
import listeners.InterstitialListener;
import listeners.SplashListener;
import listeners.VideoListener;

/**
 * 广告服务（AdsManagerProvider）：每个调用交给 AdsManager（再到 AdsFacade），
 * 广告结果按游戏的回调事件（showInterstitialResult / afterVideo …）交给游戏界面。
 * 没有的功能（积分墙、信息流、小游戏、Draw 视频）照实回答没有。
 */
public class AdsManagerImp implements AdsManagerProvider {
    /** 插屏视频（VIDEO2）对应的 offerWallType */
    private static final int INSERT_VIDEO_TYPE = 100;
    /**
     * offerWallType of the last showVideo; it is sent back in videoShow, afterVideo and
     * afterVideoFailed and picks the click code.
     */
    private int videoFlag;
    /**
     * Cleared at each showVideo, set by onVideoRewarded, and read once at close.
     */
    private boolean videoRewarded;
    /**
     * Armed by willShowInterstitial and cleared by the next onResume whether or not an
     * interstitial is shown.
     */
    private boolean showInterstitialOnResume;

    public AdsManagerImp() {
        // Field initializers run before the constructor body, so the listener fields are already
        // non-null here. One videoListener serves both normal and insert video.
        AdsManager.getInstance().setGameListeners(bannerListener, interstitialListener, videoListener, videoListener);
    }

    private static AdsManager ads() {
        return AdsManager.getInstance();
    }

    private static Context currentContext() {
        BaseAct act = ActManager.getInstance().getCurrentAct();
        // Falls back to the application context when no activity is current, so calls made through
        // it may receive a non-Activity context.
        return act != null ? act.getAct() : UserApp.curApp();
    }

    /**
     * 游戏回调事件：当前是游戏界面时交给 CallbackBase.getInstance() 按应用类型选出的分发器（Cocos 为 NativeCallbackDispatcher）
     */
    private static void toGame(String event, Consumer<SdkCallbackBase> call) {
        // Events sent while another activity is in front are not queued; they are only logged.
        if (ActManager.getInstance().getCurrentAct() instanceof MainGameAct) {
            call.accept((SdkCallbackBase) CallbackBase.getInstance());
        } else {
            AdTestUtil.LogDByDebug("sendToGame no game act : " + event);
        }
    }

    @Override
    public void initAdsAfterColdLaunch(Context context) {
        // Accepts an Application, or any context whose application context is one; null or
        // anything else does nothing.
        if (context instanceof Application) {
            ads().initSplashSdk((Application) context);
        } else if (context != null && context.getApplicationContext() instanceof Application) {
            ads().initSplashSdk((Application) context.getApplicationContext());
        }
    }

    @Override
    public void initAdsInAllProcess(Application app) {
        ads().initAdsInAllProcess(app);
    }

    @Override
    public void initAds(Application app) {
        // The init time is saved before the ads start, through the rules utility.
        AdsRulesControllerUtils.saveInitTime(app);
        ads().initAds(app);
    }

    @Override
    public void initAds(Context appContext) {
        ads().initAds(appContext);
    }

    @Override
    public void startRquestAds(Context app) {
        ads().startRquestAds(app);
    }

    @Override
    public void onResume() {
        ads().onResume(currentContext());
        if (showInterstitialOnResume) {
            showInterstitialOnResume = false;
            // Shown only if play interstitials are allowed, no hot splash is up, and the "home"
            // slot of type "0" is ready.
            if (!isNoPlayInterstitial() && !ads().isHotSplashShowing() && ads().interstitialIsReady("home", "0")) {
                ads().showInterstitalView(currentContext(), "home", "", "0");
            }
        }
    }

    @Override
    public void onPause() {
        ads().onPause(currentContext());
    }

    @Override
    public void StarActResume() {
        ads().StarActResume();
    }

    @Override
    public void StarActPause() {
        ads().StarActPause();
    }

    @Override
    public void onDestory() {
        ads().onDestroy();
    }

    @Override
    public void onGameActDestroy() {
        // Only hides the banner; other ad state stays as it is.
        ads().hiddenBanner();
    }

    @Override
    public void onEnterGame(String appid) {
        AdTestUtil.LogDByDebug("onEnterGame " + appid);
    }

    @Override
    public boolean isAllowShowVideo() {
        return AdsRulesControllerUtils.isAllowShowVideo();
    }

    @Override
    public int getBannerHeight() {
        return ads().getBannerHeight();
    }

    @Override
    public void setBannerDstY(int dstY) {
        ads().setBannerDstY(dstY);
    }

    @Override
    public void showBanner(int location, boolean move) {
        // When the rules say no banner, the call returns without reaching AdsManager.
        if (AdsRulesControllerUtils.isNoBanner()) {
            return;
        }
        ads().showBanner(location, move);
    }

    @Override
    public void hideBanner() {
        ads().hiddenBanner();
    }

    @Override
    public void showInterstitial(String appId, String spot, String otherAppId) {
        showInterstitialResult(appId, spot, otherAppId);
    }

    @Override
    public boolean showInterstitialResult(String appId, String spot, String otherAppId) {
        // A refusal is reported at once as onInterstitialResult(0). On success, result 1 comes
        // later, from interstitialListener.onShowAd.
        if (isNoInterstitial() || !ads().showInterstitalView(currentContext(), spot, otherAppId, "0")) {
            toGame("showInterstitialResult", bridge -> bridge.onInterstitialResult(0));
            return false;
        }
        return true;
    }

    @Override
    public boolean isShowGameAdsBtn() {
        return AdsRulesControllerUtils.isShowGameAdsBtn();
    }

    @Override
    public void onDestroySplash(Context context) {
        ads().onDestroySplash(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ads().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void requestVideoAds() {
        ads().loadVideo();
    }

    @Override
    public void setRemoveVideoAds() {
        AdsRulesControllerUtils.setRemoveVideoAds();
    }

    @Override
    public void setRestoreVideoAds() {
        AdsRulesControllerUtils.setRestoreVideoAds();
    }

    @Override
    public boolean isOpenRemoveVideoAds() {
        return AdsRulesControllerUtils.isOpenRemoveVideoAds();
    }

    @Override
    public int getRemoveVideoAds() {
        return AdsRulesControllerUtils.getRemoveVideoAdsState();
    }

    @Override
    public void setRemoveAds() {
        AdsRulesControllerUtils.setRemoveAds();
        // The banner is hidden right away instead of waiting for the next showBanner check.
        ads().hiddenBanner();
    }

    @Override
    public void setRestoreAds() {
        AdsRulesControllerUtils.setRestoreAds();
    }

    @Override
    public boolean isOpenRemoveAds() {
        return AdsRulesControllerUtils.isOpenRemoveAds();
    }

    @Override
    public int getRemoveAdsState() {
        return AdsRulesControllerUtils.getRemoveAdsState();
    }

    @Override
    public boolean isVideoReady(int offerWallType) {
        // Both the rules and the slot must allow it; for offerWallType 100 this is the insert
        // video's readiness.
        return isAllowShowVideo() && ads().isVideoReady(offerWallType);
    }

    @Override
    public boolean isVideoReady() {
        // 0 selects the normal rewarded video, as any value other than 100 would.
        return isVideoReady(0);
    }

    @Override
    public boolean playVideoStatic(boolean showWait, String uiLockTip) {
        if (!isVideoReady()) {
            return false;
        }
        // showWait true becomes "1" and false becomes "0".
        showVideo(0, showWait ? "1" : "0");
        return true;
    }

    @Override
    public void requestVideo(int pageType) {
        ads().loadVideo();
    }

    /**
     * 播放视频；不能播时立刻回 afterVideoFailed
     */
    @Override
    public void showVideo(int offerWallType, String showWait) {
        videoFlag = offerWallType;
        videoRewarded = false;
        // Example: showVideo(100, "0") while the insert video is not ready gives
        // notifyVideoPlayed(100, 0), so the game gets onAfterVideoFailed(100) immediately.
        if (!isAllowShowVideo() || !ads().showVideo(currentContext(), offerWallType)) {
            notifyVideoPlayed(offerWallType, 0);
        }
    }

    @Override
    public void trackVideo(int pageType, String status) {
        AdTestUtil.LogDByDebug("trackVideo " + pageType + " " + status);
    }

    @Override
    public void showMiniGame() {
    }

    @Override
    public boolean interstitialIsReady(String spot, String otherAppId) {
        // The readiness check always uses type "0", the same type showInterstitialResult shows.
        return !isNoInterstitial() && ads().interstitialIsReady(spot, "0");
    }

    @Override
    public boolean interstitialIsShow() {
        return ads().interstitialIsShow();
    }

    @Override
    public void exitInterstitial() {
        // An exit interstitial is the normal path with spot "exit", so a refusal also sends
        // onInterstitialResult(0).
        showInterstitialResult("", "exit", "");
    }

    @Override
    public boolean isNoInterstitial() {
        return AdsRulesControllerUtils.isNoInterstitial();
    }

    @Override
    public boolean isNoPlayInterstitial() {
        return AdsRulesControllerUtils.isNoPlayInterstitial();
    }

    /**
     * 游戏要求关掉正在展示的插屏：AdsCloseUtil 关掉广告窗口，关掉时按插屏关闭处理（只算一次）
     */
    @Override
    public void closeInterstitial() {
        if (!ads().interstitialIsShow()) {
            return;
        }
        AdsCloseUtil closeUtil = AdsCloseUtil.getInstance();
        // The close task is given the interstitial listener's onCloseAd, so a close here follows
        // the same path as a close reported by the network.
        closeUtil.closeRunInter(currentContext(), interstitialListener::onCloseAd);
        // If the close has not happened by now, the stored task runs directly.
        // setInterstitialClosed returns true only once, so the game still gets one close event.
        if (ads().interstitialIsShow()) {
            closeUtil.interCloseTask.run();
        }
    }

    @Override
    public boolean isSupportOfferWallAds() {
        return false;
    }

    @Override
    public boolean offWallAdsIsReady(String pageType) {
        return false;
    }

    @Override
    public void requestOfferWallAds(String pageType) {
    }

    @Override
    public void showOfferWallAdsPage(String pageType) {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        ads().onConfigurationChanged(context, newConfig);
    }

    @Override
    public void willInitSplash(Context context) {
        // Does nothing when splash is disabled by the rules or the context is not an Activity,
        // since the splash needs its content view.
        if (AdsRulesControllerUtils.isNoSplash() || !(context instanceof Activity)) {
            return;
        }
        // The welcome screen is told about the request before the load starts.
        WelcomeActRoute.getInstance().notifySplashAdRequest();
        ads().loadAndShowSplash((Activity) context, splashListener);
    }

    /**
     * 按 Home / 最近任务键离开游戏时调用：回到游戏（onResume）时播一次插屏
     */
    @Override
    public void willShowInterstitial() {
        showInterstitialOnResume = true;
    }

    @Override
    public void showDrawVideo() {
    }

    @Override
    public int getDrawVideoButtonStatus() {
        return 0;
    }

    @Override
    public boolean canShowNative(Context context) {
        return AdShowLimiter.getInstance().canShowNative(context);
    }

    @Override
    public void requestFeedAds(Context context, String placementId, int count, AdsFeedCallback adsFeedCallback) {
    }

    @Override
    public void trackFeedAds(FeedAdsInfo.TrackType type, int request, View adView) {
    }

    @Override
    public void initInGameFirstSceneLoadEnd(Context context) {
        ads().initInGameFirstSceneLoadEnd(context);
    }

    /** 视频结果：拿到奖励为 afterVideo，否则为 afterVideoFailed */
    private static void notifyVideoPlayed(int videoFlag, int result) {
        if (result == 1) {
            // Result 1 sends afterVideo with the flag and the current wall-clock milliseconds;
            // every other result sends afterVideoFailed.
            toGame("afterVideo", bridge -> bridge.onAfterVideo(videoFlag, System.currentTimeMillis()));
        } else {
            toGame("afterVideoFailed", bridge -> bridge.onAfterVideoFailed(videoFlag));
        }
    }

    private static void sendAdsClick(int adzType) {
        // Codes passed by this class: banner 0, interstitial and insert video 1, normal video 4.
        toGame("adsClickCallback", bridge -> bridge.onAdsClick(adzType));
    }

    /**
     * 开屏广告（欢迎页）：展示时延长欢迎页，关闭或失败时结束开屏
     */
    private final SplashListener splashListener = new SplashListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String error) {
            // A failed splash ends the splash task the same way a closed one does, so the welcome
            // screen never waits on a failure.
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
        }

        @Override
        public void onShowAd() {
            // Tells the welcome screen a splash is on screen so that it stays up while the splash
            // shows.
            WelcomeActRoute.getInstance().notifySplashAdShow();
        }

        @Override
        public void onClickAd() {
        }

        @Override
        public void onCloseAd() {
            WelcomeActRoute.getInstance().notifySplashTaskSuccess();
        }
    };

    private final BannerListener bannerListener = new BannerListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String error) {
            AdTestUtil.LogDByDebug("banner failed : " + error);
        }

        @Override
        public void onShowAd() {
            // The game is told each time a banner shows.
            toGame("onBannerShow", SdkCallbackBase::onBannerShow);
        }

        @Override
        public void onClickAd() {
            sendAdsClick(0);
        }

        @Override
        public void onCloseAd() {
        }
    };

    private final InterstitialListener interstitialListener = new InterstitialListener() {
        @Override
        public void onReceiveAdSuccess() {
        }

        @Override
        public void onReceiveAdFailed(String error) {
            AdTestUtil.LogDByDebug("interstitial failed : " + error);
        }

        @Override
        public void onShowAd() {
            // The success result for showInterstitialResult is sent here, when the ad is actually
            // shown.
            toGame("showInterstitialResult", bridge -> bridge.onInterstitialResult(1));
        }

        @Override
        public void onClickAd() {
            sendAdsClick(1);
        }

        @Override
        public void onCloseAd() {
            // Only the first close for a show reaches the game; repeats are dropped by
            // setInterstitialClosed.
            if (ads().setInterstitialClosed()) {
                toGame("showInterstitialClose", SdkCallbackBase::onInterstitialClose);
            }
        }
    };

    /** 视频：开始播放回 videoShow，关闭时回 afterVideo（拿到奖励）或 afterVideoFailed */
    private final VideoListener videoListener = new VideoListener() {
        @Override
        public void onVideoAdLoaded() {
        }

        @Override
        public void onVideoAdFailedToLoad(String error) {
            AdTestUtil.LogDByDebug("video failed : " + error);
        }

        @Override
        public void onVideoStarted() {
            // The facade show report comes first, then the game's videoShow event with the stored
            // flag.
            ads().setVideoStarted();
            toGame("videoShow", bridge -> bridge.onVideoShow(videoFlag));
        }

        @Override
        public void onVideoCompleted() {
        }

        @Override
        public void onVideoRewarded(String itemName) {
            // Only sets the flag; the game hears about the reward when the video closes.
            videoRewarded = true;
        }

        @Override
        public void onVideoAdClosed() {
            ads().setVideoClosed();
            // Example: a rewarded then closed video with flag 0 sends afterVideo(0, now); closing
            // without a reward sends afterVideoFailed(0).
            notifyVideoPlayed(videoFlag, videoRewarded ? 1 : 0);
        }

        @Override
        public void onVideoAdClick() {
            ads().setVideoClicked();
            // The click code follows the stored flag: 100 reports 1 and any other flag reports 4.
            sendAdsClick(videoFlag == INSERT_VIDEO_TYPE ? 1 : 4);
        }
    };
}
