package com.vungle.warren.ui.presenter;

import com.vungle.warren.ui.contract.WebAdContract;

/**
 * Stand-in for Vungle's web ad presenter (the SDK is not here); only named by AdQuality.
 */
public class MRAIDAdPresenter implements WebAdContract.WebAdPresenter {
}
