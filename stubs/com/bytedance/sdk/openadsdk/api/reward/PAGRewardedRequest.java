package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for Pangle's rewarded request (no options are set).
 */
public class PAGRewardedRequest {
}
