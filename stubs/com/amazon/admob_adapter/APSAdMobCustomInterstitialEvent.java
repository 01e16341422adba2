package com.amazon.admob_adapter;

/**
 * Stand-in for Amazon's AdMob custom interstitial event class (the adapter is not here); only its
 * class is named when extras are added to an AdMob request.
 */
public class APSAdMobCustomInterstitialEvent {
}
