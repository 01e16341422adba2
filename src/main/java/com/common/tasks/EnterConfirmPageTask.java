/*
 * Launch task that opens the privacy confirm page on the welcome screen and keeps the launch
 * sequence waiting until the page reports completion.
 */
package com.common.tasks;

import com.common.common.act.BaseAct;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.LogUtils;
import com.common.tasker.LaunchTask;

import privacy.PrivacyGate;

public class EnterConfirmPageTask extends LaunchTask {
    public static final String TAG = "Launch-EnterConfirmPageTask";

    /**
     * Becomes true only once run has found a welcome act; waitForNotifyFinish returns it, so the
     * dispatcher waits for notifyWaitFinish only when the page was actually opened.
     */
    private boolean canDelayTask = false;

    /**
     * 是否满足运行此任务的条件（若不需要，此部分可忽略）
     */
    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getWelcomeAct() != null;
    }

    /**
     * 当getCanRunCondition返回为{@code false}时，可通过此方法进行事件通知（若不需要，此部分可忽略）
     */
    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.i("TaskerDispatcher", "Meet condition of skip task，" + "【" + mName + "】.");
    }


    @Override
    public void run() {

        BaseAct welcomeAct = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (welcomeAct != null) {
            // Set before entering the page so the task is already marked as waiting if the
            // callback fires; the authorized and message values from the callback are not used,
            // and any outcome ends the wait.
            canDelayTask = true;
            PrivacyGate.enterConfirmPage(welcomeAct.getAct(), new PrivacyDelegate() {
                @Override
                public void onComplete(int authorized, String message) {
                    LogUtils.i(TAG, "enterConfirmPage callback");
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
        return canDelayTask;
    }
}
