/*
 * Launch task that initializes GDPR handling for the current application.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.LaunchTask;

import privacy.GdprInitializer;

public class GDPRInitTask extends LaunchTask {

    @Override
    public void run() {
        GdprInitializer.init(UserApp.curApp());
    }
}
