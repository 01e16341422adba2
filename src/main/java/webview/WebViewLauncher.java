package webview;

import android.app.Activity;
import android.content.Intent;

import com.common.webview.BaseWebViewActivity;

/**
 * Opens a web page (a partner's privacy policy) in the in-app web page,
 * com.common.webview.BaseWebViewActivity (extras "url" and "title").
 */
public class WebViewLauncher {
    public static void open(Activity activity, String url, String title) {
        Intent intent = new Intent(activity, BaseWebViewActivity.class);
        intent.putExtra(BaseWebViewActivity.URL_KEY, url);
        intent.putExtra(BaseWebViewActivity.TITLE_KEY, title);
        // Started from the given activity, so no new-task flag is needed and the page opens in
        // that activity's task.
        activity.startActivity(intent);
    }
}
