package app.auction;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.BaseBidder;

import com.pubmatic.sdk.common.models.POBProfileInfo;
import com.pubmatic.sdk.openwrap.core.POBRequest;

import java.util.Set;

/**
 * Utility class to abstract creation of {@link com.pubmatic.sdk.openwrap.core.clQo_2} Object.
 */
public class OpenWrapLoaderFactory {

    /**
     * Create an OpenWrap loader
     *
     * @param context application or activity context reference
     * @param request {@link POBRequest} instance
     * @param profileInfo optional profile info
     * @return {@link com.pubmatic.sdk.openwrap.core.clQo_2} instance
     */
    @NonNull
    public static com.pubmatic.sdk.openwrap.core.clQo_2 createLoader(@NonNull Context context,
                                                                      @NonNull POBRequest request,
                                                                      @Nullable POBProfileInfo profileInfo) {
        RequestConfig requestConfig = new RequestConfig(request, context);
        // Every loader built here is tagged with the fixed bidder name "OpenWrap".
        requestConfig.setBidderName("OpenWrap");

        // A null profile leaves the profile source unset on the config; only a non-null profile is
        // wrapped.
        if (profileInfo != null) {
            requestConfig.setProfileInfoSource(new ProfileInfoAdapter(profileInfo));
        }
        return new com.pubmatic.sdk.openwrap.core.clQo_2(context, requestConfig);
    }

    /**
     * Exposes a {@link POBProfileInfo} as a {@link BaseBidder.BidderInfo}.
     */
    private static class ProfileInfoAdapter implements BaseBidder.BidderInfo {

        /**
         * The adapter asks this profile on every getter call rather than copying its values at
         * construction.
         */
        @NonNull
        private final POBProfileInfo profileInfo;

        ProfileInfoAdapter(@NonNull POBProfileInfo profileInfo) {
            this.profileInfo = profileInfo;
        }

        /**
         * Both getters may return null, as the interface allows.
         */
        @Nullable
        @Override
        public String getBidderName() {
            return profileInfo.WOp();
        }

        @Nullable
        @Override
        public Set<String> getKeys() {
            return profileInfo.xZp();
        }
    }
}
