/*
 * Ordered launch task that initializes ads against the current application object and then logs
 * which thread finished the work.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtils;
import com.common.tasker.OrderedTask;

public class AdsAgreeOverseaTask extends OrderedTask {
    private String TAG = "Launch-AdsAgreeTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());
        LogUtils.i(TAG, "AdsAgreeTask finish " + Thread.currentThread());
    }
}
