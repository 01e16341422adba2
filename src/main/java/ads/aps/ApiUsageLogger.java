/*
 * Keeps one synchronized enabled flag, which setEnabled writes and both isEnabled and isActive
 * read. logApiUsage separately reports which API family is in use, chosen by the usingAps flag, as
 * a FATAL-severity log event. It does so only while the metrics configuration enables the
 * API-usage log type.
 */
package ads.aps;

import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;
import com.amazon.device.ads.DTBMetricsConfiguration;

import eventlog.ApsEventLogger;

public class ApiUsageLogger {
    private static boolean usingAps = false;
    private static boolean enabled = false;

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static synchronized void setEnabled(boolean z) {
        enabled = z;
    }

    public static void logApiUsage() {
        // The configuration check runs on every call, so toggling the type takes effect on the
        // next call without any caching here.
        if (DTBMetricsConfiguration.getInstance().isTypeEnabled("log_api_type_usage")) {
            if (usingAps) {
                ApsEventLogger.logMessage(APSEventSeverity.FATAL, APSEventType.LOG, "API Usage : Using APS API");
            } else {
                ApsEventLogger.logMessage(APSEventSeverity.FATAL, APSEventType.LOG, "API Usage : Using DTB API");
            }
        }
    }

    public static synchronized boolean isActive() {
        return enabled;
    }
}
