package com.five_corp.ad;

/**
 * Stand-in for Five's common ad type (the SDK is not here), handed to every listener call.
 */
public interface FiveAdInterface {
}
