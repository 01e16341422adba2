/*
 * Runs the GDPR consent step against the current welcome activity. When EEA location handling is
 * enabled, run marks the task as delayed and starts GdprInitializer.request. The callback logs the
 * result, sets the GDPR-shown flag for consent outcomes, applies the post-GDPR limitation setup
 * when checkLimitation allows it, and then calls notifyWaitFinish. When EEA handling is disabled,
 * waitForNotifyFinish returns false, so the task does not wait for a callback.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.LocationTimeUtils;
import com.common.common.utils.LogUtils;
import com.common.route.privacy.NewGDPRDelegate;
import com.common.tasker.LaunchTask;

import privacy.GdprInitializer;

public class GDPRTask extends LaunchTask {
    private static final String TAG = "Launch--GDPRTask";
    /**
     * Set only in the EEA branch of run. It stays false when the location check is off or no
     * activity exists, and waitForNotifyFinish then reports no wait.
     */
    private boolean canDelayTask = false;

    @Override
    protected boolean getCanRunCondition() {
        // A current activity is required because run casts it to WelcomeAct and hands its activity
        // to the consent request.
        return ActManager.getInstance().getCurrentAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.log("TaskerDispatcher", "Meet condition of skip task，【" + mName + "】." );
    }

    @Override
    public void run() {
        WelcomeAct activity = (WelcomeAct) ActManager.getInstance().getCurrentAct();
        if(activity == null) {
            return;
        }

        boolean enable = LocationTimeUtils.isEeaLocationEnabled();
        if(enable) {
            canDelayTask = true;

            GdprInitializer.request(activity.getAct(), new NewGDPRDelegate() {
                @Override
                public void onComplete(int requestCode, int resultStatus, String message) {

                    // Statuses 2 and 12 are treated alike as agreement, and 3 and 13 as refusal.
                    // Statuses 2, 12, 3, 13 and 4 set the GDPR-shown flag, while 0, 1 and any
                    // other status leave it unchanged.
                    switch (resultStatus) {
                        //初始化失败
                        case 0:
                            UserApp.LogD(TAG, "初始GDPR失败:" + message);
                            break;
                        //非欧盟用户
                        case 1:
                            UserApp.LogD(TAG, "GDPR请求成功，不是欧盟用户");
                            break;
                        //用户同意
                        case 2:
                        case 12:
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择同意协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                            break;
                        //用户拒绝
                        case 3:
                        case 13:
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户选择拒绝协议内容");
                            UserApp.curApp().setShowGDPRSuccess(true);
                            break;
                        //用户关闭了协议
                        case 4:
                            UserApp.LogD(TAG, "GDPR请求成功，欧盟用户,用户关闭了协议.开屏界面没有关闭，如果出现此回调，说明有bug");
                            UserApp.curApp().setShowGDPRSuccess(true);
                            break;
                        default:
                            break;
                    }
                    // Checked after the switch for every status, including the failure status 0.
                    if(GdprInitializer.checkLimitation(UserApp.curApp())){
                        UserApp.curApp().initLimitationAfterGDPR();
                    }

                    // Releases the wait enabled by canDelayTask, whatever status arrived.
                    notifyWaitFinish();
                }
            });
        }
    }

    @Override
    protected boolean waitForNotifyFinish() {
        return canDelayTask;
    }
}
