package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

/**
 * Stand-in for what AppLovin MAX passes to an adapter's initialize.
 */
public interface MaxAdapterInitializationParameters {
    Bundle getServerParameters();

    Boolean hasUserConsent();

    Boolean isAgeRestrictedUser();

    Boolean isDoNotSell();
}
