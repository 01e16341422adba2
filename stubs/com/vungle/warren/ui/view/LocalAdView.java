package com.vungle.warren.ui.view;

import com.vungle.warren.ui.contract.LocalAdContract;

/**
 * Stand-in for Vungle's video ad view (the SDK is not here); only named by AdQuality.
 */
public class LocalAdView implements LocalAdContract.LocalView {
}
