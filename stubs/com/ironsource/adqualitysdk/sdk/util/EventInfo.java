package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): an event record the scripts fill.
 */
final class EventInfo {
}
