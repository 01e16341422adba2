/*
 * Launch task that runs the all-process ad setup and then the per-app ad init, in that order, on
 * the current application, and logs when done.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.LogUtils;
import com.common.tasker.LaunchTask;

public class AdsReadAssetTask extends LaunchTask {
    private String TAG = "Launch-AdsReadAssetTask";

    @Override
    public void run() {
        AdsManagerHelper.getInstance().initAdsInAllProcess(UserApp.curApp());
        AdsManagerHelper.getInstance().initAds(UserApp.curApp());

        LogUtils.i(TAG, "AdsReadAssetTask finish ");
    }
}
