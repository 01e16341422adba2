package com.ironsource.adqualitysdk.sdk.util;

import java.util.List;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): an object whose methods the scripts call by name.
 */
interface UrlInterceptor {
    Object invoke(String method, List<Object> args, CallContext context);
}
