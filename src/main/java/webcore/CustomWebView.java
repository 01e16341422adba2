/*
 * A WebView with JavaScript on that, once attachActivity is given an activity implementing
 * WebViewCallback, forwards navigation, page load, error, SSL, title, alert and file-chooser
 * events to that activity.
 */
package webcore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import webhost.WebViewCallback;

/**
 * 应用内网页：开启 JS，并把页面事件转给宿主 Activity（WebViewCallback）
 */
public class CustomWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    public CustomWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public void attachActivity(Activity activity) {
        // Any other activity gets no clients at all, so the view keeps WebView's default handling.
        if (!(activity instanceof WebViewCallback)) {
            return;
        }
        final WebViewCallback callback = (WebViewCallback) activity;
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                callback.overrideUrlLoading(view, url);
                // Returning true stops the WebView loading the URL itself; the callback alone
                // decides what happens to each navigation.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                callback.onPageStarted(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                callback.onPageFinished(url);
            }

            // 新版 onReceivedError 对主框架的错误也会调到这里
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only this four-argument form is overridden, and it calls onError without saying
                // which URL failed.
                callback.onError();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // super is not called, so the load waits until the callback proceeds or cancels
                // through the handler it receives.
                callback.onSslError(handler);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                callback.updateTitle(title);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                callback.showAlert(message);
                // Confirming at once lets the page's alert() return, and true keeps WebView from
                // showing its own dialog.
                result.confirm();
                return true;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                callback.showFileChooserCallback(filePathCallback);
                // Returning true hands filePathCallback to the host, which then owns calling it
                // with the chosen files or null.
                return true;
            }
        });
    }
}
