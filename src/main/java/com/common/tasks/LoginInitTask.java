/*
 * Initializes the platform login helper with the current application as one step of the launch
 * sequence.
 */
package com.common.tasks;

import com.common.common.UserApp;
import com.common.tasker.LaunchTask;

import platform.LoginHelper;

public class LoginInitTask extends LaunchTask {

    private String TAG = "Launch-LoginInitTask";

    @Override
    public void run() {
        //登录初始化
        LoginHelper.init(UserApp.curApp());
    }
}
