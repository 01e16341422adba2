package com.common.common;

import android.app.Activity;
import android.view.View;

/**
 * Static helpers for the SDK's activities.
 */
public class BaseActivityHelper {
    /**
     * Binds this helper to the activity that it serves.
     */
    public void init(Activity act) {
        hideVirtualNavigation(act);
    }

    public static void onResume(Activity act) {
        UserApp.LogD("COM-BaseActivityHelper", "onResume " + act);
        hideVirtualNavigation(act);
    }

    public static void onPause(Activity act) {
        UserApp.LogD("COM-BaseActivityHelper", "onPause " + act);
    }

    /**
     * Hides the navigation bar; it comes back on a swipe from the edge.
     */
    public static void hideVirtualNavigation(Activity act) {
        if (act == null || act.getWindow() == null) {
            return;
        }
        act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
    }
}
