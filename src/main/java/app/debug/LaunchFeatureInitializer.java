/*
 * Records launch-timing events through LaunchTimeRecorder, gated by a flag read once from online
 * config when the class loads. The start-style methods (init, begin, startTiming, runStep) forward
 * to logStart, and the end-style methods (end, endTiming, enableFeature) forward to logEvent. When
 * the flag is off, every call returns without recording anything.
 */
package app.debug;

import com.common.common.BaseActivityHelper;
import com.common.common.utils.LaunchTimeRecorder;
import com.common.common.utils.Util;

public class LaunchFeatureInitializer {
    public static String startTotalEvent = "dbt_start_total";
    public static String postFirstEvent = "dbt_post_first_event";
    public static String startActEvent = "dbt_startAct";
    public static String gameActEvent = "dbt_gameAct";
    public static String onlineConfigEvent = "dbt_online_config";
    public static String applicationEvent = "dbt_appliction";
    /**
     * Only the static block assigns this flag, so it stays fixed for the life of the loaded class.
     */
    private static boolean enabled;

    public static final LaunchFeatureInitializer INSTANCE = new LaunchFeatureInitializer();
    /**
     * These finals copy the event-name strings at class init, so later reassigning the public
     * non-final fields such as startTotalEvent does not change them.
     */
    public static final String FEATURE_1 = startTotalEvent;
    public static final String FEATURE_2 = applicationEvent;
    public static final String FEATURE_MAIN_GAME = startTotalEvent;
    public static final String STEP_MAIN_GAME = gameActEvent;
    public static final String ONLINE_CONFIG = onlineConfigEvent;

    static {
        // A config value of 0 leaves recording off, and any other integer turns it on; 0 is also
        // the fallback value given to toIntOrDefault.
        enabled = (Util.toIntOrDefault(BaseActivityHelper.getOnlineConfigParams("enable_dbt_performance"), 0) != 0);
    }

    public static void logEvent(String eventName) {
        if (enabled) {
            LaunchTimeRecorder.getInstance().recordEvent(eventName);
        }
    }

    public static void logStart(String eventName) {
        if (enabled) {
            LaunchTimeRecorder.getInstance().recordStart(eventName);
        }
    }

    /**
     * Starts timing the event: init, begin, startTiming and runStep are this call.
     */
    public static void init(String eventName) {
        logStart(eventName);
    }

    public static void begin(String eventName) {
        logStart(eventName);
    }

    public static void startTiming(String eventName) {
        logStart(eventName);
    }

    public static void runStep(String eventName) {
        logStart(eventName);
    }

    /**
     * Records the event against its start: end, endTiming and enableFeature are this call.
     */
    public static void end(String eventName) {
        logEvent(eventName);
    }

    public static void endTiming(String eventName) {
        logEvent(eventName);
    }

    public static void enableFeature(String eventName) {
        logEvent(eventName);
    }
}
