/*
 * Shows a toast on the main thread, using the application context. A call already on the main
 * thread shows it at once, and other threads post it through a handler bound to the main looper.
 * The other overloads forward to showToast with the short duration, except showWarning, which asks
 * for long, and showMessage, which passes its own flag.
 */
package com.common.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.common.common.UserAppHelper;

/**
 * Shows toasts on the main thread. A null context uses the application; the boolean asks for
 * the long duration.
 */
public class ToastHelper {
    private static final ToastHelper instance = new ToastHelper();
    /**
     * Bound to the main looper when the singleton is built, so posts from any thread run on the UI
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ToastHelper getInstance() {
        return instance;
    }

    public void showToast(final Context context, final String msg, final boolean longDuration) {
        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Even when an activity is passed, only its application context reaches the toast.
        final Context ctx = context != null ? context.getApplicationContext() : UserAppHelper.curApp();
        if (ctx == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, msg, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            mainHandler.post(show);
        }
    }

    public void showToast(Context context, String msg) {
        showToast(context, msg, false);
    }

    public void showToast(String msg) {
        showToast(null, msg, false);
    }

    public void show(Context context, String msg) {
        showToast(context, msg, false);
    }

    public void show(String msg) {
        showToast(null, msg, false);
    }

    public void showMessage(Context context, String msg, boolean longDuration) {
        showToast(context, msg, longDuration);
    }

    public void showWarning(Context context, String msg) {
        showToast(context, msg, true);
    }
}
