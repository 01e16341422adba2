package com.unity3d.services.banners;

/**
 * Stand-in for Unity Ads' banner size in dp.
 */
public class UnityBannerSize {
    final int width;
    final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
