package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

/**
 * Stand-in for SafeDK's touch detection (the SDK is not here): it takes the touch and does
 * nothing with it.
 */
public class DetectTouchUtils {
    public static void activityOnTouch(String sdk, MotionEvent event) {
    }

    public static void viewOnTouch(String sdk, android.view.View view, MotionEvent event) {
    }
}
