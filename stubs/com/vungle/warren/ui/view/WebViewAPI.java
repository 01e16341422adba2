package com.vungle.warren.ui.view;

/**
 * Stand-in for Vungle's web view bridge type (the SDK is not here); only named by AdQuality.
 */
public interface WebViewAPI {
    interface MRAIDDelegate {
    }
}
