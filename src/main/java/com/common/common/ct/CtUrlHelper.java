package com.common.common.ct;

import android.content.Context;

import com.common.common.UserApp;

/**
 * Looks up the app's resources by type and name.
 */
public class CtUrlHelper {

    /**
     * The id of the resource, or 0 when the app has none of that name.
     */
    public static int getIdByName(String type, String name) {
        Context ctx = UserApp.curApp();
        // getIdentifier looks the name up at runtime and returns 0 for a missing name. 0 is never
        // a valid resource id.
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    /**
     * The id of a resource given as "res://type/name", or 0.
     */
    public static int getAndroidResourceIdOfURL(String url) {
        String prefix = "res://";
        if (url == null || !url.startsWith(prefix)) {
            return 0;
        }
        String[] parts = url.substring(prefix.length()).split("/", 2);
        return parts.length == 2 ? getIdByName(parts[0], parts[1]) : 0;
    }

    /**
     * The app's string of that name, or "" when it has none.
     */
    public static String getAndroidResourceString(Context ctx, String name) {
        int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
        // 0 marks a missing name, and "" is returned instead of throwing.
        return id == 0 ? "" : ctx.getString(id);
    }
}
