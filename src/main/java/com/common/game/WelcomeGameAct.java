package com.common.game;

import android.os.Bundle;

import com.common.common.act.WelcomeAct;
import com.common.common.UserApp;
import com.common.common.utils.LaunchTimeRecorder;
import com.common.common.utils.LocationTimeUtils;
import com.common.route.WelcomeActRoute;
import com.common.tasker.LaunchTask;
import com.common.tasker.TaskerDispatcher;
import com.common.tasks.AdsAgreeGpTask;
import com.common.tasks.AdsAgreeOverseaTask;
import com.common.tasks.AdsAgreeTask;
import com.common.tasks.AgeShowTask;
import com.common.tasks.AnrMonitorTask;
import com.common.tasks.DevicePerformanceTask;
import com.common.tasks.DoConfigTask;
import com.common.tasks.EnterConfirmPageTask;
import com.common.tasks.EnterGameTask;
import com.common.tasks.GDPRTask;
import com.common.tasks.PayAgreeTask;
import com.common.tasks.PrivacyTask;
import com.common.tasks.StartLayoutTask;
import com.common.tasks.StatisticInitTask;
import com.common.tasks.WelcomeHelperTask;

/**
 * The game's welcome page: it runs the welcome-phase launch tasks, and the launcher extends it to
 * open the game screen from initSuccess and initFail.
 */
public class WelcomeGameAct extends WelcomeAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Recorded before super.onCreate, so the time includes the base page's own setup.
        LaunchTimeRecorder.getInstance().record("start_act", System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // Tasks go to the dispatcher in this order, with the consent tasks before ads, ANR and
        // config, and EnterGameTask last.
        new TaskerDispatcher("welcome")
                .add(new StartLayoutTask())
                .add(new StatisticInitTask())
                .add(new PrivacyTask())
                .add(new EnterConfirmPageTask())
                .add(new GDPRTask())
                .add(new AgeShowTask())
                .add(new PayAgreeTask())
                .add(adsAgreeTask())
                .add(new AnrMonitorTask())
                .add(new DevicePerformanceTask())
                .add(new DoConfigTask())
                .add(new WelcomeHelperTask())
                .add(new EnterGameTask())
                .start();
    }

    /**
     * The ads start after the user agreed: in China (AppLocation 0) with the welcome page, on a
     * Google Play channel after the cold launch, elsewhere in their place in the chain.
     */
    private LaunchTask adsAgreeTask() {
        if (LocationTimeUtils.isLocationModeZero()) {
            return new AdsAgreeTask();
        }
        // A case-sensitive substring match: any channel name containing "google" picks the Google
        // Play task.
        return UserApp.curApp().getAppChannel().contains("google") ? new AdsAgreeGpTask() : new AdsAgreeOverseaTask();
    }

    /**
     * While a splash ad is up the page waits for it: WelcomeActRoute.notifySplashTaskSuccess (the
     * ad closed or failed) makes it ready, or the countdown ends.
     */
    @Override
    public void initAppTask() {
        // With a splash showing, the call is dropped, not queued; the base init runs only on a
        // later call with no splash up.
        if (!WelcomeActRoute.getInstance().isSplashAdShowing()) {
            super.initAppTask();
        }
    }
}
