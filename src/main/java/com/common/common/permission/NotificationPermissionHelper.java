/*
 * Asks for the notification permission on Android 13 and later, choosing the method by the app's
 * target SDK. The request happens only when POST_NOTIFICATIONS is not granted and no rationale is
 * due. Apps targeting 33 or higher then get the runtime dialog, and lower targets create a
 * notification channel instead. Older devices only log.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.common.utils.LogUtils;

public class NotificationPermissionHelper {

    public static String logTag = "NotificationHelper";

    public static void requestNotificationPermission(Activity activity) {
        // Stays false below API 33; it is only read inside the API 33 branch.
        boolean isTargetSdk33 = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            isTargetSdk33 = activity.getApplication().getApplicationInfo().targetSdkVersion >=
                    Build.VERSION_CODES.TIRAMISU;
        }

        boolean isVersion13 = Build.VERSION.SDK_INT >= 33;


        if (isVersion13) {
            // A true rationale flag means the user declined once and may be asked again; that case
            // falls through without any request.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                            .POST_NOTIFICATIONS)) {
                if (isTargetSdk33) {
                    //调用正常的请求权限方法
                    requestPostNotifications(activity);
                    LogUtils.logDebugIfEnabled(logTag, "当前满足申请权限的条件，使用正常权限申请的方式处理");
                } else {
                    // Apps targeting below 33 cannot request this permission at runtime; the
                    // system shows its own notification prompt when such an app creates its first
                    // channel.
                    createNotificationChannel2(activity);
                    LogUtils.logDebugIfEnabled(logTag, "当前满足申请权限的条件，部署版本较低，使用通知渠道方式开启");
                }

            }
        } else {
            LogUtils.logDebugIfEnabled(logTag, "当前不满足申请权限的条件");
        }
    }

    private static void createNotificationChannel2(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channel id and visible name are the same string, so repeated calls target a single
            // channel.
            CharSequence name = "NOTICIFICATION_ACTIVATE";
            String description = "";

            NotificationChannel channel = new NotificationChannel(name.toString(), name, NotificationManager
                    .IMPORTANCE_DEFAULT);
            channel.setDescription(description);

            NotificationManager notificationManager = activity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public static void requestPostNotifications(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            // -1 is PackageManager.PERMISSION_DENIED; request code 100 differs from the 2433 used
            // by CommonPermissionHelper.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == -1 &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission
                            .POST_NOTIFICATIONS)) {
                ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.POST_NOTIFICATIONS }
                        , 100);
            }
        }
    }


}
