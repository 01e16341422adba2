package presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import adcallback.FullScreenAdListener;
import bidding.Bid;

/**
 * Renders a loaded full-screen bid for an AdPresenterImpl.
 */
public interface PresenterDelegate {
    /**
     * AdPresenterImpl calls this only once a bid is loaded and a listener is set.
     */
    void present(@NonNull Context context, int profileId, @NonNull Bid bid, @NonNull FullScreenAdListener listener);
}
