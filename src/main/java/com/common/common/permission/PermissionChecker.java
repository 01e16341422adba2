/*
 * Runs the permission check through the PermissionRequestProvider service when one is registered,
 * and otherwise reports the check finished at once.
 */
package com.common.common.permission;

import android.app.Activity;

import com.common.route.permission.PermissionRequestProvider;

import locator.ServiceLocator;

/**
 * 权限检测静态调用辅助类
 */
public class PermissionChecker {

    /**
     * Without a provider the check is over at once.
     */
    public static void checkPermission(Activity activity, PermissionCheckCallback callback) {
        PermissionRequestProvider provider = ServiceLocator.getInstance().getService(PermissionRequestProvider.class);
        if (provider == null) {
            callback.onCheckFinished();
            return;
        }
        // From here on, the provider is the one to call onCheckFinished.
        provider.checkRequestPermission(activity, callback);
    }
}
