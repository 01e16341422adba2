package com.vungle.warren;

/**
 * Stand-in for Vungle's API client (the SDK is not here). AdQuality reads its static String
 * fields by reflection; the stand-in talks to no server and has none.
 */
public class VungleApiClient {
}
