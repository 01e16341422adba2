package com.ironsource.adqualitysdk.sdk.util;

import android.webkit.WebView;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the script put into a watched web view.
 */
final class ScriptConfig {
    private final String script;
    private final boolean enableJavaScript;

    ScriptConfig(String script, boolean enableJavaScript) {
        this.script = script;
        this.enableJavaScript = enableJavaScript;
    }

    void apply(WebView webView) {
        if (enableJavaScript) {
            webView.getSettings().setJavaScriptEnabled(true);
        }
        if (script != null && !script.isEmpty()) {
            webView.evaluateJavascript(script, null);
        }
    }
}
