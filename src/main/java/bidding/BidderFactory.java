package bidding;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ad.model.AdConfig;
import com.pubmatic.sdk.common.base.POBPartnerConfig;

/**
 * Factory interface for creating instances of {@link BidAdapter}.
 * Each implementation is responsible for creating bidders for a specific type of {@link Bid}.
 *
 */
public interface BidderFactory<T extends Bid> extends TargetingParamsProvider {

    /**
     * Creates a new {@link BidAdapter} instance with the provided dependencies.
     *
     * @param context        Application context
     * @param request        bid request
     * @param adConfig       The ad configuration settings
     * @param partnerConfig  The partner-specific configuration, if any
     * @return The created {@link BidAdapter} instance, or {@code null} if creation failed
     */
    @Nullable
    BidAdapter<T> createBidder(@NonNull Context context, @NonNull BidRequest request, @NonNull AdConfig adConfig, @Nullable POBPartnerConfig partnerConfig);

    /**
     * Returns the appropriate {@link BidSelector} for this factory and the associated {@link Bid} type.
     *
     * @return the {@link BidSelector} for selecting the best {@link Bid}, or {@code null} if none is available
     */
    @Nullable
    BidSelector<T> getBidSelector();
}
