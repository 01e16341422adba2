package com.bytedance.sdk.openadsdk.api.interstitial;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pangle's interstitial request: the extra info passed with it.
 */
public class PAGInterstitialRequest {
    private final Map<String, Object> extraInfo = new HashMap<>();

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo.clear();
        if (extraInfo != null) {
            this.extraInfo.putAll(extraInfo);
        }
    }
}
