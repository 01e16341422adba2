/*
 * Shows the privacy policy dialog on the welcome activity and holds the launch sequence until the
 * user answers. A result of 0 finishes the welcome activity and exits the app. Any other result
 * runs the post-privacy initialization and then releases the wait with notifyWaitFinish.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.managers.PrivacyDelegate;
import com.common.common.utils.LogUtils;
import com.common.tasker.LaunchTask;

import privacy.PrivacyGate;

/**
 * 隐私政策协议弹框
 */
public class PrivacyTask extends LaunchTask {
    private String TAG = "Launch-PrivacyTask";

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


        PrivacyGate.showPrivacy(activity.getAct(), new PrivacyDelegate() {

            @Override
            public void onComplete(int result, String data) {
                UserApp.LogD(TAG, "隐私政策协议弹框完成,code:" + result + ",msg:" + data);
                // On result 0, notifyWaitFinish is not called, since the app exits instead of
                // continuing the launch.
                if (result == 0) {
                    //处理App退出
                    exitApp();
                } else {
                    UserApp.curApp().initAfterPrivacy();
                    notifyWaitFinish();

                }
            }
        });
    }

    private void exitApp() {
        UserApp.LogD(TAG, "隐私政策协议弹框，用户选择不同意，并且平台要求退出App");

        if (ActManager.getInstance().getCurrentAct() != null) {
            WelcomeAct activity = (WelcomeAct) ActManager.getInstance().getCurrentAct();
            activity.finishAct();
        }

        UserApp.curApp().doAppExit();
    }

    @Override
    protected boolean waitForNotifyFinish() {
        // Always waits, unlike the GDPR and welcome tasks, whose wait depends on a flag set in
        // run.
        return true;
    }

}
