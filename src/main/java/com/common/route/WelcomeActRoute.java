package com.common.route;

import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;

/**
 * Joins the launch chain to the welcome page's countdown: the callback set here gets the page's
 * result once the countdown has ended.
 */
public class WelcomeActRoute {
    private static WelcomeActRoute instance;
    private WelcomeActCompleteInterface splashCallback;

    public interface WelcomeActCompleteInterface {
        void onSuccess();

        void onFail();
    }

    public static WelcomeActRoute getInstance() {
        if (instance == null) {
            instance = new WelcomeActRoute();
        }
        return instance;
    }

    public void setSplashCallback(WelcomeActCompleteInterface callback) {
        splashCallback = callback;
    }

    /**
     * Hands the callback to the welcome page's helper and starts its countdown.
     */
    public void startSplashTask() {
        WelcomeAct act = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (act == null) {
            return;
        }
        act.getWelcomeActHelper().setCompleteInterface(splashCallback);
        act.getWelcomeActHelper().startCountDown();
    }

    /**
     * The splash is done: the welcome page is ready.
     */
    public void notifySplashTaskSuccess() {
        WelcomeAct act = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (act != null) {
            act.initAppTask();
        }
    }
}
