package sdk.host.bridge;

/**
 * Host facts an SDK asks its host app for.
 */
public interface HostInfoProvider {
    String getChannel();

    String getExtra();

    String getRegion();

    String getSessionId();

    boolean isDebug();

    /**
     * Answers through callback instead of returning a value.
     */
    void fetchAsync(HostInfoCallback callback);
}
