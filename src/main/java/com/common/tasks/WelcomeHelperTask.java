/*
 * Runs the splash flow through WelcomeActRoute and holds the launch sequence until it reports
 * success or failure. Either outcome marks the welcome step done in PrivacyGate and releases the
 * wait.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.LogUtils;
import com.common.route.WelcomeActRoute;
import com.common.tasker.LaunchTask;

import privacy.PrivacyGate;

//开屏流程，完成后回调
public class WelcomeHelperTask extends LaunchTask {
    public static final String TAG = "Launch-WelcomeHelperTask";

    /**
     * Becomes true only once run finds a current activity. Without one, waitForNotifyFinish
     * returns false and the task does not wait.
     */
    private boolean canDelayTask = false;


    private void executeNext(boolean isFinish) {
        // Success and failure are handled the same way apart from this log line.
        UserApp.LogD(TAG, isFinish ? "onSuccess" : "fail");
        PrivacyGate.markWelcomeDone();
        notifyWaitFinish();
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getCurrentAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】."   );
    }

    @Override
    public void run() {
        WelcomeAct activity = (WelcomeAct) ActManager.getInstance().getCurrentAct();
        if (activity == null) {
            return;
        }
        //组件化路由调用
        canDelayTask = true;
        // The callback is registered before startSplashTask so it is in place when the splash flow
        // reports back.
        WelcomeActRoute.getInstance().setSplashCallback(new WelcomeActRoute.WelcomeActCompleteInterface() {
            @Override
            public void onFail() {
                executeNext(false);
            }

            @Override
            public void onSuccess() {
                executeNext(true);
            }
        });
        WelcomeActRoute.getInstance().startSplashTask();
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }


}
