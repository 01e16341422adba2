package com.bytedance.sdk.openadsdk.api.banner;

/**
 * Stand-in for Pangle's banner sizes (only 320x50 is used).
 */
public class PAGBannerSize {
    public static final PAGBannerSize BANNER_W_320_H_50 = new PAGBannerSize(320, 50);

    final int width;
    final int height;

    public PAGBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
