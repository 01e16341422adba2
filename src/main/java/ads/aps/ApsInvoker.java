/*
 * Forwards arguments to CallbackBase.invoke and contains IllegalArgumentException from it. In
 * debug mode that exception is rethrown, otherwise it is logged as a FATAL event. A static
 * initializer creates one instance whose constructor clears the debug flag.
 */
package ads.aps;

import com.amazon.aps.shared.analytics.APSEventSeverity;
import com.amazon.aps.shared.analytics.APSEventType;

import eventlog.ApsEventLogger;
import nativebridge.CallbackBase;

public class ApsInvoker {

    private static boolean debugEnabled;

    static {
        new ApsInvoker();
    }

    private ApsInvoker() {
        debugEnabled = false;
    }

    /**
     * Returns true only when an IllegalArgumentException was caught and logged, and false when
     * invoke completed normally. Any other exception propagates to the caller.
     */
    public static boolean invokeSafely(Object... args) {
        boolean called = false;
        try {
            CallbackBase.invoke(args);
        } catch (IllegalArgumentException e) {
            if (debugEnabled) {
                throw e;
            } else {
                ApsEventLogger.logException(APSEventSeverity.FATAL, APSEventType.EXCEPTION, "Invalid argument for calling the method", e);
                called = true;
            }
        }
        return called;
    }
}
