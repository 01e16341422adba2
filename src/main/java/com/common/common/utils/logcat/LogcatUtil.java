/*
 * Keeps one shared instance that starts and stops a LogcatView and checks whether a fixed host
 * answers a ping through LogcatManager. The outcome sits in a static volatile flag that only ever
 * goes from false to true. Once any ping reports success, later checks pass whatever new pings
 * return. pingTest only updates the flag, gameCheckTestMode also reports it to a callback, and
 * getPingResult reads it.
 */
package com.common.common.utils.logcat;

import android.content.Context;

import androidx.annotation.Keep;

import com.common.common.utils.LogUtils;
import com.common.route.logcat.LogcatManagerCallback;

@Keep
public class LogcatUtil {
    private static String TAG = "Logcat";
    /**
     * Made on the first getInstance call; later calls return it and ignore the context they pass.
     */
    private static LogcatUtil instance;
    private Context mContext;
    private LogcatView logcatViewHelper;
    /**
     * Shared by both ping methods and never reset in this class.
     */
    private static volatile boolean pingResult = false;

    private static final String targetUrlGZ = "10.1.1.105";
    private static final String targetUrlWH = "192.168.10.9";

    private LogcatUtil(Context context) {
        mContext = context;
        logcatViewHelper = new LogcatView(context);
    }

    public static LogcatUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (LogcatUtil.class) {
                if (instance == null) {
                    instance = new LogcatUtil(context);
                }
            }
        }
        return instance;
    }

    private void log(String msg) {
        LogUtils.d(TAG, msg);
    }

    public void init() {
        log("init");
        if (logcatViewHelper != null) {
            logcatViewHelper.start();
        }
    }

    public void finish() {
        log("finish");
        if (logcatViewHelper != null) {
            logcatViewHelper.stop();
        }
    }

    public void pingTest() {
        LogUtils.d(TAG, "pingTest");
        LogcatManager.ping(targetUrlWH, new LogcatManager.PingCallback() {
            @Override
            public void onPingResult(String result) {
                LogUtils.d(TAG, "pingResult---result:" + result);
                // Only the exact string "success" counts; any other result leaves the flag as it
                // was.
                if (!pingResult && result.equals("success")) {
                    pingResult = true;
                }
            }
        });
    }

    /**
     * 检测ip地址
     */
    public void gameCheckTestMode(LogcatManagerCallback callback) {
        LogUtils.d(TAG, "gameCheckTestMode");
        LogcatManager.ping(targetUrlWH, new LogcatManager.PingCallback() {
            @Override
            public void onPingResult(String result) {
                LogUtils.d(TAG, "pingResult---result:" + result);
                if (!pingResult && result.equals("success")) {
                    pingResult = true;
                }
                // Tests the flag, not this result, so an earlier success still gives
                // onCheckSuccess after a failed ping.
                if (pingResult) {
                    callback.onCheckSuccess();
                } else {
                    callback.onCheckFail();
                }
            }
        });
    }

    public boolean getPingResult() {
        LogUtils.d(TAG, "getPingResult---pingResult:" + pingResult);
        return pingResult;
    }


}
