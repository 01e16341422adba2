/*
 * Loads SharedPreferences off the caller's thread. Each loadPrefs call wraps a PrefsTask in a
 * FutureTask and queues it on this loader's single background thread. Loads therefore run one at a
 * time in submission order. Callers block only when they call get on the returned Future.
 */
package com.common.newstatistic;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

class PrefsLoader {
    private final Executor executor = Executors.newSingleThreadExecutor();

    public PrefsLoader() {
    }

    public Future<SharedPreferences> loadPrefs(Context context, String name) {
        Callable<SharedPreferences> command = new PrefsTask(context, name);
        FutureTask<SharedPreferences> task = new FutureTask<>(command);
        // Returning the FutureTask itself lets callers wait on the same object the executor runs.
        this.executor.execute(task);
        return task;
    }

    private static class PrefsTask implements Callable<SharedPreferences> {
        private final Context context;
        private final String prefsName;

        public PrefsTask(Context context, String prefsName) {
            this.context = context;
            this.prefsName = prefsName;
        }

        @Override
        public SharedPreferences call() {
            // Mode 0 is Context.MODE_PRIVATE.
            return context.getSharedPreferences(this.prefsName, 0);
        }
    }
}
