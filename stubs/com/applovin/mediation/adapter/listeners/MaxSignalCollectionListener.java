package com.applovin.mediation.adapter.listeners;

/**
 * Stand-in for AppLovin MAX's bidding-signal callback.
 */
public interface MaxSignalCollectionListener {
    void onSignalCollected(String signal);
}
