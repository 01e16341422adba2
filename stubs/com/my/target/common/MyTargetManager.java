package com.my.target.common;

import android.content.Context;

import standin.AdPlaceholder;

/**
 * Stand-in for myTarget's SDK manager (the SDK is not here); myTarget ads load with or without
 * it.
 */
public class MyTargetManager {
    public static void initSdk(Context context) {
        AdPlaceholder.watch(context);
    }
}
