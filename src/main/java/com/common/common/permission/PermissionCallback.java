/*
 * Supplies request code and permissions; receives the all-granted or denied outcome.
 */
package com.common.common.permission;

public interface PermissionCallback {

    int getRequestCode();

    String[] getPermissions();

    void onAllGranted();

    void onPermissionDenied();
}
