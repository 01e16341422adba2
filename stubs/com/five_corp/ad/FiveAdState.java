package com.five_corp.ad;

/**
 * Stand-in for Five's ad states (the SDK is not here).
 */
public enum FiveAdState {
    NOT_LOADED, LOADING, LOADED, SHOWING, CLOSED, ERROR
}
