package com.safedk.android.analytics.brandsafety.creatives;

import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

/**
 * Stand-in for SafeDK's creative info hooks (the SDK is not here): it is told of the web view's
 * loads and passes each answer through unchanged.
 */
public class CreativeInfoManager {
    public static void onResourceLoaded(String sdk, WebView webView, String url) {
    }

    public static void onWebViewPageFinished(String sdk, WebView webView, String url) {
    }

    public static WebResourceResponse onWebViewResponse(String sdk, WebView webView, String url,
                                                        WebResourceResponse response) {
        return response;
    }

    public static WebResourceResponse onWebViewResponseWithHeaders(String sdk, WebView webView,
                                                                   WebResourceRequest request,
                                                                   WebResourceResponse response) {
        return response;
    }

    public static void onOverrideUrlLoading(String sdk, WebView webView, String url, boolean overridden) {
    }

    public static void onOverrideUrlLoadingWithHeaders(String sdk, WebView webView, WebResourceRequest request,
                                                       boolean overridden) {
    }
}
