/*
 * Launch task that runs the startup initializer and then starts online-time tracking for the
 * current application.
 */
package com.common.tasks;

import startup.StartupInitializer;

import com.common.common.UserApp;
import com.common.common.onlinetime.OnlineTimeAgent;
import com.common.tasker.LaunchTask;

public class AppStartTask extends LaunchTask {
    private String TAG = "Launch-AppStartTask";

    @Override
    public void run() {
        StartupInitializer.init();
        OnlineTimeAgent.init(UserApp.curApp());
    }
}
