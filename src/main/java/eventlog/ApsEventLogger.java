/*
 * Formats each event as severity/type: message under one tag. Plain messages go out at warning
 * priority whatever their severity; exceptions go out at error priority with the stack trace.
 */
package eventlog;

import android.util.Log;

import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;

/**
 * Logs APS events (severity, type, message) to Logcat.
 */
public class ApsEventLogger {
    private static final String TAG = "ApsEventLogger";

    public static void logMessage(APSEventSeverity severity, APSEventType type, String message) {
        Log.w(TAG, severity + "/" + type + ": " + message);
    }

    public static void logException(APSEventSeverity severity, APSEventType type, String message, Throwable e) {
        Log.e(TAG, severity + "/" + type + ": " + message, e);
    }
}
