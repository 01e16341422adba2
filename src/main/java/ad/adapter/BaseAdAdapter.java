package ad.adapter;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adcallback.AdPresenter;

import auction.CallbackBase;
import app.auction.LoadListener;
import app.auction.BannerZoneConfig;

import java.util.List;
import java.util.Map;

/**
 * Base class for adapters that hand the bids of an auction response to a listener.
 */
public abstract class  BaseAdAdapter extends CallbackBase {

    /**
     * Extra params to add to the ad request.
     *
     * @return key-value map of params, or {@code null}.
     */
    @Nullable
    public abstract Map<String, String> getRequestParams();

    /**
     * Bids of the current response.
     *
     * @return all bids, or {@code null} if there are none.
     */
    @Nullable
    public abstract List<BannerZoneConfig> getBids();

    /**
     * The bid selected from the current response.
     *
     * @return the selected bid, or {@code null} if there is none.
     */
    @Nullable
    public abstract BannerZoneConfig getSelectedBid();

    /**
     * Sets extra data of the request.
     *
     * @param extras extra data, may be null.
     */
    public abstract void setExtras(@Nullable Map<String, Object> extras);

    /**
     * Sets the listener that receives the load result.
     *
     * @param listener {@link AdLoadListener2}
     */
    public abstract void setListener(@NonNull AdLoadListener2 listener);

    /**
     * @return the config, {@code null} by default.
     */
    @Nullable
    public LoadListener getConfig() {
        // Adapters without a config keep this default, so callers must handle null.
        return null;
    }

    /**
     * @return the renderer for the given selection id, {@code null} by default.
     */
    @Nullable
    public AdPresenter getRenderer(@NonNull final String adSelectionId) {
        // The selection id is ignored here. Only adapters that render override this method.
        return null;
    }

    /**
     * Called on the main thread to release held resources; does nothing by default.
     */
    @MainThread
    public void release() {

    }
}
