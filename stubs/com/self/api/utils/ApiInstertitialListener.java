package com.self.api.utils;

/**
 * Stand-in for the own-API ad SDK's interstitial listener (the game maker's SDK is not here):
 * the same events as ApiAdListener.
 */
public interface ApiInstertitialListener extends ApiAdListener {
}
