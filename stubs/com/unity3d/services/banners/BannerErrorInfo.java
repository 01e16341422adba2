package com.unity3d.services.banners;

/**
 * Stand-in for Unity Ads' banner error.
 */
public class BannerErrorInfo {
    public String errorMessage;

    public BannerErrorInfo(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
