package com.ironsource.adqualitysdk.sdk.util;

import java.util.List;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): takes the ad calls the scripts make.
 */
interface AdEventHandler {
    void handle(String name, List<Object> args);
}
