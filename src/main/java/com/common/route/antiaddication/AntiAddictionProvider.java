/*
 * Anti-addiction provider exposing a single call that starts the under-age check.
 */
package com.common.route.antiaddication;

import provider.BaseProvider;

/**
 * 防沉迷接口
 */
public interface AntiAddictionProvider extends BaseProvider {
    String TAG = "COM-AntiAddictionProvider";
    /**
     *启动未成年人识别
     */
    void startUnderAgeCheck();
}
