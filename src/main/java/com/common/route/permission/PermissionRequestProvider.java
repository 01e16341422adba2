package com.common.route.permission;

import provider.BaseProvider;

import android.app.Activity;

import com.common.common.permission.DeviceInfoProvider;
import com.common.common.permission.PermissionRequest;

/**
 * Entry point for runtime permission requests routed through the provider layer.
 */
public interface PermissionRequestProvider extends BaseProvider {
    String TAG = "COM-PermissionRequestManager";

    void checkRequestPermission(Activity activity, DeviceInfoProvider deviceInfoProvider);

    void requestPermission(PermissionRequest delegate);

    /**
     * Like requestPermission, but subject to a frequency limit on how often the prompt appears.
     */
    void requestPermissionWithFrequencyLimit(PermissionRequest delegate);

    /**
     * Must be forwarded from the activity so pending requests can complete.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
