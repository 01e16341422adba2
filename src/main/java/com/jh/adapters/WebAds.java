package com.jh.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web views for ads whose creative is HTML markup (the AlgoriX S2S banner and interstitial).
 */
public class WebAds {

    public static class WebAdViewHelper {

        public interface WebAdViewListener {
            /** The markup has been rendered. */
            void onViewShow();

            /** The user followed a link in the ad (it opens outside the app). */
            void onViewClick();
        }

        @SuppressLint("SetJavaScriptEnabled")
        public static WebView createWebView(final Context ctx, final WebAdViewListener listener) {
            WebView webView = new WebView(ctx);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setWebViewClient(new WebViewClient() {
                private boolean shown;

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!shown) {
                        shown = true;
                        listener.onViewShow();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    listener.onViewClick();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        ctx.startActivity(intent);
                    } catch (Exception e) {
                        // no app can open the link
                    }
                    return true;
                }
            });
            return webView;
        }

        public static void loadHtml(WebView webView, String html) {
            if (webView != null) {
                webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            }
        }
    }
}
