/*
 * Helper without a minimum display time: startCountDown marks the minimum as reached at once, so
 * completion waits only for the init result or the timeout.
 */
package com.common.common.act;

import com.common.common.UserApp;

public class WelcomeActHelperV2 extends WelcomeActHelper {

    public WelcomeActHelperV2() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInChinaV2 Create ");
    }

    // 活动的恢复通知
    @Override
    public void resume(){
        super.resume();
        // Starts the init task if the countdown began while the activity was paused.
        if(!appTaskStarted && timerRunning) {
            appTaskStarted = true;
            welcomeView.startInitTask();
            cacheSplashImage();
        }
        if(welcomeView.getReadyState() == WelcomeAct.WELCOME_ACT_INIT_READY_STATE){
            notifyTaskFinish2();
        }
    }

    @Override
    public void startCountDown() {
        super.startCountDown();
        arriveShowMinTime = true;
        if(activityRunning) {
            appTaskStarted = true;
            welcomeView.startInitTask();
            cacheSplashImage();
        }
    }

}
