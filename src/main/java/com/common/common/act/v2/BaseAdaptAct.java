package com.common.common.act.v2;

import android.app.Activity;
import android.os.Bundle;

import com.common.common.act.BaseAct;

/**
 * The activity base of the welcome page and the game screen. initControls runs once the activity
 * is created, onStartRun at its first start.
 */
public class BaseAdaptAct extends Activity implements BaseAct {
    /**
     * Set at the first onStart. onStart repeats each time the activity comes back into view, and
     * the flag keeps onStartRun to the first one for this instance.
     */
    private boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initControls();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!started) {
            started = true;
            onStartRun();
        }
    }

    protected void initControls() {
    }

    public void onStartRun() {
    }

    @Override
    public Activity getAct() {
        return this;
    }

    @Override
    public void finishAct() {
        finish();
    }
}
