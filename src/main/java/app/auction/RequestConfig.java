/*
 * Groups the OpenWrap request and the Android context with an optional bidder name and profile
 * info source. The request and context are fixed at construction and must be non-null; the other
 * two stay null until their setters run. Each setter overwrites any earlier value and accepts
 * null.
 */
package app.auction;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.BaseBidder;

import com.pubmatic.sdk.openwrap.core.POBRequest;

/**
 * Config of an OpenWrap bidder: the request, the bidder name and where its profile info comes from.
 */
public class RequestConfig {
    @NonNull
    private final POBRequest request;
    @NonNull
    private final Context context;
    @Nullable
    private String bidderName;
    @Nullable
    private BaseBidder.BidderInfo profileInfoSource;

    public RequestConfig(@NonNull POBRequest request, @NonNull Context context) {
        this.request = request;
        this.context = context;
    }

    public void setBidderName(@Nullable String bidderName) {
        this.bidderName = bidderName;
    }

    public void setProfileInfoSource(@Nullable BaseBidder.BidderInfo profileInfoSource) {
        this.profileInfoSource = profileInfoSource;
    }
}
