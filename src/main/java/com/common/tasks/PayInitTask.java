/*
 * Performs the application-level payment initialization through PayManagerTemplate with the
 * current application during launch.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.tasker.LaunchTask;

public class PayInitTask extends LaunchTask {
    private String TAG = "Launch-PayInitTask";

    @Override
    public void run() {
        PayManagerTemplate.getInstance().initInApplication(UserApp.curApp());
    }
}
