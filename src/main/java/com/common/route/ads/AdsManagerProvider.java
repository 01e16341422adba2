package com.common.route.ads;

import provider.BaseProvider;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;

import com.common.route.ads.callback.AdsFeedCallback;
import com.common.route.ads.info.FeedAdsInfo;

/**
 * Ad service contract, with methods matching Application, Activity and game-scene lifecycle
 * stages.
 */
public interface AdsManagerProvider extends BaseProvider {
    void initAdsAfterColdLaunch(Context context);

    /**
     * 在所有进程中初始化广告
     *
     * @param app
     */
    void initAdsInAllProcess(Application app);

    /**
     * 在 application 中初始化广告
     *
     * @param app initAds
     */
    void initAds(Application app);

    /**
     * 游戏初始化，并重新刷新信息
     *
     * @param appContext
     */
    void initAds(Context appContext);

    /**
     * 游戏初始化，并重新刷新信息
     *
     * @param app
     */
    void startRquestAds(Context app);

    /**
     * 广告onResume 切换过来
     */
    public void onResume();

    /**
     * 广告onPause 切换过去
     */
    public void onPause();

    /**
     * Resume hook for the start activity, kept apart from onResume for the game activity.
     */
    public void StarActResume();

    /**
     * Pause hook matching StarActResume.
     */
    public void StarActPause();

    /**
     * 退出广告
     */
    public void onDestory();

    /**
     * Called when the game activity is destroyed, as opposed to onDestory, which tears down ads.
     */
    public void onGameActDestroy();

    /**
     * 进入游戏
     *
     * @param appid 渠道包标识，用于不同渠道
     */
    public void onEnterGame(String appid);

    /**
     * Gate to check before requesting or showing a video ad.
     */
    public boolean isAllowShowVideo();

    /**
     * 获得bannerheight
     */
    public int getBannerHeight();

    /**
     * 设置移除位置 为0 为最顶部 最大为屏幕高度
     *
     * @param dstY
     */
    public void setBannerDstY(int dstY);

    /**
     * 显示bannerad 位置上下
     *
     * @param location
     * @param move
     */
    public void showBanner(int location, boolean move);

    /**
     * 隐藏banner
     */
    public void hideBanner();

    /**
     * 显示插播
     */
    public void showInterstitial(String appId, String spot, String otherAppId);

    /**
     * 显示插播并返回结果
     *
     * @param appId
     * @param spot
     * @param otherAppId
     */
    public boolean showInterstitialResult(String appId, String spot, String otherAppId);

    /**
     * 游戏控制是否显示游戏盒子
     *
     * @return 是否显示游戏盒子入口
     */
    public boolean isShowGameAdsBtn();

    /**
     * 广告销毁
     */
    public void onDestroySplash(Context context);

    /**
     * 广告退出activityresult
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 广告初始化准备视频广告接入
     */
    public void requestVideoAds();

    /**
     * 设置不能再显示视频类广告
     */
    public void setRemoveVideoAds();

    /**
     * 设置能再显示视频类广告
     */
    public void setRestoreVideoAds();

    /**
     * Tells whether removal of video ads is currently on, as set by setRemoveVideoAds and
     * setRestoreVideoAds.
     */
    public boolean isOpenRemoveVideoAds();

    /**
     * 获得免视频广告
     */
    public int getRemoveVideoAds();

    /**
     * 设置不能再显示广告
     */
    public void setRemoveAds();

    /**
     * 设置能再显示广告
     */
    public void setRestoreAds();

    /**
     * Tells whether removal of all ads is on, as set by setRemoveAds and setRestoreAds.
     */
    public boolean isOpenRemoveAds();

    /**
     * 获得当前免广告的状态
     */
    public int getRemoveAdsState();


    /**
     * 按视频展示的类型检查是否能播放视频
     *
     * @param offerWallType
     */
    public boolean isVideoReady(int offerWallType);

    /**
     * 检查是否能播放视频
     */
    public boolean isVideoReady();

    /**
     * Returns whether playback started; showWait and uiLockTip control the waiting UI while the
     * video loads.
     */
    public boolean playVideoStatic(boolean showWait, String uiLockTip);

    //请求视频广告预加载
    public void requestVideo(int pageType);

    /**
     * 按视频展示的类型播放视频
     *
     * @param offerWallType
     * @param showWait
     */
    public void showVideo(int offerWallType, String showWait);

    /**
     * Reports video events by page type, the same key that requestVideo takes.
     */
    public void trackVideo(int pageType, String status);

    /**
     * 显示游戏盒子
     */
    public void showMiniGame();

    /**
     * 返回是否插播准备完事
     */
    public boolean interstitialIsReady(String spot, String otherAppId);

    /**
     * True while an interstitial is on screen, so callers can avoid stacking another one.
     */
    public boolean interstitialIsShow();

    /**
     * 游戏退出时调用该方法 显示插播
     */
    public void exitInterstitial();

    /**
     * Tells whether no interstitial is available; compare with isNoPlayInterstitial, which covers
     * playing.
     */
    public boolean isNoInterstitial();

    /**
     * Tells whether interstitials may not be played right now.
     */
    public boolean isNoPlayInterstitial();

    /**
     * 关闭插播
     */
    public void closeInterstitial();

    /**
     * Check this before calling the offer-wall methods below, which are keyed by a pageType
     * string.
     */
    public boolean isSupportOfferWallAds();

    /**
     * 积分墙广告是否准备好
     *
     * @param pageType
     */
    public boolean offWallAdsIsReady(String pageType);

    /**
     * 请求积分墙
     *
     * @param pageType
     */
    public void requestOfferWallAds(String pageType);

    /**
     * 展示积分墙
     *
     * @param pageType
     */
    public void showOfferWallAdsPage(String pageType);


    /**
     * 内存控制
     *
     * @param level
     */
    public void onTrimMemory(int level);

    /**
     * 旋转屏幕
     *
     * @param context
     * @param newConfig
     */
    public void onConfigurationChanged(Context context, Configuration newConfig);


    /**
     * 准备开屏广告
     *
     * @param context
     */
    public void willInitSplash(Context context);

    /**
     * 准备显示插播
     */
    public void willShowInterstitial();

    /**
     * 摇一摇的区域对齐
     *
     */
    public void showDrawVideo();

    /**
     * 获取摇一摇初始化
     *
     */
    public int getDrawVideoButtonStatus();

    /**
     * 是否能展示原生广告
     *
     */
    public boolean canShowNative(Context context);

    /*
      请求信息流广告
     */
    public void requestFeedAds(Context context, String placementId, int count, AdsFeedCallback adsFeedCallback);
    /**
     * Reports a feed ad event; request and adView identify which ad from requestFeedAds is
     * tracked.
     */
    public void trackFeedAds(FeedAdsInfo.TrackType type, int request, View adView) ;

    /**
     * Run after the game's first scene has loaded, later than the init methods above.
     */
    public void initInGameFirstSceneLoadEnd(Context context);
}
