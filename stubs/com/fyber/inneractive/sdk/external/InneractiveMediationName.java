package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's mediation names (the SDK is not here).
 */
public enum InneractiveMediationName {
    OTHER
}
