package com.pubmatic.sdk.common.network;

/**
 * Stand-in for PubMatic's POBHttpRequest (the SDK is not here): the request type a builder makes.
 */
public class POBHttpRequest {
}
