/*
 * Ordered launch task that runs the all-process ad setup, provided an Application instance can be
 * found as the context.
 */
package com.common.tasks;

import android.app.Application;
import android.content.Context;

import com.common.common.UserApp;
import com.common.common.helper.AdsManagerHelper;
import com.common.common.utils.AppContextProvider;
import com.common.tasker.OrderedTask;

public class AdsInitTask extends OrderedTask {
    private String TAG = "Launch-AdsManagerInitTask";

    @Override
    public void run() {
        // The provider's context is preferred and the current app is the fallback; if the chosen
        // context is not an Application, nothing is initialized.
        Context context = AppContextProvider.getContext();
        if (context == null) {
            context = UserApp.curApp();
        }
        if (context instanceof Application) {
            AdsManagerHelper.getInstance().initAdsInAllProcess((Application) context);
        }
    }
}
