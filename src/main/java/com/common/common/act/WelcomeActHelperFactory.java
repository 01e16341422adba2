/*
 * Keeps one helper's progress in static fields across activity instances and chooses the helper
 * type for a new one. saveHelper copies completeInterface, realCostTime, arriveShowMinTime,
 * timerRunning and appTaskStarted into a fresh WelcomeActHelper held in sHelper, together with the
 * ready state. restoreHelper copies those fields back, and clearHelper drops them after
 * completion.
 */
package com.common.common.act;

import com.common.common.UserApp;
import com.common.common.utils.WelcomeBgPolicy;
import com.common.common.utils.LocationTimeUtils;

public class WelcomeActHelperFactory {
    public static int  initState = WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE;
    public static  WelcomeActHelper sHelper;
    public static void saveHelper(WelcomeActHelper srcHelper, int readyState) {
        sHelper = new WelcomeActHelper();
        sHelper.completeInterface = srcHelper.completeInterface;
        sHelper.realCostTime = srcHelper.realCostTime;
        sHelper.arriveShowMinTime = srcHelper.arriveShowMinTime;
        sHelper.timerRunning = srcHelper.timerRunning;
        sHelper.appTaskStarted = srcHelper.appTaskStarted;
        initState = readyState;
        UserApp.LogD("WelcomeActHelperFactory", "saveWelcomeActHelperInfo bIsInitReady "
                + initState + ", callbackInterface " + sHelper.completeInterface);
    }

    public static void clearHelper() {
        sHelper = null;
        initState = WelcomeAct.WELCOME_ACT_INIT_NORMAL_STATE;
    }

    /**
     * Requires sHelper to be non-null; WelcomeAct checks it before calling.
     */
    public static void restoreHelper(WelcomeActHelper targetHelper) {
        targetHelper.completeInterface = sHelper.completeInterface;
        targetHelper.realCostTime = sHelper.realCostTime;
        targetHelper.arriveShowMinTime = sHelper.arriveShowMinTime;
        targetHelper.timerRunning = sHelper.timerRunning;
        targetHelper.appTaskStarted = sHelper.appTaskStarted;
    }

    /**
     * V2 or V1 is chosen only when isLocationModeZero is true; otherwise an AdUtils instance is
     * returned.
     */
    public static WelcomeActHelper createHelper(){
        if(LocationTimeUtils.isLocationModeZero()) {
            if(WelcomeBgPolicy.isAppCommonInfoPageEnabled()) {
                return new WelcomeActHelperV2();
            } else {
                return new WelcomeActHelperV1();
            }
        } else {
            return new AdUtils();
        }
    }
}
