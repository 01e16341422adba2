/*
 * Installs the HandlerProxy message interception hook as a launch task.
 */
package com.common.tasks;

import proxy.HandlerProxy;

import com.common.tasker.LaunchTask;

public class ProxyHandlerTask extends LaunchTask {
    @Override
    public void run() {
        //代理消息拦截
        HandlerProxy.install();
    }
}
