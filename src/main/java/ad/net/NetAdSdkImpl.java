package ad.net;

/**
 * State of the own-API ad SDK: whether it is initialised, its app id, channel and test switch.
 */
public final class NetAdSdkImpl {
    private static final NetAdSdkImpl INSTANCE = new NetAdSdkImpl();

    /**
     * volatile makes this flag seen across threads; the other fields have no such guarantee.
     */
    public volatile boolean initialized;
    public String appId;
    public String channel;
    public boolean testAdEnabled;

    public static NetAdSdkImpl getInstance() {
        return INSTANCE;
    }
}
