package com.common.route.antiaddication;

import a1.rubZd;

/**
 * 防沉迷接口
 */
public interface AntiAddictionProvider extends rubZd {
    /**
     * Log tag for this provider.
     */
    String TAG = "COM-AntiAddictionProvider";
    /**
     *启动未成年人识别
     */
    void startUnderAgeCheck();
}
