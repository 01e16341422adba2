/*
 * Launch task that shows the age dialog on the welcome screen and holds the launch sequence open
 * until the dialog reports it has finished.
 */
package com.common.tasks;

import com.common.common.act.BaseAct;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.LogUtils;
import com.common.route.age.ShowAgeCallBack;
import com.common.tasker.LaunchTask;

import app.bridge.AgeDialogShower;

public class AgeShowTask extends LaunchTask {
    private static final String TAG = "Launch--AgeShowTask";

    //是否延迟启动比其低的其他优先级的LaunchTask
    private boolean canDelayTask = false;

    /**
     * The task runs only while a welcome act exists; otherwise the dispatcher skips it and the
     * override below logs the skip by task name.
     */
    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getWelcomeAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.i("TaskerDispatcher", "Meet condition of skip task，" + "【" + mName + "】.");
    }

    @Override
    public void run() {
        BaseAct welcomeAct = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (welcomeAct != null) {
            // Set before showing the dialog so that waitForNotifyFinish returns true and the task
            // stays pending until the callback calls notifyWaitFinish; with no welcome act the
            // flag stays false and the task ends at once.
            canDelayTask = true;
            AgeDialogShower.show(welcomeAct.getAct(), "2", new ShowAgeCallBack() {
                @Override
                public void ageFinish(Boolean show, Boolean agree) {
                    LogUtils.d("GDPR后显示弹窗，关闭回调");
                    notifyWaitFinish();
                }
            });
        }
    }

    /**
     * 是否需要等待 notifyWaitFinish()
     */
    @Override
    protected boolean waitForNotifyFinish() {
        // False until run has found a welcome act; only then does completion wait for the dialog
        // callback.
        return canDelayTask;
    }
}
