/*
 * Copies the permission names from ReplaceManagerTemplate's shared set into a new array, in the
 * set's iteration order.
 */
package com.common.common.permission;

import java.util.Set;

public class PermissionRegistry {


    public static String[] getAllPermissions() {
        Set<String> sets = ReplaceManagerTemplate.getInstance().getPermissions();

        String[] permissions = new String[sets.size()];
        sets.toArray(permissions);

        return permissions;
    }
}
