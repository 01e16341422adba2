/*
 * Test tool provider: show or hide a logcat view, check the traffic channel through a callback,
 * and run a ping whose result is a boolean.
 */
package com.common.route.logcat;

import provider.BaseProvider;

/**
 * 应用测试工具接入服务
 */
public interface LogcatProvider extends BaseProvider {
    /**
     * Shared tag constant.
     */
    String TAG = "COM-LogcatProvider";

    /**
     * 打开测试模式
     */
    void showLogcatView();

    /**
     * 关闭测试模式
     */
    void hideLogcatView();

    /**
     * 检测流量通道
     */
    void gameCheckTestMode(LogcatManagerCallback callback);

    void initPing();

    /**
     * 获取流量通道检测是否成功
     *
     * @return 是否成功
     */
    boolean getPingResult();

}
