/*
 * Full-screen presenter: loads a Bid, shows it, and reports to a FullScreenAdListener.
 */
package adcallback;

import androidx.annotation.NonNull;

import bidding.Bid;

public interface AdPresenter {
    void setCallback(@NonNull FullScreenAdListener callback);

    void load(@NonNull Bid bid);

    void show();


    void destroy();
}
