package com.vungle.warren.ui.view;

/**
 * Stand-in for Vungle's inner banner view type (the SDK is not here); only named by AdQuality.
 * The stand-in banner is com.vungle.warren.VungleBanner.
 */
public class VungleBannerView {
}
