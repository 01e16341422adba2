package exposure;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import timeout.MainThreadRunner;

/**
 * A listener for tracking exposure changes of a view based on its visibility and focus state.
 * This class implements {@link ViewTreeObserver.OnGlobalLayoutListener},
 * {@link ViewTreeObserver.OnScrollChangedListener}, {@link ViewTreeObserver.OnWindowFocusChangeListener}
 * and {@link View.OnAttachStateChangeListener}.
 */
public class ExposureTracker implements ViewTreeObserver.OnGlobalLayoutListener,
        ViewTreeObserver.OnScrollChangedListener, ViewTreeObserver.OnWindowFocusChangeListener,
        View.OnAttachStateChangeListener {

    /**
     * Listener to be notified when view's exposure changes.
     */
    @Nullable
    private ExposureChangeListener listener;

    /**
     * The view to track for exposure changes.
     */
    @NonNull
    private View trackedView;

    /**
     * Indicates whether the view is currently exposed or not.
     */
    private boolean exposed;

    /**
     * The minimum visible percentage of the view to be considered as exposed.
     */
    private float threshold;

    /**
     * Flag for whether to continue tracking layout change events.
     */
    private boolean layoutTracking;

    /**
     * Callback interface for receiving notifications about changes in exposure status.
     */
    public interface ExposureChangeListener {

        /**
         * Called when the exposure status of the tracked view changes.
         *
         * @param isExposed {@code true} if the view is exposed; {@code false} otherwise.
         */
        void onExposureChanged(boolean isExposed);
    }

    /**
     * Constructor for ExposureTracker.
     *
     * @param view the view to track for exposure.
     */
    public ExposureTracker(@NonNull View view) {
        // Focus, layout and scroll listeners are only registered on attach. A view already
        // attached when this is constructed gets none of them until it is detached and attached
        // again.
        this.trackedView = view;
        this.exposed = false;
        this.layoutTracking = false;
        view.addOnAttachStateChangeListener(this);
    }

    /**
     * Checks and updates the exposure state.
     */
    private void checkExposure() {
        // Exposure needs both enough visibility and window focus. Losing focus alone reports not
        // exposed. Until setThreshold is called the threshold is 0, and a value exactly at the
        // threshold counts as exposed.
        boolean isExposed = MainThreadRunner.getVisiblePercentage(trackedView) >= threshold
                && trackedView.hasWindowFocus();
        // The listener only hears changes, not repeats. The state is updated even with no listener
        // set, so a listener set later hears only later changes.
        if (exposed != isExposed) {
            if (listener != null) {
                listener.onExposureChanged(isExposed);
            }
            exposed = isExposed;
        }
    }

    /**
     * Registers the global layout and scroll changed listeners to the view's observer to monitor layout changes.
     */
    private void registerLayoutListeners() {
        // Adding to or removing from an observer that is no longer alive throws
        // IllegalStateException, so each call is guarded.
        if (trackedView.getViewTreeObserver().isAlive()) {
            trackedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
            trackedView.getViewTreeObserver().addOnScrollChangedListener(this);
        }
    }

    /**
     * Unregisters the global layout and scroll changed listeners to stop monitoring layout changes.
     */
    private void unregisterLayoutListeners() {
        if (trackedView.getViewTreeObserver().isAlive()) {
            trackedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            trackedView.getViewTreeObserver().removeOnScrollChangedListener(this);
        }
    }

    /**
     * Registers the focus change listener to the view's observer to monitor window focus changes.
     */
    private void registerFocusListener() {
        if (trackedView.getViewTreeObserver().isAlive()) {
            trackedView.getViewTreeObserver().addOnWindowFocusChangeListener(this);
        }
    }

    /**
     * Unregisters the focus change listener to stop monitoring window focus changes.
     */
    private void unregisterFocusListener() {
        if (trackedView.getViewTreeObserver().isAlive()) {
            trackedView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        }
    }

    /**
     * Sets the flag to enable or disable global layout and scroll change tracking.
     * @param layoutTracking flag indicating whether to monitor layout changes.
     */
    public void setLayoutTracking(boolean layoutTracking) {
        // Read only on attach, so changing it while attached takes effect on the next attach.
        this.layoutTracking = layoutTracking;
    }

    /**
     * Sets the threshold for exposure visibility.
     * This value represents the minimum visibility required for the view to be considered exposed.
     *
     * @param threshold minimum visibility for the view.
     */
    public void setThreshold(float threshold) {
        // Compared with >=, so a view exactly at the threshold counts as exposed.
        this.threshold = threshold;
    }

    /**
     * Cleans up the resources by unregistering listeners.
     */
    public void release() {
        // Also removes the attach listener, so a later attach registers nothing again. The exposed
        // state is not reset and the listener is not notified.
        unregisterLayoutListeners();
        unregisterFocusListener();
        trackedView.removeOnAttachStateChangeListener(this);
    }

    @Override
    public void onGlobalLayout() {
        checkExposure();
    }

    @Override
    public void onScrollChanged() {
        checkExposure();
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        registerFocusListener();
        if (layoutTracking) {
            registerLayoutListeners();
        }
        checkExposure();
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        unregisterLayoutListeners();
        unregisterFocusListener();
        // Rechecked after the listeners are removed, so the listener can hear a change caused by
        // the detach.
        checkExposure();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        checkExposure();
    }

    /**
     * Sets the listener to be notified of exposure changes.
     *
     * @param listener listener for exposure changes.
     */
    public void setOnExposureChangeWithThresholdListener(@Nullable ExposureChangeListener listener) {
        this.listener = listener;
    }
}
