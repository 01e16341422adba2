/*
 * Keeps one loaded bid and its listener until show hands both, with the context and profile id, to
 * the delegate that renders it. load stores the bid and reports it ready at once if a listener is
 * already set. show does nothing until both are set, and destroy clears both so a later show does
 * nothing.
 */
package presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adcallback.AdPresenter;
import adcallback.FullScreenAdListener;
import bidding.Bid;

/**
 * Full-screen presenter: keeps the loaded bid and hands it to the delegate on show.
 */
public class AdPresenterImpl implements AdPresenter {
    @NonNull
    private final Context context;
    private final int profileId;
    @NonNull
    private final PresenterDelegate delegate;
    @Nullable
    private FullScreenAdListener callback;
    @Nullable
    private Bid bid;

    public AdPresenterImpl(@NonNull Context context, int profileId, @NonNull PresenterDelegate delegate) {
        this.context = context;
        this.profileId = profileId;
        this.delegate = delegate;
    }

    @Override
    public void setCallback(@NonNull FullScreenAdListener callback) {
        this.callback = callback;
    }

    @Override
    public void load(@NonNull Bid bid) {
        this.bid = bid;
        // A listener set after load gets no ready event for the bid already stored.
        if (callback != null) {
            callback.onAdReady(bid);
        }
    }

    @Override
    public void show() {
        if (bid != null && callback != null) {
            delegate.present(context, profileId, bid, callback);
        }
    }

    @Override
    public void destroy() {
        bid = null;
        callback = null;
    }
}
