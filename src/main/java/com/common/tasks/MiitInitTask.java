/*
 * Initializes MiitHelper with the current application as a concurrent launch task.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.ConcurrentTask;

import platform.MiitHelper;

public class MiitInitTask extends ConcurrentTask {
    @Override
    public void run() {
        MiitHelper.init(UserApp.curApp());
    }
}
