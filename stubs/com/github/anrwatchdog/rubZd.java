package com.github.anrwatchdog;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ANR watchdog library under the names the project calls (the obfuscated
 * build is not served): a thread that posts a tick to the main thread every interval and tells
 * the listener when the main thread has not run the tick within the limit.
 */
public class rubZd extends Thread {
    private final long interval;
    private final long limit;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile long tick;
    private BFFNY_2 listener;
    private boolean ignoreDebugger;

    /** Told when the main thread does not answer in time. */
    public interface BFFNY_2 {
        void onAppNotResponding();
    }

    public rubZd(long interval, long limit) {
        super("anr-watchdog");
        this.interval = interval;
        this.limit = limit;
        setDaemon(true);
    }

    /** Sets the listener. */
    public rubZd xZp(BFFNY_2 listener) {
        this.listener = listener;
        return this;
    }

    /** true: a stall while a debugger is attached is not reported. */
    public rubZd clQo(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public void run() {
        long waited = 0;
        while (!isInterrupted()) {
            if (waited == 0) {
                tick = 0;
                mainHandler.post(() -> tick = 1);
            }
            try {
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            }
            if (tick != 0) {
                waited = 0;
                continue;
            }
            waited += interval;
            if (waited >= limit) {
                if (!(ignoreDebugger && Debug.isDebuggerConnected()) && listener != null) {
                    listener.onAppNotResponding();
                }
                waited = 0;
            }
        }
    }
}
