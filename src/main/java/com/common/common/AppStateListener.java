package com.common.common;

/**
 * Hears when the app goes to the background and comes back to the foreground.
 */
public interface AppStateListener {
    void onForeground();

    void onBackground();
}
