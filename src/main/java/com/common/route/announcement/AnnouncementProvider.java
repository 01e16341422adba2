/*
 * Announcement provider whose only hook runs after the game's first scene has loaded, given a
 * Context.
 */
package com.common.route.announcement;

import provider.BaseProvider;

import android.content.Context;

/**
 * 系统公告接口
 */
public interface AnnouncementProvider extends BaseProvider {
    /**
     * Shared log tag, implicitly public static final.
     */
    String TAG = "COM-AnnouncementProvider";

    /**
     * 游戏初始化后执行
     *
     * @param context
     */
    void initInGameFirstSceneLoadEnd(Context context);
}
