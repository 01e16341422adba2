package com.bytedance.sdk.openadsdk.api.open;

/**
 * Stand-in for Pangle's app open interaction callbacks.
 */
public interface PAGAppOpenAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
