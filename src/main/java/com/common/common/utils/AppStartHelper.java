package com.common.common.utils;

/**
 * The game screen is up: logs how long the start took since the app opened.
 */
public class AppStartHelper {

    public static void init() {
        // Measured up to now, so a later call reports a longer time.
        Long duration = LaunchTimeRecorder.getInstance().getDuration("app_open");
        LogUtils.log("COM-AppStart", "应用启动完成，耗时:" + (duration == null ? "unknown" : duration + "ms"));
    }
}
