package com.common.common.utils;

/**
 * Gets the height of the screen's notch (display cutout) in pixels, 0 when there is none.
 */
public interface NotchHeightCallback {
    /**
     * 0 is a normal result for a display with no cutout, not a failure.
     */
    void onComplete(int notchHeight);
}
