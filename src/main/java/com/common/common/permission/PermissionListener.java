package com.common.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A permission request: the permissions to ask for, and the answer with the granted ones.
 */
public interface PermissionListener {
    String[] getPermissions();

    String[] getOptionalPermissions();

    void onGranted(String[] permissions);

    /**
     * Called when the request is over; passes on the permissions that are granted now.
     */
    default void onAllGranted(String[] deniedPermissions) {
        Context ctx = UserAppHelper.curApp();
        List<String> granted = new ArrayList<>();
        String[] asked = getPermissions();
        if (asked != null && ctx != null) {
            for (String name : asked) {
                if (ctx.checkPermission(name, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(name);
                }
            }
        }
        onGranted(granted.toArray(new String[0]));
    }
}
