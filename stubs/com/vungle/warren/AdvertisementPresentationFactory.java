package com.vungle.warren;

/**
 * Stand-in for Vungle's presenter factory type (the SDK is not here); only named by AdQuality.
 */
public interface AdvertisementPresentationFactory {
}
