/*
 * Runs once the game's first scene has loaded. It first lets the announcement provider, if one is
 * registered, load its announcements. It then builds a chain of interceptors and starts it with
 * proceed.
 */
package com.common.tasks;

import task.interceptor.CertificationCheckInterceptor;
import task.interceptor.DevicePerformanceInterceptor;
import task.interceptor.ForceUpdateCheckInterceptor;
import task.interceptor.PayGameFirstSceneInterceptor;
import task.interceptor.PermissionCheckInterceptor;
import task.interceptor.UpgradeShowInterceptor;

import gametask.TaskChain.TaskChainBuilder;
import locator.ServiceLocator;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.route.announcement.AnnouncementProvider;
import com.common.tasker.LaunchTask;

/**
 * 游戏第一帧后依次执行的任务
 */
public class GameFirstSceneTask extends LaunchTask {
    private String TAG="GameTask-GameFirstSceneTask";
    @Override
    public void run() {
        LogUtils.log(TAG,"游戏第一帧任务执行");
        // 公告: 游戏第一帧后取公告
        AnnouncementProvider announcement = ServiceLocator.getInstance().getProvider(AnnouncementProvider.class);
        // The locator may return no provider; the announcement step is then skipped and the
        // interceptor chain still runs.
        if (announcement != null) {
            announcement.initInGameFirstSceneLoadEnd(UserAppHelper.curApp());
        }




        // Interceptors are added in this order: permission check, certification check, forced
        // update, upgrade display, pay, device performance.
        new TaskChainBuilder()
                .addTask(new PermissionCheckInterceptor())
                .addTask(new CertificationCheckInterceptor())
                .addTask(new ForceUpdateCheckInterceptor())
                .addTask(new UpgradeShowInterceptor())
                .addTask(new PayGameFirstSceneInterceptor())
                .addTask(new DevicePerformanceInterceptor())
                .build()
                .proceed();
    }
}
