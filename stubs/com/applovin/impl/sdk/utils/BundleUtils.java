package com.applovin.impl.sdk.utils;

import android.os.Bundle;

/**
 * Stand-in for the AppLovin SDK's bundle helper: a string value, or null when the bundle is null
 * or has none.
 */
public class BundleUtils {
    public static String getString(String key, Bundle bundle) {
        return bundle != null ? bundle.getString(key) : null;
    }
}
