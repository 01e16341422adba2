package com.vungle.warren;

/**
 * Stand-in for Vungle's play settings (the SDK is not here); the placeholder plays no sound either
 * way.
 */
public class AdConfig {
    private boolean muted;

    public enum AdSize {
        BANNER
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
