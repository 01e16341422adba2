/*
 * Launch task that logs its start and asks the device performance helper to collect its figures
 * once.
 */
package com.common.tasks;

import com.common.common.utils.DevicePerformanceHelper;
import com.common.common.utils.LogUtils;
import com.common.tasker.LaunchTask;

public class DevicePerformanceTask extends LaunchTask {
    private String TAG = "Launch-Game-DevicePerformanceTask";

    @Override
    public void run() {
        LogUtils.i(TAG, "DevicePerformanceTask start !");
        DevicePerformanceHelper.getInstance().collectOnce();
    }
}
