package com.common.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.common.common.AppStateListener;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tracks the process's activities once its lifecycle callbacks are registered: the activity
 * resumed last, and whether any activity is started. Listeners hear when the app goes to the
 * background (no started activity left) and comes back.
 */
public class ProcessStateMonitor {
    private static ProcessStateMonitor instance;

    /**
     * Copy-on-write, so a listener can be added while a notice is going through the list.
     */
    private final List<AppStateListener> listeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> topActivity = new WeakReference<>(null);
    // Activities started since the callbacks were registered; one started earlier is not
    // counted, so its stop does not count either.
    private final Set<Integer> started = new HashSet<>();
    private boolean background = false;

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // A new activity counts as top even before it resumes.
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Keyed by identity hash, so each instance counts once whatever its equals does, and a
            // repeated start adds nothing.
            started.add(System.identityHashCode(activity));
            // Foreground is reported only on the first start after a background notice, never on
            // the first launch, since background starts false.
            if (started.size() == 1 && background) {
                background = false;
                for (AppStateListener listener : listeners) {
                    listener.onForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            topActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Background is reported only when a counted activity stops and none is left; an
            // uncounted activity's stop changes nothing.
            if (started.remove(System.identityHashCode(activity)) && started.isEmpty() && !background) {
                background = true;
                for (AppStateListener listener : listeners) {
                    listener.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Cleared only if the destroyed activity is still top, so one that resumed later keeps
            // its place.
            if (topActivity.get() == activity) {
                topActivity = new WeakReference<>(null);
            }
        }
    };

    private ProcessStateMonitor() {
    }

    /**
     * Nothing is tracked until the callbacks from getLifecycleCallbacks are registered with the
     * Application.
     */
    public static synchronized ProcessStateMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new ProcessStateMonitor();
        }
        return instance;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return callbacks;
    }

    public void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public boolean isInBackground() {
        return background;
    }

    /**
     * Null when no activity is alive.
     */
    public Activity getTopActivity() {
        return topActivity.get();
    }
}
