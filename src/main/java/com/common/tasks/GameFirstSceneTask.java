package com.common.tasks;

import scene.AdUtils;
import scene.BannerZoneConfig;
import scene.CallbackBase;
import scene.InterstitialListener;
import scene.SceneChainStep;
import scene.SceneLaunchStep;

import launchchain.builder.TaskChainBuilder;

import com.common.common.utils.LogUtils;
import com.common.tasker.LaunchTask;

/**
 * 游戏第一帧后依次执行的任务
 */
public class GameFirstSceneTask extends LaunchTask {
    private String TAG="GameTask-GameFirstSceneTask";
    @Override
    public void run() {
        LogUtils.log(TAG,"游戏第一帧任务执行");




        // The steps are added in this order and run after the game's first frame. Changing the
        // order changes the sequence of scene and ad setup.
        new TaskChainBuilder()
                .add(new SceneLaunchStep())
                .add(new AdUtils())
                .add(new InterstitialListener())
                .add(new CallbackBase())
                .add(new SceneChainStep())
                .add(new BannerZoneConfig())
                .build()
                .start();
    }
}
