/*
 * Concurrent launch task that initializes Firebase statistics for the current application.
 */
package com.common.tasks;

import com.common.common.statistic.StatisticInitializer;
import com.common.tasker.ConcurrentTask;

public class FirebaseInitTask extends ConcurrentTask {
    @Override
    public void run() {
        StatisticInitializer.initFirebase(com.common.common.UserApp.curApp());
    }
}
