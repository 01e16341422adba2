/*
 * Signals that the permission check is over, whatever was granted.
 */
package com.common.common.permission;

public interface PermissionCheckCallback {
    void onCheckFinished();
}
