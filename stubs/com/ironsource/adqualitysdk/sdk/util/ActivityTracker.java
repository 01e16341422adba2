package com.ironsource.adqualitysdk.sdk.util;

import android.app.Activity;

import standin.AdPlaceholder;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the activity in front (the last resumed one the stand-ins have seen).
 */
final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    static ActivityTracker getInstance() {
        return INSTANCE;
    }

    Activity getCurrentActivity() {
        return AdPlaceholder.activityOf(null);
    }
}
