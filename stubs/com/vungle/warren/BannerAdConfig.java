package com.vungle.warren;

/**
 * Stand-in for Vungle's banner settings (the SDK is not here).
 */
public class BannerAdConfig {
    private AdConfig.AdSize adSize = AdConfig.AdSize.BANNER;

    public void setAdSize(AdConfig.AdSize adSize) {
        this.adSize = adSize;
    }
}
