package ad.net;

/**
 * Result of loading a VAST offer.
 */
public interface ResultCallback {
    /**
     * A single call reports both outcomes; success tells them apart.
     */
    void onResult(boolean success, AdResponse adData, String message, int errorCode);
}
