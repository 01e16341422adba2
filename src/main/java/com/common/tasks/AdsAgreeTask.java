/*
 * Concurrent launch task that initializes ads for the application and then, if a welcome screen is
 * up, once more for that screen's activity.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.act.BaseAct;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtils;
import com.common.tasker.ConcurrentTask;

public class AdsAgreeTask extends ConcurrentTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());

        // The second initAds call runs only when a welcome act exists and still holds an activity,
        // so ads get set up for that activity as well as for the application.
        BaseAct theAct = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        if (theAct != null && theAct.getAct() != null) {
            AdsManagerHelper.getInstance().initAds(theAct.getAct());
        }
        LogUtils.i(TAG, "initAdsInAllProcess finish " + Thread.currentThread());
    }
}
