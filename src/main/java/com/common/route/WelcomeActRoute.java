package com.common.route;

import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AdsManagerHelper;

/**
 * Joins the launch chain to the welcome page's countdown: the callback set here gets the page's
 * result once the countdown has ended.
 */
public class WelcomeActRoute {
    private static WelcomeActRoute instance;
    private WelcomeActCompleteInterface splashCallback;
    private boolean splashAdShowing; // 开屏广告进行中：欢迎页等它关闭或失败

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

    /**
     * Must be set before startSplashTask. The helper gets whatever is set at that moment,
     * including null.
     */
    public void setSplashCallback(WelcomeActCompleteInterface callback) {
        splashCallback = callback;
    }

    /**
     * Hands the callback to the welcome page's helper and starts its countdown.
     */
    public void startSplashTask() {
        WelcomeAct act = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        // With no welcome page open, nothing starts and the callback is never handed over.
        if (act == null) {
            return;
        }
        act.getWelcomeActHelper().setCompleteInterface(splashCallback);
        // 准备开屏广告：在欢迎页上请求（广告侧调用 notifySplashAdRequest）
        splashAdShowing = false;
        AdsManagerHelper.getInstance().willInitSplash(act);
        // The countdown starts only once the callback and the ad request are in place.
        act.getWelcomeActHelper().startCountDown();
    }

    /**
     * A splash ad was asked for: the page is ready only when it ends (notifySplashTaskSuccess) or
     * at the countdown's end.
     */
    public void notifySplashAdRequest() {
        splashAdShowing = true;
    }

    public boolean isSplashAdShowing() {
        return splashAdShowing;
    }

    /**
     * The splash ad is shown: the page may stay up for the helper's default show time (8 s) more.
     */
    public void notifySplashAdShow() {
        WelcomeAct act = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (act != null) {
            act.getWelcomeActHelper().notifySplashAdSuccess(8 * 1000);
        }
    }

    /**
     * The splash is done: the welcome page is ready.
     */
    public void notifySplashTaskSuccess() {
        // Cleared first, so isSplashAdShowing returns false even when no welcome page is left.
        splashAdShowing = false;
        WelcomeAct act = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (act != null) {
            act.initAppTask();
        }
    }
}
