/*
 * Concurrent launch task that initializes Bugly statistics for the current application.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.utils.StatisticUtils;
import com.common.tasker.ConcurrentTask;

public class BuglySDKTask extends ConcurrentTask {
    private String TAG = "Launch-BuglySDKTask";

    @Override
    public void run() {
        StatisticUtils.initBuglyStatic(UserApp.curApp());
    }
}
