package com.common.route.announcement;

import a1.rubZd;

import android.content.Context;

/**
 * 系统公告接口
 */
public interface AnnouncementProvider extends rubZd {
    /**
     * Log tag for this provider.
     */
    String TAG = "COM-AnnouncementProvider";

    /**
     * 游戏初始化后执行
     *
     * @param context
     */
    void initInGameFirstSceneLoadEnd(Context context);
}
