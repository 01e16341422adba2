/*
 * Single enum instance that returns the project's device score for a context.
 */
package com.ads.utils;

import android.content.Context;

import app.device.DeviceScoreUtil;

/**
 * 设备性能等级（调试面板显示）：项目的设备评分（0～10）
 */
public enum DevicePerformance {
    INSTANCE;

    public int getLevel(Context context) {
        return DeviceScoreUtil.getDeviceScore(context);
    }
}
