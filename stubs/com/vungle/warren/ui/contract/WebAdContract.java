package com.vungle.warren.ui.contract;

/**
 * Stand-in for Vungle's web (MRAID) ad contract (the SDK is not here); only named by AdQuality.
 */
public interface WebAdContract {
    interface WebAdView {
    }

    interface WebAdPresenter extends AdContract.AdvertisementPresenter {
    }
}
