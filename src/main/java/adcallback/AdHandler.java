/*
 * Handler contract: prepare, request an ad for a Bid, report through an optional AdCallback,
 * destroy.
 */
package adcallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.AdCallback;
import bidding.Bid;

public interface AdHandler {

    void setCallback(@Nullable AdCallback callback);

    void prepare();

    void destroy();


    void request(@NonNull Bid bid);
}
