package com.applovin.sdk;

/**
 * Stand-in for the configuration the AppLovin SDK hands back after initialising (nothing of it is
 * read).
 */
public class AppLovinSdkConfiguration {
}
