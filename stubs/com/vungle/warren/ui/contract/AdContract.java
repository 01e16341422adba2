package com.vungle.warren.ui.contract;

/**
 * Stand-in for Vungle's ad view/presenter contract (the SDK is not here); only named by AdQuality.
 */
public interface AdContract {
    interface AdvertisementPresenter {
        interface EventListener {
        }
    }
}
