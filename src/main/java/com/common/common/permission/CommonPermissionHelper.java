/*
 * Requests runtime permissions one at a time from a queue that startRequest builds, and hands back
 * the denied ones once the queue is done. startRequest drops permissions that were already
 * prompted and can no longer show a dialog. It then merges the storage pair and the location pair,
 * so each pair is asked in one dialog. Every result arrives through onRequestPermissionsResult
 * under code 2433, which advances requestIndex and launches the next entry until the queue runs
 * out. Each answered permission raises a per-permission prompt count kept in SharedPreferences,
 * and grants also send an analytics event.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.common.common.utils.WelcomeBgPolicy;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.StatisticUtils;
import com.common.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CommonPermissionHelper {
    private final Activity activity;
    private final PermissionListener listener;
    // 记录拒绝的权限
    private final List<String> deniedPermissions = new ArrayList<>();
    /**
     * Position in deniedPermissions2 of the permission being asked now; handleResult increments it
     * before deciding whether to ask again.
     */
    private int requestIndex = 0;
    /**
     * Queue of permissions still to ask, in the order getPermissionsToRequest returned them, after
     * CAMERA removal and pair merging; despite the name it holds pending requests, not denials.
     */
    private final ArrayList<String> deniedPermissions2 = new ArrayList<>();


    /**
     * Key prefix for the per-permission prompt count; the full key is this prefix followed by the
     * complete permission name.
     */
    public static String requestCountPrefix = "showNum_";

    /**
     * Pair flags are captured in startRequest before merging, so requestPermission still knows
     * which members of a pair were wanted after one member was removed from the queue.
     */
    private boolean hasWriteStorage;
    private boolean hasReadStorage;
    private boolean hasFineLocation;
    private boolean hasCoarseLocation;

    public CommonPermissionHelper(@NonNull Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Returns the permission most recently passed to requestPermission, or an empty string when
     * nothing has been requested yet.
     */
    public String getLastPermission() {
        if (lastPermission != null && !TextUtils.isEmpty(lastPermission)) {
            return lastPermission;
        }
        return "";
    }

    private String lastPermission;

    /**
     * Rewinds requestIndex and lastPermission, but deniedPermissions is kept, so denials gathered
     * by an earlier run on the same instance stay in the array given to onAllGranted.
     */
    public void startRequest() {
        requestIndex = 0;
        lastPermission = "";
        //得到待申请权限
        String[] permissions = getPermissionsToRequest();
        //没有需要申请的权限
        if (permissions == null || permissions.length == 0) {
            //回调
            listener.onAllGranted(getDeniedArray());
            return;
        }

        deniedPermissions2.clear();
        deniedPermissions2.addAll(Arrays.asList(permissions));

        // While the common info page is enabled, CAMERA is not asked here even when the listener
        // lists it.
        if (WelcomeBgPolicy.isAppCommonInfoPageEnabled()) {
            deniedPermissions2.remove(Manifest.permission.CAMERA);
        }

        hasWriteStorage = deniedPermissions2.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        hasReadStorage = deniedPermissions2.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        hasFineLocation = deniedPermissions2.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        hasCoarseLocation = deniedPermissions2.contains(Manifest.permission.ACCESS_COARSE_LOCATION);

        // Example: [CAMERA, WRITE, READ] becomes [CAMERA, READ], so two dialogs instead of three,
        // and READ's turn sends both storage names. With FINE and COARSE both present, COARSE is
        // dropped and FINE's turn sends both.
        if (hasWriteStorage && hasReadStorage) {
            deniedPermissions2.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (hasFineLocation && hasCoarseLocation) {
            deniedPermissions2.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        // The queue can only be empty here when CAMERA was its sole entry and was just removed.
        if (deniedPermissions2.size() > 0) {
            requestPermission(deniedPermissions2.get(0));
        } else {
            listener.onAllGranted(getDeniedArray());
        }
    }

    /**
     * 申请权限回调
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                              @NonNull int[] grantResults) {
        log("申请权限回调回来1");
        // Only code 2433, the one requestPermission uses, belongs to this helper; returning false
        // lets the caller route other codes elsewhere.
        if (requestCode != 2433) {
            return false;
        }

        // A true result means the next queued permission was just requested, so the run is not
        // finished and false is returned. Otherwise the queue is done and the listener receives
        // the denied list, even when that list is non-empty.
        if (handleResult(permissions, grantResults)) {
            log("申请权限回调回来2");
            return false;
        }
        log("申请权限回调回来3");
        listener.onAllGranted(getDeniedArray());
        return true;
    }


    /**
     * 申请权限的回调方法
     *
     * @param permissions 请求的权限名
     * @param grantResults 授权结果集
     */
    private boolean handleResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        //记录本次申请的操作

        log("开始 doRequestPermis：" + requestIndex + "<deniedPermissions.size>" + deniedPermissions2.size());

        // Trace for a queue of two: the first callback makes the index 1, below 2, so the second
        // entry is requested. The second callback makes it 2, equal to the size, so results are
        // only recorded and false ends the run. A callback after that records nothing.
        requestIndex++;

        if (requestIndex < deniedPermissions2.size()) {
            //申请权限
            log("开始申请：" + deniedPermissions2.get(requestIndex));
            // The next dialog is launched before this callback's results are recorded;
            // grantResults still belong to the previous request.
            requestPermission(deniedPermissions2.get(requestIndex));
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    // For a merged pair both names come back in permissions, so each denied member
                    // is added on its own.
                    deniedPermissions.add(permissions[i]);
                }

                //record 用户的每次选择权限结果
                recordRequest(permissions[i], grantResults[i]);
            }
            return true;
        }
        if (requestIndex == deniedPermissions2.size()) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    deniedPermissions.add(permissions[i]);
                }

                //record 用户的每次选择权限结果
                recordRequest(permissions[i], grantResults[i]);
            }
        }
        return false;
    }

    private String[] getDeniedArray() {
        return deniedPermissions.toArray(new String[0]);
    }

    public String[] getPermissionsToRequest() {
        // PermissionUtil.filterPermissions narrows the listener's list first; a null from it is
        // returned as is, and startRequest treats it like an empty list.
        String[] permissions = PermissionUtil.filterPermissions(activity, listener.getPermissions());
        if (permissions == null) return null;
        List<String> list = new ArrayList<>(Arrays.asList(permissions));
        List<String> copyList = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            String name = list.get(i);

            boolean canRepeatLastRequest = ActivityCompat.shouldShowRequestPermissionRationale(
                    activity, name);
            int dialogCount = getRequestCount(name);

            log("canRepeatLast..>" + name + "<..>" + canRepeatLastRequest + "<>" + dialogCount);

            // A permission prompted at least once whose rationale flag is now false counts as no
            // longer promptable and is left out. A never-prompted one has count 0 and is kept,
            // because its rationale flag is also false before the first ask.
            if (dialogCount != 0 && !canRepeatLastRequest) {
                copyList.add(name);
            }
        }

        list.removeAll(copyList);
        String[] left = list.toArray(new String[0]);
        log("left..size...>" + left.length);
        return left;
    }

    /**
     * 申请权限
     * //此处按照分组作为依据
     * @param permissionName 申请的权限
     */
    private void requestPermission(String permissionName) {
        // Set before the request, so getLastPermission names the permission whose dialog was just
        // requested.
        lastPermission = permissionName;
        String newPermissionName[] = null;
        // Storage is matched by substring and location by exact name; each branch covers both members of its pair.
        if (permissionName.contains("_EXTERNAL_STORAGE")) {
            // Only WRITE wanted sends WRITE alone; only READ sends READ alone; both send READ and
            // WRITE in one call.
            if (hasWriteStorage && hasReadStorage) {
                newPermissionName = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE };
            } else if (hasWriteStorage) {
                newPermissionName = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            } else {
                newPermissionName = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE };
            }
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissionName)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissionName)) {
            if (hasCoarseLocation && hasFineLocation) {
                newPermissionName = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
            } else if (hasCoarseLocation) {
                newPermissionName = new String[] { Manifest.permission.ACCESS_COARSE_LOCATION };
            } else {
                newPermissionName = new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
            }
        } else {
            newPermissionName = new String[] { permissionName };
        }
        // Every request uses code 2433 so that onRequestPermissionsResult can recognise its own
        // callbacks.
        PermissionUtil.requestPermissions(activity, newPermissionName, 2433);
    }


    /**
     * 记录用户的申请历史
     */
    private void recordRequest(String name, int grantResult) {
        // The count grows on every recorded result, granted or denied, and getPermissionsToRequest
        // reads it back to decide what to skip.
        int count = getRequestCount(name);
        count++;
        saveRequestCount(name, count);
        // Only grants raise app_permission_agree, carrying the name and the already-incremented
        // count.
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            log("触发了app_permission_agree 权限：" + name + " dialog次数：" + count);
            HashMap<String, Object> map = new HashMap<>();
            map.put("name", name);
            map.put("count", count);
            StatisticUtils.onNewEvent("app_permission_agree", map);
        }
    }

    private int getRequestCount(String name) {
        return SharedPreferencesUtil.getInstance().getInt(requestCountPrefix + name, 0);
    }

    private void log(String s) {
        LogUtils.logDebugIfEnabled("COM-CommonPermissionHelper", s);
    }

    private void saveRequestCount(String name, int count) {
        log("记录权限弹框次数  权限：" + name + " 次数：" + count);
        SharedPreferencesUtil.getInstance().setInt(requestCountPrefix + name, count);
    }


}
