package com.vungle.warren;

import com.vungle.warren.error.VungleException;

/**
 * Stand-in for Vungle's banner entry point (the SDK is not here): a playable placement gives a
 * placeholder banner view.
 */
public class Banners {
    /**
     * The size is ignored here, though the SDK checks it.
     */
    public static boolean canPlayAd(String placementId, String markup, AdConfig.AdSize size) {
        return Vungle.canPlayAd(placementId, markup);
    }

    public static VungleBanner getBanner(String placementId, String markup, BannerAdConfig config, PlayAdCallback callback) {
        if (!canPlayAd(placementId, markup, null) || Vungle.context() == null) {
            if (callback != null) {
                callback.onError(placementId, new VungleException("no banner is cached for " + placementId));
            }
            return null;
        }
        return new VungleBanner(Vungle.context(), placementId, callback);
    }
}
