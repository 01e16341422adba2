package com.ads.utils;

import android.content.Context;

/**
 * 设备性能等级（调试面板显示）：按总内存分 1～4 级
 */
public enum DevicePerformance {
    INSTANCE;

    public int getLevel(Context context) {
        long memoryMb = DeviceInfo.getDevMemory();
        if (memoryMb <= 2048) {
            return 1;
        } else if (memoryMb <= 4096) {
            return 2;
        } else if (memoryMb <= 6144) {
            return 3;
        }
        return 4;
    }
}
