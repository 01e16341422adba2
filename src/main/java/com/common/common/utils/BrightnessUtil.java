/*
 * Reads and sets the screen brightness of one Activity window as a percentage. It does not change
 * the system setting. When setting, the percent is clamped to 1..100, and the fraction is clamped
 * to 0.01..1 before it is written to the window's screenBrightness. When reading, the window value
 * is used if it is set; otherwise the system setting is scaled by the device maximum, with 50 as
 * the fallback.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 调节亮度的代码类
 */
public class BrightnessUtil {

    /**
     * 系统最大亮度
     */
    private static int getSystemMaxBrightness() {
        try {
            // Looks up the framework integer by name. A resId of 0 means the resource does not
            // exist, and that case or any exception falls back to 255.
            Resources system = Resources.getSystem();
            int resId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");

            if (resId != 0) {
                return system.getInteger(resId);
            }
        } catch (Exception e) {
        }

        return 255;
    }

    /**
     * 设置当前窗口亮度
     *
     * @param aPercent 0-100
     */
    public static void setBrightnessPercent(Activity aActivity, int aPercent) {
        // A percent of 0 or below becomes 1, so the window is never set to zero brightness: 0
        // becomes 1, then 0.01 after division.
        if (aPercent < 1) {
            aPercent = 1;
        }

        if (aPercent > 100) {
            aPercent = 100;
        }

        applyBrightness(aActivity, (float) aPercent / 100f);
    }

    /**
     * 设置当前窗口亮度值
     *
     * @param brightness :0.0-1.0
     */
    private static void applyBrightness(Activity aActivity, float brightness) {
        LogUtils.logDebugIfEnabled("COMBrightnessUtil", "changeBrightness:" + brightness);

        if (brightness < 0.01f) {
            brightness = 0.01f;
        } else if (brightness > 1.0f) {
            brightness = 1.0f;
        }
        WindowManager.LayoutParams attributes = aActivity.getWindow().getAttributes();
        attributes.screenBrightness = brightness;
        aActivity.getWindow().setAttributes(attributes);
    }

    /**
     * 获得亮度，窗口未设置时取系统亮度
     *
     * @return 百分比: 0-100
     */
    public static int getBrightnessPercent(Activity aActivity) {
        float brightness = aActivity.getWindow().getAttributes().screenBrightness; // 0..1
        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE)
        {
            try {
                int systemBrightness = Settings.System.getInt(aActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                if (systemBrightness <= getSystemMaxBrightness()) {
                    // Example: a system value of 128 with a maximum of 255 gives about 0.502,
                    // which is returned as 50. A system value above the maximum leaves the
                    // window's -1 in place, and that becomes the 0.5 default below.
                    brightness = systemBrightness * 1.0f / getSystemMaxBrightness(); // 0..1
                }
            } catch (Exception aE) {
            }
        }

        if (brightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE || brightness <= 0f) {
            brightness = 0.5f; // 默认值
        }

        // The cast truncates toward zero, so 0.999 becomes 99, not 100.
        return (int) (brightness * 100f);
    }

}
