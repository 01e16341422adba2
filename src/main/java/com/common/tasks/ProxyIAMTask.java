/*
 * Installs the ActivityManager interception proxy, ActivityManagerProxy, as one launch task.
 */
package com.common.tasks;

import proxy.ActivityManagerProxy;

import com.common.tasker.LaunchTask;

public class ProxyIAMTask extends LaunchTask {
    @Override
    public void run() {
        //代理ActivityManager拦截
        ActivityManagerProxy.install();
    }
}
