package com.safedk.android.internal.partials;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Stand-in for SafeDK's network bridge for IronSource (the SDK is not here): it passes the call
 * on to the client.
 */
public class IronSourceNetworkBridge {
    public static void WebViewClientOnReceivedError(WebViewClient client, WebView webView, int errorCode,
                                                    String description, String failingUrl) {
        client.onReceivedError(webView, errorCode, description, failingUrl);
    }
}
