package com.applovin.sdk;

import java.util.Map;

/**
 * Stand-in for the AppLovin SDK's reward-validation callbacks (the stand-in has no reward server,
 * so it reports every completed view as verified).
 */
public interface AppLovinAdRewardListener {
    void userRewardVerified(AppLovinAd ad, Map<String, String> response);

    void userOverQuota(AppLovinAd ad, Map<String, String> response);

    void userRewardRejected(AppLovinAd ad, Map<String, String> response);

    void validationRequestFailed(AppLovinAd ad, int responseCode);
}
