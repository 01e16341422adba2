package sdk.host.bridge;

/**
 * Receives host info fetched asynchronously.
 */
public interface HostInfoCallback {
    /**
     * Called with the result of a fetch started by fetchAsync.
     */
    void onResult(String result);
}
