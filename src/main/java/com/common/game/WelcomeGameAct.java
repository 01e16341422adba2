package com.common.game;

import android.os.Bundle;

import com.common.common.act.WelcomeAct;
import com.common.tasker.TaskerDispatcher;
import com.common.tasks.AgeShowTask;
import com.common.tasks.DoConfigTask;
import com.common.tasks.EnterConfirmPageTask;
import com.common.tasks.WelcomeHelperTask;

/**
 * The game's welcome page: it runs the welcome-phase launch tasks, and the launcher extends it to
 * open the game screen from initSuccess and initFail.
 */
public class WelcomeGameAct extends WelcomeAct {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new TaskerDispatcher("welcome")
                .add(new EnterConfirmPageTask())
                .add(new AgeShowTask())
                .add(new DoConfigTask())
                .add(new WelcomeHelperTask())
                .start();
    }
}
