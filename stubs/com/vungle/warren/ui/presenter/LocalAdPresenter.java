package com.vungle.warren.ui.presenter;

import com.vungle.warren.ui.contract.LocalAdContract;

/**
 * Stand-in for Vungle's video ad presenter (the SDK is not here); only named by AdQuality.
 */
public class LocalAdPresenter implements LocalAdContract.LocalPresenter {
}
