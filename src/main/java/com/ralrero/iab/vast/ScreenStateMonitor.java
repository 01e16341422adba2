package com.ralrero.iab.vast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.WeakHashMap;

/**
 * This class allows creating single BroadcastReceiver for screen on/off events.
 */
public class ScreenStateMonitor {

    public interface ScreenStateListener {
        void onScreenStateChanged(boolean screenOn);
    }

    /**
     * Views are held weakly, so a collected view drops its listener without unregister. Each view
     * has one listener, and registering it again replaces the old one.
     */
    @VisibleForTesting
    public final static WeakHashMap<View, ScreenStateListener> listeners = new WeakHashMap<>();
    public static final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (ScreenStateMonitor.class) {
                // Any action other than ACTION_SCREEN_ON counts as off. The filter admits only the
                // two screen actions.
                setScreenOn(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
            }
            synchronized (listeners) {
                // Callbacks run while the listeners lock is held, so a listener must not register
                // or unregister from inside its callback, because the map is being iterated.
                for (ScreenStateListener listener : listeners.values()) {
                    listener.onScreenStateChanged(getScreenOn());
                }
            }
        }
    };
    public static final IntentFilter screenFilter = new IntentFilter();
    public static boolean screenOn;
    public static boolean initialized;

    /**
     * Check whether the screen is on, initializing the monitor if needed.
     *
     * @param context - Android context
     * @return true if screen is on, else - false
     */
    public static boolean isScreenOn2(final Context context) {
        initialize(context);
        return screenOn;
    }

    /**
     * Add {@link View} for observe screen on/off events by observer.
     *
     * @param view     - observed view
     * @param listener - screen status on/off observer
     */
    public static void register(@NonNull final View view, @NonNull final ScreenStateListener listener) {
        initialize(view.getContext());
        synchronized (listeners) {
            listeners.put(view, listener);
        }
    }

    /**
     * Remove {@link View} from list of observers for screen on/off events.
     *
     * @param view - viewer for remove
     */
    public static void unregister(@NonNull final View view) {
        if (!initialized) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(view);
        }
    }

    public static boolean getScreenOn() {
        return screenOn;
    }

    public static boolean setScreenOn(final boolean screenOn) {
        return ScreenStateMonitor.screenOn = screenOn;
    }

    public static void initialize(@NonNull final Context context) {
        synchronized (ScreenStateMonitor.class) {
            if (!initialized) {
                synchronized (ScreenStateMonitor.class) {
                    if (!initialized) {
                        // Read the current screen state and register the single receiver on the application context.
                        final PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                        //noinspection deprecation
                        screenOn = powerManager.isScreenOn();
                        // Android delivers screen on/off broadcasts only to receivers registered
                        // at runtime. The application context keeps this single receiver alive
                        // beyond any one view or activity, and it is never unregistered.
                        context
                                .getApplicationContext()
                                .registerReceiver(screenReceiver, screenFilter);
                        // This is set only after registration succeeds, so a failed attempt is
                        // retried on the next call.
                        initialized = true;
                    }
                }
            }
        }
    }

    static {
        // Initialize filter of screen broadcasts receiver.
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
    }

}
