package com.ironsource.adqualitysdk.sdk.util;

import java.util.List;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): a named function an adapter offers to the scripts.
 */
interface Handler2 {
    Object handle(List<Object> args, CallContext context);
}
