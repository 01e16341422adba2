/*
 * Helper with a minimum display time. startCountDown starts the timer and posts a ready check
 * after minShowTime, and checkWelcomeReady then sets arriveShowMinTime and finishes at once if
 * init has already succeeded or failed.
 */
package com.common.common.act;

import com.common.common.UserApp;

public class WelcomeActHelperV1 extends WelcomeActHelper {
    private String minTimeKey = "WelcomeActHelperMinTime";
    public WelcomeActHelperV1() {
        // The config value counts 200 ms steps; the default 6 gives 1200 ms.
        minShowTime = com.common.common.AppConfigStore.getIntConfig("WelcomeActHelperMinTime", 6) * 200L;
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInChinaV1 Create ");
    }

    // 活动的恢复通知
    @Override
    public void resume() {
        super.resume();
        // If the countdown began while paused, the init task is started on the first resume
        // instead.
        if(!appTaskStarted && timerRunning) {
            appTaskStarted = true;
            welcomeView.startInitTask();
            cacheSplashImage();
        }
        if(welcomeView.getReadyState() == WelcomeAct.WELCOME_ACT_INIT_READY_STATE){
            notifyTaskFinish2();
        }
    }

    public void postReadyCheck() {
        timerHandler.sendEmptyMessageDelayed(1, minShowTime);
    }

    @Override
    public void startCountDown() {
        super.startCountDown();
        postReadyCheck();
        if(activityRunning) {
            appTaskStarted = true;
            welcomeView.startInitTask();
            cacheSplashImage();
        }
    }

    @Override
    protected void checkWelcomeReady() {
        UserApp.LogD("COM-WelcomeActHelper", "WelcomeActHelperInChinaV1：" +
                " checkWelcomeIsReady ");
        arriveShowMinTime = true;
        if(welcomeView.getReadyState() != WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE){
            notifyTaskFinish2();
        }
    }
}
