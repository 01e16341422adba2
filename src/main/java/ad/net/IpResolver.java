/*
 * Holds one process-wide result string from AddressLookup and falls back to "unknown" if no value
 * arrives within 7 s. start launches the lookup in the background and schedules the fallback.
 * Whichever of setResult or applyFallback runs first notifies the queued listeners and empties the
 * list, so each listener hears one value and a later setResult only changes result. getResult
 * turns "unknown" into "".
 */
package ad.net;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

public final class IpResolver {

    public String result;
    public final ArrayList<ResultListener> callbacks = new ArrayList<>();
    public final Object lock = new Object();

    public static final IpResolver instance = new IpResolver();

    public final void start(final Context context) {
        AdTaskQueue.runInBackground(() -> fetchResult(context));
        Runnable fallback = () -> applyFallback();
        // The handler must exist before postDelayed is called on it.
        AdTaskQueue.ensureHandler();
        AdTaskQueue.handler.postDelayed(fallback, 7000L);
    }

    /**
     * 超时保护。
     */
    private void applyFallback() {
        if (result == null) {
            result = "unknown";
            notifyCallbacks();
        }
    }

    private void setResult(String value) {
        result = TextUtils.isEmpty(value) ? "unknown" : value;
        notifyCallbacks();
    }

    private void fetchResult(Context context) {
        AddressLookup.AdIdCallback listener = new AddressLookup.AdIdCallback() {
            @Override
            public void onAdIdResult(String ip) {
                setResult(ip);
            }
        };
        AddressLookup.getAdvertisingId(context, listener);
    }

    public final String getResult() {
        if (result == null) {
            return "";
        }
        // Missing and empty lookup values are both stored as "unknown", so callers read "" for
        // either.
        return result.replace("unknown", "");
    }

    public final void notifyCallbacks() {
        synchronized (lock) {
            for (ResultListener listener : callbacks) {
                listener.onResult(getResult());
            }
            callbacks.clear();
        }
    }

    /**
     * callback.
     */
    public interface ResultListener {
        /**
         * callback method.
         *
         * @param result query result.
         */
        void onResult(String result);
    }
}
