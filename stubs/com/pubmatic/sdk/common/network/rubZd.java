package com.pubmatic.sdk.common.network;

/**
 * Stand-in for PubMatic's network handler (obfuscated name rubZd kept; the SDK is not here). The
 * bid adapters take it to send their requests; nothing is called on it.
 */
public class rubZd {
}
