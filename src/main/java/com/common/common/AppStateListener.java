package com.common.common;

/**
 * Told when the whole app goes to the background and comes back to the foreground.
 */
public interface AppStateListener {
    /**
     * Only the app-wide switch is reported; no activity is passed in.
     */
    void onForeground();

    void onBackground();
}
