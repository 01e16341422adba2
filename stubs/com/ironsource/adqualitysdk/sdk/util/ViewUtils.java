package com.ironsource.adqualitysdk.sdk.util;

import android.view.View;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): view helpers.
 */
final class ViewUtils {
    static boolean isAttached(View view) {
        return view != null && view.isAttachedToWindow();
    }
}
