package com.vungle.warren.ui.contract;

/**
 * Stand-in for Vungle's local (video) ad contract (the SDK is not here); only named by AdQuality.
 */
public interface LocalAdContract {
    interface LocalView {
    }

    interface LocalPresenter extends AdContract.AdvertisementPresenter {
    }
}
