package com.common.common.permission;

import com.common.route.permission.PermissionRequestProvider;

import locator.ServiceLocator;

/**
 * Hands the activity's permission results to the permission provider.
 */
public class PermissionRequestHelper {

    public static void handle(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestProvider provider = ServiceLocator.getInstance().getService(PermissionRequestProvider.class);
        if (provider != null) {
            provider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
