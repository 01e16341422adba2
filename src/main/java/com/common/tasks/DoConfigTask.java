/*
 * Launch task that runs the update check, with log lines before and after.
 */
package com.common.tasks;

import com.common.common.utils.LogUtils;
import com.common.tasker.LaunchTask;

import app.bridge.UpdateChecker;

public class DoConfigTask extends LaunchTask {
    public static final String TAG = "Launch-DoConfigTask";

    @Override
    public void run() {
        LogUtils.i(TAG, "开始检查更新");
        UpdateChecker.check();
        LogUtils.i(TAG, "结束检查更新");
    }
}
