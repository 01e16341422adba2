package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's unit controller base (the SDK is not here): it belongs to a spot.
 */
public abstract class InneractiveUnitController {
    /** Why a shown ad went into its error state. */
    public static class AdDisplayError extends Exception {
        public AdDisplayError(String message) {
            super(message);
        }
    }

    InneractiveAdSpot spot;
}
