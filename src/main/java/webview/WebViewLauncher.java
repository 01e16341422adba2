package webview;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens a web page (a partner's privacy policy) in the in-app web page,
 * com.common.webview.BaseWebViewActivity (extras "url" and "title"). It is named, not referenced,
 * so that the GDPR pages do not wait for that activity's own joins.
 */
public class WebViewLauncher {
    public static void open(Activity activity, String url, String title) {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.common.webview.BaseWebViewActivity");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }
}
