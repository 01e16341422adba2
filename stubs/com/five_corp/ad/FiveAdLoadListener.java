package com.five_corp.ad;

/**
 * Stand-in for Five's load listener (the SDK is not here).
 */
public interface FiveAdLoadListener {
    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdLoadError(FiveAdInterface ad, FiveAdErrorCode errorCode);
}
