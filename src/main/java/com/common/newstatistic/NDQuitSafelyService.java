package com.common.newstatistic;

import android.content.Context;

import com.common.common.AppStateListener;
import com.common.common.utils.ProcessStateMonitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the user info records from being lost when the user leaves the app: once started, each
 * time the app goes to the background every uploader sends what it holds.
 */
class NDQuitSafelyService implements AppStateListener {
    /**
     * One service per Context key. Entries are never removed, so each key lives as long as the
     * process.
     */
    private static final Map<Context, NDQuitSafelyService> instances = new HashMap<>();

    private final Context context;
    private boolean started;

    private NDQuitSafelyService(Context context) {
        this.context = context;
    }

    static NDQuitSafelyService getInstance(Context context) {
        synchronized (instances) {
            NDQuitSafelyService service = instances.get(context);
            if (service == null) {
                service = new NDQuitSafelyService(context);
                instances.put(context, service);
            }
            return service;
        }
    }

    /**
     * The started flag keeps this listener added only once, so one trip to the background calls
     * uploadAll once.
     */
    synchronized void startService() {
        if (started) {
            return;
        }
        started = true;
        ProcessStateMonitor.getInstance(context).addListener(this);
    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
        // Sends the pending records of every uploader, not just this context's.
        StatisticsUploader.uploadAll();
    }
}
