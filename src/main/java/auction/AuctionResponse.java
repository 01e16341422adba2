/*
 * Immutable holder for one auction result: its id, status code, list of bids, winning bid and list
 * of server errors. Every part except the int status may be null. Fields are set once in the
 * constructor and only read through getters.
 */
package auction;

import androidx.annotation.Nullable;

import app.auction.BannerZoneConfig;

import java.util.List;

/**
 * Result of an OpenWrap auction: its id, status (1 = usable), the bids, the winner and errors.
 */
public class AuctionResponse {
    @Nullable
    private final String id;
    private final int status;
    @Nullable
    private final List<BannerZoneConfig> bids;
    /**
     * May be null even when bids is non-null, and nothing here ties it to an entry of bids.
     */
    @Nullable
    private final BannerZoneConfig winningBid;
    @Nullable
    private final List<AuctionError> errors;

    public AuctionResponse(@Nullable String id, int status, @Nullable List<BannerZoneConfig> bids,
                           @Nullable BannerZoneConfig winningBid, @Nullable List<AuctionError> errors) {
        this.id = id;
        this.status = status;
        this.bids = bids;
        this.winningBid = winningBid;
        this.errors = errors;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    @Nullable
    public List<BannerZoneConfig> getBids() {
        return bids;
    }

    @Nullable
    public BannerZoneConfig getWinningBid() {
        return winningBid;
    }

    @Nullable
    public List<AuctionError> getErrors() {
        return errors;
    }

    /**
     * An error the auction server gave.
     */
    public static class AuctionError {
        private final int code;
        @Nullable
        private final String message;

        /**
         * Each error keeps the server's numeric code and optional text unchanged.
         */
        public AuctionError(int code, @Nullable String message) {
            this.code = code;
            this.message = message;
        }

        public int getCode() {
            return code;
        }

        @Nullable
        public String getMessage() {
            return message;
        }
    }
}
