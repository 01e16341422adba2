package com.vungle.warren.ui.view;

import com.vungle.warren.ui.contract.WebAdContract;

/**
 * Stand-in for Vungle's web ad view (the SDK is not here); only named by AdQuality.
 */
public class MRAIDAdView implements WebAdContract.WebAdView {
}
