package com.pubmatic.sdk.openwrap.core;

/**
 * Stand-in for PubMatic's ad slot (impression) of a request (obfuscated name xZp_2 kept; the SDK
 * is not here).
 */
public class xZp_2 {
}
