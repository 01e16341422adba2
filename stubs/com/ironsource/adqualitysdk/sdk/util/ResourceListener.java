package com.ironsource.adqualitysdk.sdk.util;

import android.webkit.WebViewClient;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): a web view client that stands in front of the app's own client.
 */
interface ResourceListener {
    WebViewClient getDelegate();
}
