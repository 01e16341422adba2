/*
 * Reads the current app's requested permissions from the package manager through one shared
 * instance. An unknown package name is logged and gives an empty set, as does a package that
 * requests none.
 */
package com.common.common.permission;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The permissions the app declares in its manifest.
 */
public class ReplaceManagerTemplate {
    private static final ReplaceManagerTemplate instance = new ReplaceManagerTemplate();

    public static ReplaceManagerTemplate getInstance() {
        return instance;
    }

    public Set<String> getPermissions() {
        // A LinkedHashSet keeps the manifest's order and drops any duplicate names.
        Set<String> permissions = new LinkedHashSet<>();
        Context ctx = UserAppHelper.curApp();
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                permissions.addAll(Arrays.asList(info.requestedPermissions));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.logDebugIfEnabled("COM-PermissionHelper", "getPermissions: " + e);
        }
        return permissions;
    }
}
