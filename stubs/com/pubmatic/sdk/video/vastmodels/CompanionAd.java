package com.pubmatic.sdk.video.vastmodels;

/**
 * Stand-in for PubMatic's VAST companion ad (the SDK is not here): rendering mode and size as
 * given in the VAST attributes.
 */
public class CompanionAd {
    private String renderingMode;
    private String width;
    private String height;

    public String getRenderingMode() {
        return renderingMode;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
