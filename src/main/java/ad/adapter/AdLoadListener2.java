package ad.adapter;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.WOp_2;

/**
 * Receives the result of an ad load, on the main thread.
 */
@MainThread
public interface AdLoadListener2 {

    /**
     * Called when a usable response has been received.
     *
     * @param partnerId id of the received response.
     */
    void onLoaded(@Nullable final String partnerId);

    /**
     * Called when the load failed.
     *
     * @param error Cause of ad load failure.
     */
    void onError(@NonNull WOp_2 error);
}
