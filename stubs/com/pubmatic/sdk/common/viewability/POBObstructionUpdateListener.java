package com.pubmatic.sdk.common.viewability;

/**
 * Stand-in for PubMatic's POBObstructionUpdateListener (the SDK is not here): the type MRAID view
 * callbacks extend.
 */
public interface POBObstructionUpdateListener {
}
