package ad.net;

import android.util.Log;

/**
 * Log line of the own-API ad SDK.
 */
public final class AdLogger2 {
    public static void log(String message) {
        // Every message shares the NetAd tag, so filter logcat on that tag.
        Log.d("NetAd", message);
    }
}
