/*
 * Detects a notch once, on the first getInstance call, and keeps the result in one process-wide
 * instance, whose two flags always hold the same value. Later calls ignore the context they pass.
 * getNotchHeight reads the inset later, from a task posted to the decor view.
 */
package com.common.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The screen's notch (display cutout). A screen with one needs the status bar's margin in
 * portrait, as content can't go under it.
 */
public class ConfigHelper {
    private static ConfigHelper instance;

    public final boolean hasCutout;
    public final boolean needStatusBarMargin;

    private ConfigHelper(boolean hasCutout) {
        this.hasCutout = hasCutout;
        this.needStatusBarMargin = hasCutout;
    }

    /**
     * Synchronized, so concurrent first calls build only one instance. Whatever the first context
     * detects stays for the process.
     */
    public static synchronized ConfigHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigHelper(detectCutout(context));
        }
        return instance;
    }

    public static ConfigHelper get(Context context) {
        return getInstance(context);
    }

    /**
     * On Q and above the default display's cutout decides. On P only an Activity's root insets can
     * tell, and they are null before the window is attached, which gives false for good. Below P
     * the answer is always false.
     */
    private static boolean detectCutout(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm == null ? null : wm.getDefaultDisplay();
            return display != null && display.getCutout() != null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            return cutoutOf((Activity) context) != null;
        }
        return false;
    }

    private static DisplayCutout cutoutOf(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity.getWindow() == null) {
            return null;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets == null ? null : insets.getDisplayCutout();
    }

    /**
     * Gives the notch height (the cutout's safe inset at the top) once the window is laid out;
     * 0 without a notch.
     */
    public void getNotchHeight(final Activity activity, final NotchHeightCallback callback) {
        final View decor = activity.getWindow().getDecorView();
        // Posting defers the read until the decor view is attached and has root insets. The
        // callback then runs on the main thread.
        decor.post(new Runnable() {
            @Override
            public void run() {
                DisplayCutout cutout = cutoutOf(activity);
                callback.onComplete(cutout == null ? 0 : cutout.getSafeInsetTop());
            }
        });
    }
}
