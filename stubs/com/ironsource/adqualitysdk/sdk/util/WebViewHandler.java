package com.ironsource.adqualitysdk.sdk.util;

import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): watches one web view for the bridges. The stand-in puts no client of its
 * own in front of the app's (so there is no resource listener) and reports nothing to its
 * listeners by itself.
 */
final class WebViewHandler {
    private final WebView view;
    private final String name;
    private final boolean ignoreErrors;
    private final List<WebViewListener> listeners = new CopyOnWriteArrayList<>();

    private WebViewHandler(WebView view, String name, boolean ignoreErrors) {
        this.view = view;
        this.name = name;
        this.ignoreErrors = ignoreErrors;
    }

    static WebViewHandler create(WebView view, String name, boolean ignoreErrors) {
        return new WebViewHandler(view, name, ignoreErrors);
    }

    void addListener(WebViewListener listener) {
        listeners.add(listener);
    }

    void removeListener(WebViewListener listener) {
        listeners.remove(listener);
    }

    ResourceListener getResourceListener() {
        return null;
    }

    WebView getView() {
        return view;
    }

    /** Whether the page has finished loading. */
    boolean isLoaded() {
        return view.getProgress() >= 100;
    }

    void reset() {
        listeners.clear();
    }
}
