package timeout;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Timeout controller.
 */
public class TimeoutHandler {

    /**
     * Listener notified when the timer fires.
     */
    public interface TimeoutListener {

        /**
         * Callback for timer timeout event.
         */
        @MainThread
        void onTimeout();

    }

    // Listener to notify timeout
    @NonNull
    private final TimeoutListener listener;

    // Timer to time tracking
    @Nullable
    private Timer timer;

    //region --- constructor ---
    public TimeoutHandler(@NonNull final TimeoutListener listener) {
        this.listener = listener;
    }
    //endregion

    // MARK:- Internal Methods
    //region --- internal methods ---

    /**
     * Creates the timer task that notifies the listener on the main thread.
     *
     * @return Timer task to schedule.
     */
    private TimerTask createTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Timer runs tasks on its own background thread; the listener is declared
                // @MainThread, so the call is handed over to the main thread.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeout();
                    }
                });
            }
        };
    }
    //endregion

    // MARK:- Public APIs
    //region --- public APIs ---

    /**
     * Method to start the timer with a time delay.
     *
     * @param delayInMillis - delay in milliseconds in which the timer will start.
     * @return - True if caller can start the timer.
     * - False if can not start the timer.
     */
    public boolean startDelayed(final long delayInMillis) {
        try {
            // Cancel timer
            stop();

            // Create new timer
            timer = new Timer();

            // Schedule timertask with delayInMillis
            timer.schedule(createTimerTask(), delayInMillis);

            return true;
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
            // A negative delay raises IllegalArgumentException, and scheduling on a cancelled
            // timer raises IllegalStateException; either way the new timer is discarded and false
            // is returned.
            POBLog.debug("POBTimeoutHandler", "Can not start timer task due to %s", e.getMessage());

            // Cancel timer
            stop();
        }

        return false;
    }

    /**
     * Method to start the repetitive timer with a time delay.
     *
     * @param repeatDelayInMillis - delay in milliseconds in which the timer will start.
     * @param intervalInMillis    - time in milliseconds in which the timer will keep repeating.
     */
    public void startPeriodic(final long repeatDelayInMillis, final long intervalInMillis) {
        try {
            // Cancel timer
            stop();

            // Create new timer
            timer = new Timer();

            // Schedule timertask with delay and interval
            timer.scheduleAtFixedRate(createTimerTask(), repeatDelayInMillis, intervalInMillis);
        } catch (IllegalArgumentException | IllegalStateException | NullPointerException e) {
            // Failures are only logged here; with no return value, a caller cannot tell whether
            // periodic timing started.
            POBLog.debug("POBTimeoutHandler", "Can not start timer task due to %s", e.getMessage());

            // Cancel timer
            stop();
        }
    }

    /**
     * Method to stop the timer.
     */
    public void stop() {
        if (timer != null) {
            // Cancelling ends the timer thread and drops any pending task, so a timeout from an
            // earlier start cannot reach the listener after stop returns.
            timer.cancel();
            timer.purge();
            // Clearing the reference makes repeated stop calls no-ops and lets the next start
            // build a fresh Timer.
            timer = null;
        }
    }
    //endregion
}
