package bidding;

/**
 * Marker interface for a bid request.
 */
public interface BidRequest {
}
