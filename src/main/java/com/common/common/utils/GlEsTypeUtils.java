/*
 * Reads the GL ES version string from the activity manager's device configuration, using the app
 * context when given null. It gives "" when the manager or configuration is missing.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;

import com.common.common.UserAppHelper;

/**
 * The OpenGL ES version that the device supports, for example "3.2".
 */
public class GlEsTypeUtils {

    public static String getGlEsType(Context context) {
        if (context == null) {
            context = UserAppHelper.curApp();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        return info == null ? "" : info.getGlEsVersion();
    }
}
