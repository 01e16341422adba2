package com.vungle.warren.model;

/**
 * Stand-in for Vungle's placement model (the SDK is not here), read by AdQuality.
 */
public class Placement {
    private boolean incentivized;

    public boolean isIncentivized() {
        return incentivized;
    }
}
