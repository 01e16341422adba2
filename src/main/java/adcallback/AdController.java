/*
 * Contract for an ad controller that loads a Bid, with a refresh interval and optional event and
 * video listeners.
 */
package adcallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.Bid;

public interface AdController {
    void setRefreshInterval(int i);

    void setListener(@Nullable AdEventListener adEventListener);


    void loadAd(@NonNull Bid bid);

    void destroy();

    void setVideoListener(@Nullable VideoEventListener videoEventListener);
}
