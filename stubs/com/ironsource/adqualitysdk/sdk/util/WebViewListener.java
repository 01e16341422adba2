package com.ironsource.adqualitysdk.sdk.util;

import android.webkit.WebView;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): what a WebViewHandler reports of its web view.
 */
interface WebViewListener {
    void handleUrl(WebView webView, String url, String data);

    void onPageFinished(WebView webView);

    void onRequest(WebView webView, String url, boolean mainFrame);

    void onMessage(WebView webView, String message);
}
