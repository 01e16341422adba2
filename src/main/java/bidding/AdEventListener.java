/*
 * Lifecycle callbacks for one ad, from load or failure through rendering, progress, impression,
 * opening, closing, expiry and completion, all expected on the main thread.
 */
package bidding;

import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.WOp_2;

@MainThread
public interface AdEventListener {
    void onAdLoaded();

    void onAdFailed(@NonNull WOp_2 error);

    /**
     * Receives the shown view and the chosen bid, which may be null.
     */
    void onAdRendered(@NonNull View current, @Nullable Bid best);

    void onAdProgress(int progress);

    void onAdImpression();

    void onAdClosed();

    void onAdOpened();

    void onAdExpired();

    void onAdCompleted();
}
