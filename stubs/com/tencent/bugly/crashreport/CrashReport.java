package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

/**
 * Stand-in for Tencent Bugly's CrashReport. Nothing is uploaded: after init an uncaught
 * exception goes to the strategy's CrashHandleCallback (type 0, Java crash), whose extras are
 * logged, and then to the handler that was there before.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    /**
     * The app id and debug flag are ignored here; Bugly uses them to register the app and set its
     * logging.
     */
    public static void initCrashReport(Context context, String appId, boolean debug, UserStrategy strategy) {
        final CrashHandleCallback callback = strategy == null ? null : strategy.callback;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                if (callback != null) {
                    StringWriter stack = new StringWriter();
                    e.printStackTrace(new PrintWriter(stack));
                    Map<String, String> extras = callback.onCrashHandleStart(0, e.getClass().getName(), String.valueOf(e.getMessage()), stack.toString());
                    Log.e(TAG, "crash extras: " + extras);
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Ignored here; Bugly attaches the user id to its reports.
     */
    public static void setUserId(String userId) {
    }

    public static void setAllThreadStackEnable(Context context, boolean crashEnable, boolean anrEnable) {
    }

    /**
     * Only logged here; Bugly uploads the caught exception.
     */
    public static void postCatchedException(Throwable e) {
        Log.w(TAG, "catched exception", e);
    }

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
        }

        public void setDeviceModel(String model) {
        }

        public void setDeviceID(String deviceId) {
        }

        public void setEnableCatchAnrTrace(boolean enable) {
        }

        public void setEnableRecordAnrMainStack(boolean enable) {
        }

        public void setCrashHandleCallback(CrashHandleCallback callback) {
            this.callback = callback;
        }
    }
}
