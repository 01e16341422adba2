/*
 * Bridges test-mode and ping checks to a LogcatProvider from the ServiceLocator, falling back to
 * failure results when it is absent.
 */
package app.bridge;

import com.common.route.logcat.LogcatManagerCallback;
import com.common.route.logcat.LogcatProvider;

import locator.ServiceLocator;

public class LogcatBridge {

    public static void checkTestMode(LogcatManagerCallback callback) {
        LogcatProvider logcatProvider = ServiceLocator.getInstance().getProvider(LogcatProvider.class);
        // A null callback skips the check entirely; otherwise a missing provider reports
        // onCheckFail, so the caller always hears back.
        if (callback != null) {
            if(logcatProvider != null) {
                logcatProvider.gameCheckTestMode(callback);
            } else {
                callback.onCheckFail();
            }
        }
    }

    public static boolean checkPingResult(){
        LogcatProvider logcatProvider = ServiceLocator.getInstance().getProvider(LogcatProvider.class);
        if(logcatProvider != null){
            return logcatProvider.getPingResult();
        }
        return false;
    }
}
