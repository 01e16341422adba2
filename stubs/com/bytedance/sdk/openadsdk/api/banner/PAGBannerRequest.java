package com.bytedance.sdk.openadsdk.api.banner;

/**
 * Stand-in for Pangle's banner request: the banner size.
 */
public class PAGBannerRequest {
    final PAGBannerSize size;

    public PAGBannerRequest(PAGBannerSize size) {
        this.size = size;
    }
}
