/*
 * Static permission helpers: one keeps only the permissions the activity lacks, the other asks the
 * system for them.
 */
package com.common.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    /**
     * The permissions not granted yet; null for null.
     */
    public static String[] filterPermissions(Activity activity, String[] permissions) {
        if (permissions == null) {
            return null;
        }
        List<String> left = new ArrayList<>();
        for (String name : permissions) {
            // Needs API 23. An empty input gives an empty array.
            if (activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                left.add(name);
            }
        }
        return left.toArray(new String[0]);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 nothing is asked, so no result callback follows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
}
