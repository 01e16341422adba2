package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): a device record the scripts fill.
 */
final class DeviceInfo {
}
