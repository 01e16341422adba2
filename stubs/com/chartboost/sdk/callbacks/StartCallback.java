package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.StartError;

/**
 * Stand-in for Chartboost's start callback (the SDK is not here).
 */
public interface StartCallback {
    void onStartCompleted(StartError error);
}
