package adcallback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import bidding.Bid;

/**
 * All callbacks here are expected on the main thread.
 */
@MainThread
public interface AdEventListener {

    void onAdLoaded();

    void onAdImpression();


    /**
     * The error is always non-null.
     */
    void onAdFailed(@NonNull com.pubmatic.sdk.common.WOp_2 pubmaticError);

    void onAdReady(Bid bid);

    /**
     * Callbacks that notifies ad has been clicked.
     */
    void onAdClicked();

    /**
     * Callbacks that notifies ad has been expired.
     */
    void onAdExpired();

    void onAdDismissed();

    void onAdOpened();
}
