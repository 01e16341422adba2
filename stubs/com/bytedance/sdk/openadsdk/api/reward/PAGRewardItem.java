package com.bytedance.sdk.openadsdk.api.reward;

/**
 * Stand-in for Pangle's earned reward (nothing of it is read).
 */
public class PAGRewardItem {
    PAGRewardItem() {
    }
}
