package bidding;

/**
 * Callback an ad handler reports to.
 */
public interface AdCallback {
}
