package startup;

import com.common.common.UserApp;
import com.common.common.utils.LaunchTimeRecorder;

/**
 * Started by AppStartTask at the end of the application's ordered launch steps. Nothing in the
 * tree says more of what it starts: it logs how long those steps took since app_open.
 */
public class StartupInitializer {

    public static void init() {
        // Only logs the time LaunchTimeRecorder holds for app_open; nothing is started here.
        UserApp.LogD("StartupInitializer", "application start steps done in " + LaunchTimeRecorder.getInstance().getDuration("app_open") + " ms");
    }
}
