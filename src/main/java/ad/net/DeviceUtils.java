/*
 * Static device probes for the offer request. Only userAgent keeps state, a lazily cached system
 * property.
 */
package ad.net;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

/**
 * Device facts for the offer request.
 */
public final class DeviceUtils {
    private static String userAgent;

    /**
     * Caches http.agent on the first call; if the property is null, the field stays null and is
     * read again on the next call.
     */
    public static void prepare() {
        if (userAgent == null) {
            userAgent = System.getProperty("http.agent");
        }
    }

    public static String userAgent() {
        prepare();
        return userAgent == null ? "" : userAgent;
    }

    // 网络类型: wifi / mobile / none
    public static String networkType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "none";
            }
            // Any connected type other than Wi-Fi, Ethernet included, reports as mobile.
            return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
        } catch (Exception e) {
            return "none";
        }
    }

    // 剩余内存 (MB)
    public static long remainingMemory() {
        Runtime runtime = Runtime.getRuntime();
        // Unused heap headroom: the maximum minus the used part (total minus free). Example: max
        // 512 MB, total 200 MB and free 50 MB give 362.
        return (runtime.maxMemory() - runtime.totalMemory() + runtime.freeMemory()) / (1024 * 1024);
    }

    public static String storageState(Context context) {
        return Environment.getExternalStorageState();
    }
}
