package com.vungle.warren.ui.view;

/**
 * Stand-in for Vungle's native ad view type (the SDK is not here); only named by AdQuality.
 */
public class VungleNativeView {
}
