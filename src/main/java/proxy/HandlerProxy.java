/*
 * Hooks the main thread's system message handler, and does so only once. Through reflection it
 * reads ActivityThread's handler and replaces that handler's callback with one that logs each
 * message's code and then defers to the callback that was there before. The installed flag is set
 * before the attempt, so a failed install is not retried, and any failure is only logged.
 */
package proxy;

import android.os.Handler;
import android.os.Message;

import com.common.common.utils.LogUtils;

import java.lang.reflect.Field;

/**
 * Intercepts the messages the system sends to the main thread (ActivityThread's handler): each
 * message passes a callback first, which logs it and hands it on to the handler.
 */
public class HandlerProxy {
    private static final String TAG = "COM-HandlerProxy";
    private static boolean installed = false;

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getDeclaredMethod("currentActivityThread").invoke(null);
            Field handlerField = threadClass.getDeclaredField("mH");
            handlerField.setAccessible(true);
            Handler handler = (Handler) handlerField.get(thread);
            Field callbackField = Handler.class.getDeclaredField("mCallback");
            callbackField.setAccessible(true);
            final Handler.Callback original = (Handler.Callback) callbackField.get(handler);
            callbackField.set(handler, new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    LogUtils.logDebugIfEnabled(TAG, "system message " + msg.what);
                    // Returning false lets Handler go on to its own handleMessage, so with no
                    // earlier callback every message still reaches the handler.
                    return original != null && original.handleMessage(msg);
                }
            });
            LogUtils.logDebugIfEnabled(TAG, "installed");
        } catch (Throwable e) {
            LogUtils.logDebugIfEnabled(TAG, "install failed: " + e);
        }
    }
}
