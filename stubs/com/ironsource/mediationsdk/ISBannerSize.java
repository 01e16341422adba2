package com.ironsource.mediationsdk;

/**
 * Stand-in for IronSource's banner sizes (only the 320x50 banner is used).
 */
public class ISBannerSize {
    public static final ISBannerSize BANNER = new ISBannerSize(320, 50);

    final int width;
    final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
