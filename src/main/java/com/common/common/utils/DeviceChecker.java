/*
 * Marks a device as an emulator or special device when any of three Build-based checks passes. The
 * checks are a manufacturer match plus a declared posture-sensor system feature, a manufacturer
 * match plus one of a fixed list of Build.DEVICE codes, or the stock ARM64 emulator's brand and
 * model. Every comparison ignores case, and the checks short-circuit in that order.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Build;

/**
 * 设备检查工具类
 */
public class DeviceChecker {

    /**
     * 判断是否为模拟器或特殊设备
     */
    public static boolean isEmulatorOrSpecialDevice(Context context) {
        return hasHuaweiPostureSensor(context)
                || isHuaweiSpecialDevice()
                || isAospEmulator();
    }

    /**
     * 检查是否为华为设备并支持姿态传感器
     */
    private static boolean hasHuaweiPostureSensor(Context context) {
        // The context's PackageManager is queried only when the manufacturer matches.
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) &&
                context.getPackageManager().hasSystemFeature("com.huawei.hardware.sensor.posture");
    }

    /**
     * 判断是否为华为特殊设备
     */
    public static boolean isHuaweiSpecialDevice() {
        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }

        String device = Build.DEVICE;
        return "HWTAH".equalsIgnoreCase(device)
                || "HWTAH-C".equalsIgnoreCase(device)
                || "unknownRLI".equalsIgnoreCase(device)
                || "unknownANL".equalsIgnoreCase(device)
                || "unknownRHA".equalsIgnoreCase(device)
                || "unknownTXL".equalsIgnoreCase(device)
                || "HWTET".equalsIgnoreCase(device);
    }

    /**
     * 判断是否为AOSP模拟器
     */
    private static boolean isAospEmulator() {
        return "Android".equalsIgnoreCase(Build.BRAND)
                && "AOSP on ARM arm64 Emulator".equalsIgnoreCase(Build.MODEL);
    }
}
