/*
 * Stateless click handler: it tries the deep link first, falls back to the click URL, and reports
 * to an optional listener whether anything opened.
 */
package ad.net;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an ad click: the deep link if one is given and can be opened, else the click URL.
 */
public final class ClickTracker {

    public static void handleClick(Context context, String deepLink, String clickUrl, String packageName, LoadListener listener) {
        // The deep link is pinned to packageName when one is given; if no app resolves it, open
        // returns false and the click URL is tried.
        boolean opened = !TextUtils.isEmpty(deepLink) && open(context, deepLink, packageName);
        if (!opened && !TextUtils.isEmpty(clickUrl)) {
            opened = open(context, clickUrl, null);
        }
        if (listener != null) {
            listener.onResult(opened, opened ? "" : "can not open url");
            listener.onComplete();
        }
    }

    private static boolean open(Context context, String url, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            NetAdSdkImpl.getInstance().getClass();
            return false;
        }
    }
}
