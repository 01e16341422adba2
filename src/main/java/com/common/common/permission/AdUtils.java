package com.common.common.permission;

import com.common.route.permission.PermissionRequestProvider;

import locator.ServiceLocator;

/**
 * 权限申请静态调用辅助类
 */
public class AdUtils {

    /**
     * Without a provider nothing is asked and the listener gets what is granted already.
     */
    public static void requestPermissions(PermissionListener listener) {
        PermissionRequestProvider provider = ServiceLocator.getInstance().getService(PermissionRequestProvider.class);
        if (provider == null) {
            // An empty array makes onAllGranted report the permissions already granted, and no
            // dialog is shown.
            listener.onAllGranted(new String[0]);
            return;
        }
        provider.requestPermission(listener);
    }
}
