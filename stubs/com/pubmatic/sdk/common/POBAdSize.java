package com.pubmatic.sdk.common;

/**
 * Stand-in for PubMatic's POBAdSize (the SDK is not here); xZp is the obfuscated 320x50 banner.
 */
public class POBAdSize {
    public static final POBAdSize xZp = new POBAdSize(320, 50);

    private final int width;
    private final int height;

    private POBAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getAdWidth() {
        return width;
    }

    public int getAdHeight() {
        return height;
    }
}
