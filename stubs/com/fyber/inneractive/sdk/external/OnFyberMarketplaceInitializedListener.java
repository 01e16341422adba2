package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber Marketplace's (DT Exchange) init listener (the SDK is not here).
 */
public interface OnFyberMarketplaceInitializedListener {
    enum FyberInitStatus {
        SUCCESSFULLY, INVALID_APP_ID
    }

    void onFyberMarketplaceInitialized(FyberInitStatus status);
}
