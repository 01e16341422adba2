/*
 * Feed ad provider keyed by int widget ids: callers create a widget id, load and show ads by type
 * into it, position it by rect, toggle its visibility and remove it. Int results from the load,
 * show and status calls are codes whose meaning the implementation sets. Separate calls handle the
 * game-over big ads and the video ads.
 */
package com.common.route.feednative;

import provider.BaseProvider;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 信息流接入服务
 */
public interface FeedNativeProvider extends BaseProvider {
    /**
     * Takes the Activity and a FrameLayout container for setup.
     */
    void init(Activity activty, FrameLayout frameLayout);

    /**
     * Game-over big ad setup with a Context plus flags for cocos use and portrait orientation.
     */
    void initGameOverBigAds(Context activty,boolean iscocos, boolean isPortrait);

    /**
     * 判断广告位还是否能加载广告数据
     */
    public boolean loadFeedNative(int type,int posId,int widgetId);

    /**
     * 需要在主线程里调用两个接口(连续调用)
     * 1. 判断广告位还是否能加载广告数据
     * 2. 加载广告数据
     */
    public int loadFeedNativeNew(int type,int posId,int widgetId);

    /**
     * 需要在主线程里调用
     * 判断广告位还是否能加载广告数据
     */
    public int canLoadAdsDataStatic(int type, int widgetId);

    /**
     * 需要在主线程里调用
     * 1. 判断广告位还是否能加载广告数据
     * 2. 加载广告数据
     */
    public int loadAndShowNewIconAndStreamerAdsStatic(String type, int x, int y, int width, int height, int widgetId);

    /**
     * 获取信息流状态
     *
     * @param type
     */
    public int getFeedStatusStatic(int type, int widgetId);

    /**
     * 带参数的展示form类型广告信息
     * @param widget 广告悬浮view用于view埋点
     *
     */
    public int showFeedStatic(int type, int widgetId,int[] topVBar,int[] topHBar,int[] bottomVBar,int[] bottomHBar,int[] gameActBarHOrL,int[] widget);

    /**
     * Void counterpart of loadFeedNative, using the same type, posId and widgetId triple.
     */
    public void showFeedNative(int type, int posId, int widgetId) ;

    /**
     * 设置信息流可见性
     *
     * @param type
     * @param isShow
     */
    public void setFeedVisibleStatic(int type, boolean isShow);

    /**
     * feed 移除
     *
     * @param type
     */
    public void removeAdsStatic(int type, int widgetId, ViewGroup viewGroup);


    /**
     * @param widgetId
     * @param visible
     */
    public void setFeedVisible(int widgetId, boolean visible);

    /**
     * Returns a new widget id; the other widget calls take this id.
     */
    public int createFeedWidget();

    /**
     * 移除一个widgetId
     *
     * @param widgetId
     */
    public void removeNativeWidget(int widgetId);

    /**
     * Static-named variant of removeNativeWidget, also keyed by widget id.
     */
    public void removeFeedWidgetStatic(int widgetId);

    /**
     * 进行主线程新建一个id但是不设置可见
     *
     * @param type
     * @param widgetId
     */
    public void initFeedAdsStatic(int type, int widgetId);


    /**
     * 设置活动feedwidget的位置
     *
     * @param widgetId
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public void setFeedWidgetRect(int widgetId,int left, int top, int right, int bottom);

    /**
     * Like setFeedWidgetRect but also takes a string posId.
     */
    public void setFeedWidgetRectNew(int widgetId,String posId,int left, int top, int right, int bottom);

    public void initVideoAds(Context context);

    /**
     * Pairs with loadAndShowNewIconAndStreamerAdsStatic, matching its string type and widget id.
     */
    public void removeNewIconAndStreamerAdsStatic(String type, int widgetId);

    public void setBigFeedViewColor(int widgetId, String type, int x, int y, int val0);

    /**
     * Takes no arguments, unlike initGameOverBigAds, which needs a Context and flags.
     */
    public void requestGameOverBigAdsStatic();

    public void initGameOverBigAdsStatic();
}
