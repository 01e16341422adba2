package com.applovin.mediation.adapter.parameters;

/**
 * Stand-in for what AppLovin MAX passes to an adapter's signal collection (nothing of it is read).
 */
public interface MaxAdapterSignalCollectionParameters {
}
