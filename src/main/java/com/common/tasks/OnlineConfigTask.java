/*
 * Refreshes online configuration parameters at launch, first initializing statistics when the
 * location mode check passes.
 */
package com.common.tasks;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.statistic.StatisticInitializer;
import com.common.common.utils.LocationTimeUtils;
import com.common.tasker.ConcurrentTask;

public class OnlineConfigTask extends ConcurrentTask {
    private String TAG= "Launch-OnlineConfigTask";

    @Override
    public void run() {
        //在线参数更新
        if(LocationTimeUtils.isLocationModeOne()){
            // Statistics is set up here only in location mode one, while the online config update
            // below runs in every mode.
            StatisticInitializer.init(UserApp.curApp());
        }
        BaseActivityHelper.updateOnlineConfig(UserApp.curApp());
    }
}
