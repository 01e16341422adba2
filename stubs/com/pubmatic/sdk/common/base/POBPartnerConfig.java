package com.pubmatic.sdk.common.base;

/**
 * Stand-in for PubMatic's POBPartnerConfig (the SDK is not here): the partner config type.
 */
public interface POBPartnerConfig {
}
