/*
 * Launch task that records the app-open time, then initializes statistics, device info, process
 * foreground tracking, two launch features and the pre-init of the ND statistics helper.
 */
package com.common.tasks;

import app.debug.LaunchFeatureInitializer;

import com.common.common.UserApp;
import com.common.common.statistic.NDStatisticHelper;
import com.common.common.statistic.StatisticInitializer;
import com.common.common.utils.LaunchTimeRecorder;
import com.common.common.utils.LogUtils;
import com.common.common.utils.ProcessStateMonitor;
import com.common.tasker.LaunchTask;

import app.bridge.DeviceInfoInitializer;

public class AppLaunchTask extends LaunchTask {
    public static final String TAG = "Launch-AppLaunchTask";

    @Override
    public void run() {
        // Recorded first so the timestamp is taken before the setup work that follows.
        LaunchTimeRecorder.getInstance().record("app_open", System.currentTimeMillis());

        LogUtils.i(TAG, "registerManager");

        StatisticInitializer.init();

        DeviceInfoInitializer.init();

        // Registers the lifecycle callbacks of the same ProcessStateMonitor instance whose
        // isInBackground is checked by the ANR release path.
        UserApp.curApp().registerActivityLifecycleCallbacks(ProcessStateMonitor.getInstance(UserApp.curApp()).getLifecycleCallbacks());

        LaunchFeatureInitializer.init(LaunchFeatureInitializer.FEATURE_1);
        LaunchFeatureInitializer.init(LaunchFeatureInitializer.FEATURE_2);

        NDStatisticHelper.preInit(UserApp.curApp());
    }

}
