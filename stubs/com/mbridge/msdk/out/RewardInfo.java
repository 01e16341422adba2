package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's reward info given on close (the SDK is not here): whether the ad was
 * watched to the end.
 */
public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }

    @Override
    public String toString() {
        return "RewardInfo{completeView=" + completeView + "}";
    }
}
