/*
 * Splash screen activity that drives a WelcomeActHelper picked by WelcomeActHelperFactory.
 * onCreate first reloads helper state left by an earlier destroyed instance, then hands the helper
 * an anonymous WelcomeView through which it reads and writes readyState and starts the init task.
 * initAppTask and setBIsInitReady set readyState and call notifyTaskFinish2. Pause, resume and
 * destroy are forwarded so the helper stops counting time while paused and saves unfinished state
 * on release.
 */
package com.common.common.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.common.common.BaseActivityHelper;
import com.common.common.UserApp;
import com.common.common.UserAppHelper;
import com.common.common.act.v2.BaseAdaptAct;
import com.common.common.utils.GlobalParams;

import app.callback3.ActivityProvider;
import privacy.PrivacyGate;

public class WelcomeAct extends BaseAdaptAct implements ActivityProvider{

    /**
     * readyState values: 1 means init finished, -1 means failed or timed out, 0 means still
     * pending; the helpers compare against these constants.
     */
    public static final  int WELCOME_ACT_INIT_READY_STATE = 1;
    public static final int WELCOME_ACT_INIT_FAIL_STATE = -1;
    public static final int WELCOME_ACT_INIT_NORMAL_STATE = 0;
    private WelcomeActHelper welcomeHelper = WelcomeActHelperFactory.createHelper();
    private int readyState = WELCOME_ACT_INIT_NORMAL_STATE;
    private boolean resumeNotified = false;

    //如果欢迎页存在缓存，则恢复相关状态
    private void restoreHelperState(){
        // sHelper is set by release when an earlier instance was destroyed with its task
        // unfinished. Its saved readyState and counters are copied into the fresh helper and the
        // timer restarted, so elapsed time keeps adding up toward the timeout.
        WelcomeActHelper savedHelper = WelcomeActHelperFactory.sHelper;
        if(null != savedHelper) {
            readyState = WelcomeActHelperFactory.initState;
            WelcomeActHelperFactory.restoreHelper(welcomeHelper);
            welcomeHelper.startTimer();
            // For V1 the minimum-time check message was lost with the old helper, so it is posted
            // again unless the minimum time had already passed.
            if(welcomeHelper instanceof WelcomeActHelperV1 && !welcomeHelper.arriveShowMinTime) {
                ((WelcomeActHelperV1) welcomeHelper).postReadyCheck();
            }
            UserApp.LogD("COM-WelcomeAct", "onCreate sBIsInitReady " + readyState
                    + ", callback " + welcomeHelper.completeInterface);
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void initControls(){}

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back presses are consumed so the user cannot leave the splash screen before it
        // completes.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finishAct() {
        WelcomeAct.this.finish();
    }

    public WelcomeActHelper getWelcomeActHelper() {
        return welcomeHelper;
    }

    public void initSuccess() {
    }

    public void initFail() {

    }

    /**
     * The helper only acts if the activity is running, the minimum time has passed and it has not
     * finished already; otherwise a later tick, check or resume completes it.
     */
    public void initAppTask() {
        readyState = WELCOME_ACT_INIT_READY_STATE;
        welcomeHelper.notifyTaskFinish2();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        com.common.common.act.v2.ActManager.getInstance().setPage(this);

        UserAppHelper.getInstance().clearSaveAppInfo();
        BaseActivityHelper.hideVirtualNavigation(getAct());
        super.onCreate(savedInstanceState);
        // Runs before setWelcomeView, so the restarted timer can tick while welcomeView is still
        // null; the helper's handler ignores such ticks.
        restoreHelperState();
        welcomeHelper.setWelcomeView(new WelcomeView() {
            @Override
            public Context getContext() {
                return getAct().getApplicationContext();
            }

            @Override
            public void startInitTask() {
                initAppTask();
            }

            @Override
            public int getReadyState() {
                return readyState;
            }

            @Override
            public void setReadyState(int state)
            {
                readyState = state;
            }
        });

        UserApp.curApp().onAppStart();
        com.common.common.statistic.StatisticInitializer.receiveFcmBundle(getIntent().getExtras());

        GlobalParams.getInstance().handleCommOpenIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // release runs before super.onDestroy while welcomeView is still set, because saving
        // unfinished state reads the ready state through it.
        welcomeHelper.release();
        super.onDestroy();
        PrivacyGate.onDestroy();
    }

    @Override
    protected void onPause() {
        welcomeHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        welcomeHelper.resume();
        super.onResume();
        BaseActivityHelper.hideVirtualNavigation(getAct());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            BaseActivityHelper.hideVirtualNavigation(getAct());
            // Only the first gain of focus triggers onAppResume; posting with zero delay runs it
            // after the current message on this thread rather than inline.
            if (!resumeNotified) {
                resumeNotified = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UserApp.curApp().onAppResume();
                    }
                }, 0);
            }
        }
    }

    /**
     * Same as initAppTask but with a caller-chosen state, e.g. -1 to report failure; any state
     * other than 1 makes the helper call onFail.
     */
    public void setBIsInitReady(int isInitReady){
        readyState = isInitReady;
        welcomeHelper.notifyTaskFinish2();
    }
}
