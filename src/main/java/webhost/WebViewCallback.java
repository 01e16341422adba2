/*
 * Lets CustomWebView hand page events to its host activity: navigation, SSL errors, file choosers,
 * page starts and finishes, errors, alerts and titles.
 */
package webhost;

import android.net.Uri;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * CustomWebView 把页面事件回调给宿主 Activity
 */
public interface WebViewCallback {
    void overrideUrlLoading(WebView webView, String url);

    void onSslError(SslErrorHandler handler);

    void showFileChooserCallback(ValueCallback<Uri[]> filePathCallback);

    void onError();

    void onPageFinished(String url);

    void onPageStarted(String url);

    void showAlert(String msg);

    void updateTitle(String title);
}
