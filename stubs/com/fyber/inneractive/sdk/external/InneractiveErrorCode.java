package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's request error codes (the SDK is not here).
 */
public enum InneractiveErrorCode {
    CONNECTION_ERROR, CONNECTION_TIMEOUT, NO_FILL, INVALID_INPUT, SDK_NOT_INITIALIZED
}
