package com.common.common.utils;

import com.common.route.permission.PermissionRequestProvider;

import locator.ServiceLocator;

/**
 * Hands the activity's permission results to the permission-request provider, when one is
 * registered, so its pending requests complete.
 */
public class PermissionResultDispatcher {
    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static final PermissionResultDispatcher instance = new PermissionResultDispatcher();

    public static PermissionResultDispatcher getInstance() {
        return instance;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestProvider provider = ServiceLocator.getInstance().getService(PermissionRequestProvider.class);
        // With no provider registered, the results are dropped.
        if (provider != null) {
            provider.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
