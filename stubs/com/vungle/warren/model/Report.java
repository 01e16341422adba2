package com.vungle.warren.model;

/**
 * Stand-in for Vungle's play report model (the SDK is not here); only named by AdQuality.
 */
public class Report {
}
