package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's ad spot manager (the SDK is not here): it makes spots.
 */
public class InneractiveAdSpotManager {
    private static final InneractiveAdSpotManager INSTANCE = new InneractiveAdSpotManager();

    public static InneractiveAdSpotManager get() {
        return INSTANCE;
    }

    public InneractiveAdSpot createSpot() {
        return new InneractiveAdSpot();
    }
}
