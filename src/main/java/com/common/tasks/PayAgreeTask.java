/*
 * Finishes payment setup after privacy consent. Application-level initialization always runs, and
 * start-activity initialization follows only when a current activity with a non-null activity
 * object exists.
 */
package com.common.tasks;

import com.common.ad.PayManagerTemplate;
import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.tasker.LaunchTask;

/**
 * 支付后续初始化task
 */
public class PayAgreeTask extends LaunchTask {
    private String TAG = "Launch-PayAgreeTask";

    @Override
    public void run() {

        PayManagerTemplate.getInstance().initAfterPrivac(UserApp.curApp());

        WelcomeAct activity = (WelcomeAct) ActManager.getInstance().getCurrentAct();
        if (activity != null && activity.getAct() != null) {

            PayManagerTemplate.getInstance().initInStartAct(activity.getAct());
        }
    }
}
