/*
 * Builds an AdPresenter from a context, profile id and delegate; each call creates a new
 * AdPresenterImpl and returns it as the interface.
 */
package ad.adapter;

import android.content.Context;

import androidx.annotation.NonNull;

import adcallback.AdPresenter;

import presenter.AdPresenterImpl;
import presenter.PresenterDelegate;

public final class AdAdapterFactory {

    @NonNull
    public static AdPresenter create(@NonNull final Context context, final int profileId, @NonNull final PresenterDelegate delegate) {
        AdPresenter baseRenderer;
        baseRenderer = new AdPresenterImpl(context, profileId, delegate);
        return baseRenderer;
    }
}
