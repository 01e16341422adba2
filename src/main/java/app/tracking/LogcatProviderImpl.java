/*
 * Exposes the logcat overlay and its ping and test-mode checks through the LogcatProvider route.
 * Every call looks up the current top activity through ProcessStateMonitor and gets the LogcatUtil
 * instance for that activity. The show and hide calls move onto the activity's UI thread, while
 * the ping and test-mode calls run on the caller's thread.
 */
package app.tracking;

import android.app.Activity;

import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtils;
import com.common.common.utils.ProcessStateMonitor;
import com.common.route.logcat.LogcatManagerCallback;
import com.common.route.logcat.LogcatProvider;

/**
 * 日志
 */
public class LogcatProviderImpl implements LogcatProvider {
    @Override
    public void showLogcatView() {
        log("showLogcatView");
        // The activity is final so the Runnable can capture it; init then runs on that activity's
        // UI thread whatever thread called this.
        final Activity activity = ProcessStateMonitor.getInstance(UserAppHelper.curApp()).getTopActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.common.common.utils.logcat.LogcatUtil.getInstance(activity).init();
            }
        });
    }

    @Override
    public void hideLogcatView() {
        // Hiding looks up the top activity again rather than reusing the one used for showing, so
        // it targets whatever is on top now.
        final Activity activity = ProcessStateMonitor.getInstance(UserAppHelper.curApp()).getTopActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                com.common.common.utils.logcat.LogcatUtil.getInstance(activity).finish();
            }
        });
    }

    @Override
    public void initPing() {
        // Only logs; no ping is started here, and getPingResult reads whatever LogcatUtil already
        // holds.
        log("initPing");
    }

    @Override
    public boolean getPingResult() {
        log("getPingResult");
        boolean result = com.common.common.utils.logcat.LogcatUtil.getInstance(ProcessStateMonitor.getInstance(UserAppHelper.curApp()).getTopActivity()).getPingResult();
        log("getPingResult---result:" + result);
        return result;
    }

    @Override
    public void gameCheckTestMode(LogcatManagerCallback logcatManagerCallback) {
        log("gameCheckTestMode");
        com.common.common.utils.logcat.LogcatUtil.getInstance(ProcessStateMonitor.getInstance(UserAppHelper.curApp()).getTopActivity()).gameCheckTestMode(logcatManagerCallback);
    }

    private void log(String msg) {
        LogUtils.logDebugIfEnabled("COM-LogcatProvider", msg);
    }
}
