/*
 * Launch task that finishes the welcome screen's startup and signals the game launch, running only
 * when a welcome act exists. The welcome background may be hidden first, then the welcome act's
 * initSuccess runs, and last the game launch notifier fires.
 */
package com.common.tasks;

import android.view.View;
import android.widget.RelativeLayout;

import com.common.common.UserAppHelper;
import com.common.common.act.WelcomeAct;
import com.common.common.act.v2.ActManager;
import com.common.common.utils.WelcomeBgPolicy;
import com.common.common.utils.LogUtils;
import com.common.pay.R;
import com.common.tasker.LaunchTask;

import game.GameLaunchNotifier;

/**
 * 进入游戏
 */
public class EnterGameTask extends LaunchTask {
    private static final String TAG = "Launch-EnterGameTask";

    /**
     * Does nothing unless the policy allows removal; GONE also frees the layout space, and a
     * missing welcome view is ignored.
     */
    private void tryRemoveWelcomeBg(WelcomeAct curAct) {
        if (!WelcomeBgPolicy.shouldRemoveBg()) return;
        RelativeLayout welcomeLayout = (RelativeLayout) curAct.getAct().findViewById(R.id.welcome);
        if (welcomeLayout != null) {
            welcomeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean getCanRunCondition() {
        return ActManager.getInstance().getWelcomeAct() != null;
    }

    @Override
    protected void notifyNotRunConditionMakeEffect() {
        LogUtils.i("TaskerDispatcher", "Meet condition of skip task，" + "【" + mName + "】.");
    }

    @Override
    public void run() {
        WelcomeAct welcomeAct = (WelcomeAct) ActManager.getInstance().getWelcomeAct();
        LogUtils.i(TAG, "AppType = " + UserAppHelper.getInstance().isGameApp() + ",theAct = " + welcomeAct);
        if (welcomeAct != null) {
            // Order: the background is hidden before initSuccess and before the launch
            // notification.
            tryRemoveWelcomeBg(welcomeAct);
            welcomeAct.initSuccess();
            GameLaunchNotifier.notifyLaunch();
        }
    }
}
