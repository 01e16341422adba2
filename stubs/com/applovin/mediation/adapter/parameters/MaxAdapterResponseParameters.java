package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

/**
 * Stand-in for what AppLovin MAX passes to an adapter's load and show.
 */
public interface MaxAdapterResponseParameters {
    Bundle getServerParameters();

    String getThirdPartyAdPlacementId();
}
