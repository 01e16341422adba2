/*
 * Declares the permission-request contract: checking and requesting runtime permissions, a
 * frequency-limited request variant, and a hook that matches Activity.onRequestPermissionsResult
 * so the host can forward grant results.
 */
package com.common.route.permission;

import provider.BaseProvider;

import android.app.Activity;

import com.common.common.permission.PermissionCheckCallback;
import com.common.common.permission.PermissionListener;

public interface PermissionRequestProvider extends BaseProvider {
    String TAG = "COM-PermissionRequestManager";

    void checkRequestPermission(Activity activity, PermissionCheckCallback callback);

    void requestPermission(PermissionListener delegate);

    void requestPermissionWithFrequencyLimit(PermissionListener delegate);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
