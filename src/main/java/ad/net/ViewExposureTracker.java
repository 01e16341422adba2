/*
 * Tracks which registered views are on screen and reports the visible ones with their attached
 * values. track records a view in viewEntries and hooks pre-draw and global-layout listeners onto
 * the content view's ViewTreeObserver. Each such event calls scheduleDispatch, which posts
 * ExposureDispatcher on the main looper at most once per 250 ms window. The dispatcher sorts
 * entries into visible and hidden maps with ViewVisibility.isVisible and passes the visible map to
 * callback. A tick counter ages entries so views not tracked again are evicted, and clear detaches
 * everything.
 */
package ad.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

@SuppressWarnings("Convert2Lambda")
public final class ViewExposureTracker<T> {
    /**
     * Static, so it is shared by every tracker; track writes view identity hash to callback
     * identity hash here whenever a non-null value is tracked.
     */
    public static final SparseIntArray identityMap = new SparseIntArray();
    public final Handler handler;
    public final ExposureDispatcher dispatcher;
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public final ViewTreeObserver.OnPreDrawListener preDrawListener;
    /**
     * Keys are tracked views, held strongly until evicted or cleared; values are ViewEntry
     * records.
     */
    public final HashMap viewEntries;
    /**
     * Scratch list for evictStale, emptied after each pass.
     */
    public final ArrayList<View> staleViews;
    /**
     * Weak so the tracker does not keep a dead window's observer alive; attachObserver re-hooks
     * when it is cleared or no longer alive.
     */
    public WeakReference<ViewTreeObserver> observerRef;
    public ExposureCallback<T> callback;
    /**
     * True while a dispatch is posted and not yet run; run and clear reset it.
     */
    public boolean scheduled;
    /**
     * Counts track calls and stamps ViewEntry.lastSeen for aging.
     */
    public long tick = 0L;

    /**
     * Hooks an observer only if the context is an Activity; otherwise the first track call does
     * it. callback must be assigned separately.
     */
    public ViewExposureTracker(Context context) {
        staleViews = new ArrayList<>(50);
        viewEntries = new HashMap(6);
        handler = new Handler(Looper.getMainLooper());
        dispatcher = new ExposureDispatcher();
        preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                return ViewExposureTracker.this.onPreDraw();
            }
        };
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewExposureTracker.this.scheduleDispatch();
            }
        };
        // Starting from an empty reference makes attachObserver treat the tracker as unhooked.
        observerRef = new WeakReference(null);
        attachObserver(context, null);
    }

    /**
     * Does nothing while the current observer is alive. Otherwise it prefers the Activity's
     * content view, then the view's root content view, then the root itself, and adds both
     * listeners only if the chosen observer is alive.
     */
    public final void attachObserver(Context context, View view) {
        ViewTreeObserver prevObserver = (ViewTreeObserver) observerRef.get();
        if (prevObserver == null || !prevObserver.isAlive()) {
            ViewTreeObserver observer;
            View anchor1 = null;
            if (context instanceof Activity) {
                View rootView = ((Activity) context).getWindow().getDecorView();
                anchor1 = rootView.findViewById(android.R.id.content);
            }

            View anchor2 = null;
            if (view != null) {
                View rootView = view.getRootView();
                if (rootView != null) {
                    anchor2 = rootView.findViewById(android.R.id.content);
                    if (anchor2 == null) {
                        anchor2 = rootView;
                    }
                }
            }

            View anchorView;
            if (anchor1 != null) {
                anchorView = anchor1;
            } else {
                anchorView = anchor2;
            }

            if (anchorView != null) {
                observer = anchorView.getViewTreeObserver();
                if (observer.isAlive()) {
                    observerRef = new WeakReference(observer);
                    observer.addOnPreDrawListener(preDrawListener);
                    observer.addOnGlobalLayoutListener(layoutListener);
                }
            }
        }
    }

    /**
     * Returning true lets the frame draw; the call only schedules a check.
     */
    private boolean onPreDraw() {
        scheduleDispatch();
        return true;
    }

    /**
     * Coalesces bursts: however many draw or layout events occur within 250 ms, one run follows.
     */
    public final void scheduleDispatch() {
        if (!scheduled) {
            scheduled = true;
            handler.postDelayed(dispatcher, 250L);
        }
    }

    /**
     * Removes entries whose lastSeen is below threshold. Keys are collected first and removed
     * afterwards, so the map is not changed while it is being iterated.
     */
    public final void evictStale(long threshold) {
        try {
            HashMap map = viewEntries;
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                ViewEntry viewEntry = (ViewEntry) entry.getValue();
                if (viewEntry.lastSeen < threshold) {
                    staleViews.add((View) entry.getKey());
                }
            }

            ArrayList<?> arrayList = staleViews;
            Iterator iterator2 = arrayList.iterator();
            while (iterator2.hasNext()) {
                HashMap map2 = viewEntries;
                if (map2 != null) {
                    map2.remove(iterator2.next());
                }
            }

            staleViews.clear();
        } catch (Exception e) {
            NetAdSdkImpl.getInstance().getClass();
        }
    }

    /**
     * With a null obj the view is registered without replacing any stored value; with a non-null
     * obj the entry's value is set or replaced. Only a newly added view schedules a dispatch by
     * itself.
     */
    public final void track(View view, T obj) {
        if (obj == null) {
            attachObserver(view.getContext(), view);

            HashMap map = viewEntries;
            ViewEntry viewEntry = (ViewEntry) map.get(view);
            if (viewEntry == null) {
                viewEntry = new ViewEntry();
                map.put(view, viewEntry);
                scheduleDispatch();
            }

            viewEntry.lastSeen = tick;

            // every 50 calls, drop entries not seen during the last 50
            tick++;
            // On the 100th call tick becomes 100, and entries last seen before tick 50 are
            // evicted; at tick 50 the threshold is 0, so nothing is evicted.
            if (tick % 50L == 0) {
                evictStale(tick - 50L);
            }
            return;
        }

        // Records which callback was current when this view was given a value.
        SparseIntArray arr = identityMap;
        if (arr != null) {
            arr.put(
                    System.identityHashCode(view),
                    System.identityHashCode(callback)
            );
        }

        HashMap map2 = viewEntries;
        ViewEntry vh2 = (ViewEntry) map2.get(view);
        if (vh2 == null) {
            vh2 = new ViewEntry();
            vh2.value = obj;
            map2.put(view, vh2);

            scheduleDispatch();
        } else {
            vh2.value = obj;
        }

        vh2.lastSeen = tick;

        attachObserver(view.getContext(), view);

        tick++;
        if (tick % 50L == 0L) {
            evictStale(tick - 50L);
        }
    }

    /**
     * Drops all entries, detaches both listeners, drops the callback and cancels any pending run.
     * A later track call can hook again because observerRef is cleared, but callback must be set
     * again.
     */
    public final void clear() {
        try {
            viewEntries.clear();
            handler.removeMessages(0);
            scheduled = false;

            ViewTreeObserver observer = (ViewTreeObserver) observerRef.get();
            if (observer != null && observer.isAlive()) {
                observer.removeOnPreDrawListener(preDrawListener);
            }

            if (observer != null && observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(layoutListener);
            }

            observerRef.clear();
            callback = null;

            ExposureDispatcher dispatcher = this.dispatcher;
            if (dispatcher != null) {
                HashMap map = dispatcher.hiddenViews;
                if (map != null) {
                    map.clear();
                }

                Handler handler = this.handler;
                if (handler != null) {
                    handler.removeCallbacks(this.dispatcher);
                }
            }
        } catch (Exception unused) {
            NetAdSdkImpl.getInstance().getClass();
        }
    }

    /**
     * Receives a map of visible views to their values. It is the dispatcher's own map and is
     * cleared on the next run, so copy it to keep it.
     */
    public interface ExposureCallback<A> {
        void onResult(Map results);
    }

    @SuppressWarnings("Convert2Diamond")
    public final class ExposureDispatcher implements Runnable {
        public final HashMap hiddenViews = new HashMap();
        public final HashMap visibleViews = new HashMap();

        @Override
        public final void run() {
            // Reset first so events during or after this run can schedule the next one.
            scheduled = false;

            visibleViews.clear();
            hiddenViews.clear();

            HashMap map = viewEntries;
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                View view = (View) entry.getKey();

                // The value may be null for views tracked only with a null obj.
                if (ViewVisibility.isVisible(view)) {
                    NetAdSdkImpl.getInstance().getClass();
                    Object res = visibleViews;
                    Object value = (Object) (entry.getValue() != null
                            ? ((ViewEntry) entry.getValue()).value
                            : (Object) null);
                    ((Map) res).put((Object) view, value);
                } else {
                    Object res2 =
                            hiddenViews;
                    Object value =
                            (Object)
                                    (entry.getValue() != null
                                            ? ((ViewEntry) entry.getValue()).value
                                            : (Object) null);
                    ((Map) res2).put((Object) view, value);
                    NetAdSdkImpl.getInstance().getClass();
                }
            }

            // Called on every run, even when no view is visible, in which case the map is empty.
            ExposureCallback cb = callback;
            if (cb != null) {
                cb.onResult(visibleViews);
            }
        }
    }

    /**
     * Per-view record: the attached value and the tick at which the view was last tracked.
     */
    public static final class ViewEntry<B> {
        public B value;
        public long lastSeen;

        public ViewEntry() {
        }
    }
}
