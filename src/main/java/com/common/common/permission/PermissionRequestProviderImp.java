/*
 * Handles permission requests with two helpers that stay in fields until the system answers: a
 * PermissionHelper for batch requests and a CommonPermissionHelper for queued ones. The activity's
 * permission results must be passed to onRequestPermissionsResult. It offers them to the batch
 * helper first, then to the queue helper.
 */
package com.common.common.permission;

import android.app.Activity;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.route.permission.PermissionRequestProvider;

/**
 * requestPermission asks for the whole batch in one dialog (PermissionHelper);
 * requestPermissionWithFrequencyLimit and checkRequestPermission ask one dialog at a time and
 * leave out the permissions the user has refused for good (CommonPermissionHelper).
 */
public class PermissionRequestProviderImp implements PermissionRequestProvider {
    private static final int REQUEST_CODE = 2434;

    private PermissionHelper batchHelper;
    private CommonPermissionHelper queueHelper;

    /**
     * Asks for every permission the app declares; the callback follows the last answer.
     */
    @Override
    public void checkRequestPermission(Activity activity, final PermissionCheckCallback callback) {
        LogUtils.logDebugIfEnabled(TAG, "checkRequestPermission");
        // Asks for every permission in PermissionRegistry, with no optional ones. onGranted ends
        // the check whatever list it receives.
        queueHelper = new CommonPermissionHelper(activity, new PermissionListener() {
            @Override
            public String[] getPermissions() {
                return PermissionRegistry.getAllPermissions();
            }

            @Override
            public String[] getOptionalPermissions() {
                return null;
            }

            @Override
            public void onGranted(String[] permissions) {
                callback.onCheckFinished();
            }
        });
        queueHelper.startRequest();
    }

    @Override
    public void requestPermission(final PermissionListener delegate) {
        Activity activity = UserAppHelper.getTopAct();
        // With no top activity there is nothing to show a dialog on. The delegate gets
        // onAllGranted, whose default reports what is granted already.
        if (activity == null) {
            delegate.onAllGranted(new String[0]);
            return;
        }
        batchHelper = new PermissionHelper(activity, new PermissionCallback() {
            @Override
            public int getRequestCode() {
                return REQUEST_CODE;
            }

            @Override
            public String[] getPermissions() {
                return delegate.getPermissions();
            }

            @Override
            public void onAllGranted() {
                // On a full grant, the delegate is told every permission it asked for.
                delegate.onGranted(delegate.getPermissions());
            }

            @Override
            public void onPermissionDenied() {
                // On any denial, the default onAllGranted rechecks each permission. For example,
                // if CAMERA and LOCATION were asked and only CAMERA was allowed, the delegate gets
                // onGranted with [CAMERA].
                delegate.onAllGranted(new String[0]);
            }
        });
        batchHelper.requestPermissions();
    }

    @Override
    public void requestPermissionWithFrequencyLimit(PermissionListener delegate) {
        Activity activity = UserAppHelper.getTopAct();
        if (activity == null) {
            delegate.onAllGranted(new String[0]);
            return;
        }
        // The caller's listener goes straight to the queue helper.
        queueHelper = new CommonPermissionHelper(activity, delegate);
        queueHelper.startRequest();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A helper is dropped only when it returns true. On false it stays in place for a later
        // result.
        if (batchHelper != null && batchHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            batchHelper = null;
        } else if (queueHelper != null && queueHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            queueHelper = null;
        }
    }
}
