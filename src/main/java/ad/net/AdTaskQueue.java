/*
 * Static helpers that send work either to the main looper or to a shared cached thread pool.
 */
package ad.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's tasks: on the main thread, or on a background pool.
 */
public final class AdTaskQueue {
    public static Handler handler;
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Synchronized so that two threads racing here create only one main-thread Handler.
     */
    public static synchronized void ensureHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable runs inline, before this method returns; from any other
        // thread it is only queued to run later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ensureHandler();
            handler.post(runnable);
        }
    }

    public static void runInBackground(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void submit(Runnable task) {
        executor.execute(task);
    }
}
