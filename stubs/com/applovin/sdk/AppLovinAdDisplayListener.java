package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's display callbacks.
 */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
