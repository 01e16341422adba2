/*
 * Requests a callback's permissions in a single batch and reports all-granted or denied through
 * PermissionCallback. Each result updates a per-permission prompt count and a flag saying whether
 * the system would still show the dialog. Both are kept in UserAppHelper preferences, and grants
 * also raise an analytics event.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.common.BaseActivityHelper;
import com.common.common.UserAppHelper;
import com.common.common.utils.WelcomeBgPolicy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PermissionHelper {

    /**
     * Preference key prefixes; each key is the prefix followed by the complete permission name.
     */
    public static String canResetPrefix = "canReset_";
    public static String showNumPrefix = "showNum_";
    private PermissionCallback callback;
    private Activity activity;

    public PermissionHelper(@NonNull Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        log("初始化完成");
    }

    public static void saveRequestCount(String name, int count) {
        log("记录权限弹框次数  权限：" + name + " 次数：" + count);
        UserAppHelper.setSharePrefParamIntValue(showNumPrefix + name, count);
    }

    public static void log(String s) {
        UserAppHelper.LogD("COM-PermissionHelper", s);
    }

    public static int getRequestCount(String name) {
        return UserAppHelper.getSharePrefParamIntValue(showNumPrefix + name, 0);
    }

    private void recordPermissionResult(String permission, int grantResult) {
        int dialogCount = getRequestCount(permission);
        // Read after the user has answered, so it reflects whether another dialog is still
        // possible for this permission.
        boolean canResetRequest = ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        if (dialogCount == 0) {
            //当自己App第一次申请时，一定是弹出了权限弹框，此时记下授权dialog次数（1）和该次申请后能否再次申请。
            // shouldShowRequestPermissionRationale返回为false时不记录
            log("第一次申请 一定是弹出了权限弹框");
            dialogCount += 1;
            saveRequestCount(permission, dialogCount);
            if (canResetRequest) {
                log("能否再次申请： " + canResetRequest);
                UserAppHelper.setSharePrefParamBooleanValue(canResetPrefix + permission, true);
            }

        } else {
            // Example: a first denial with rationale true gives count 1 and canReset true. A later
            // denial with rationale false sees lastCanReset true, so the count becomes 2 and
            // canReset false. Any further result sees false and the count stays at 2, because no
            // dialog could have appeared.
            boolean lastCanReset = UserAppHelper.getSharePrefParamBooleanValue(canResetPrefix + permission, false);
            log("上次记录的能再次申请： " + lastCanReset);
            //上一次申请后不被允许再次申请，此次弹框后dialogCount保持不变
            if (lastCanReset) {
                //当上一次显示的权限是可以再次申请的才记录次数
                dialogCount += 1;
                saveRequestCount(permission, dialogCount);
            }
            log("记录此次申请后能否再次申请：" + canResetRequest);
            UserAppHelper.setSharePrefParamBooleanValue(canResetPrefix + permission, canResetRequest);
        }
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            log("触发了app_permission_agree 权限：" + permission + " dialog次数：" + dialogCount);
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", permission);
            map.put("count", dialogCount);
            BaseActivityHelper.onNewEvent("app_permission_agree", map);
        }
    }

    public void requestPermissions() {
        String[] permissions = PermissionUtil.filterPermissions(activity, callback.getPermissions());

        // While the common info page is enabled CAMERA is removed; if nothing else is left,
        // onAllGranted fires without any dialog.
        if (WelcomeBgPolicy.isAppCommonInfoPageEnabled()) {
            if (permissions != null) {
                List<String> list = new ArrayList<>(Arrays.asList(permissions));
                if (list.contains(Manifest.permission.CAMERA)) {
                    list.remove(Manifest.permission.CAMERA);
                    permissions = list.toArray(new String[list.size()]);
                }
            }
        }

        // A null or empty list from filtering also goes straight to onAllGranted.
        if (permissions != null && permissions.length > 0) {
            PermissionUtil.requestPermissions(activity, permissions, callback.getRequestCode());
        } else {
            callback.onAllGranted();
        }

    }

    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        log("申请权限回调回来");
        // Other request codes return false untouched, so the caller can pass them on.
        if (requestCode == callback.getRequestCode()) {
            boolean allGranted = true;
            // Every entry is recorded even after a denial; a single denied entry is enough to
            // route to onPermissionDenied.
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    allGranted = false;
                }

                //record 用户的每次选择权限结果
                recordPermissionResult(permissions[i], grantResults[i]);
            }


            if (allGranted) {
                callback.onAllGranted();
            } else {
                callback.onPermissionDenied();
            }
            return true;
        }
        return false;
    }



}
