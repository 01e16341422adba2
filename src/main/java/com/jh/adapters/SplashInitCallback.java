/*
 * Receives the Pangle SDK init result for a SplashInitRunnable and, on success, loads the splash
 * for its unit id; a failed init does nothing.
 */
package com.jh.adapters;

class SplashInitCallback implements SdkInitManager.InitListener {

    final SplashInitRunnable owner;

    SplashInitCallback(SplashInitRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onInitSucceed(Object o) {
        owner.outer.loadSplash(owner.unitId);
    }

    @Override
    public void onInitFail(Object o) {
    }
}
