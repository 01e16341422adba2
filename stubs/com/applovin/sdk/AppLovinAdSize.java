package com.applovin.sdk;

/**
 * Stand-in for the AppLovin SDK's legacy ad sizes (only the banner is used).
 */
public class AppLovinAdSize {
    public static final AppLovinAdSize BANNER = new AppLovinAdSize(50);

    private final int height;

    private AppLovinAdSize(int height) {
        this.height = height;
    }

    /** Height in dp. */
    public int getHeight() {
        return height;
    }
}
