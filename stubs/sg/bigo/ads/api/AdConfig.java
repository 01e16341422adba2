package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's init config (the SDK is not here): the app id.
 */
public class AdConfig {
    private final String appId;

    private AdConfig(String appId) {
        this.appId = appId;
    }

    /** Stand-in internal: the app id the SDK is initialised with. */
    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId);
        }
    }
}
