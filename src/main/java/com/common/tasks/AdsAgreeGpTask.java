/*
 * Concurrent launch task that runs the cold-launch ad initialization with the application context,
 * then logs completion together with the thread it ran on.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtils;
import com.common.tasker.ConcurrentTask;

public class AdsAgreeGpTask extends ConcurrentTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        //初始化广告
        AdsManagerHelper.getInstance().initAdsAfterColdLaunch(UserApp.curApp().getApplicationContext());
        LogUtils.i(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
