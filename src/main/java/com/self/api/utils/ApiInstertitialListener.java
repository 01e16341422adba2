package com.self.api.utils;

/**
 * Events of an own-API interstitial view (the same as ApiAdListener).
 */
public interface ApiInstertitialListener extends ApiAdListener {
}
