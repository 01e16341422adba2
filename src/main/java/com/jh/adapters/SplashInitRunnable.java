/*
 * Carries a TTHotSplash with its app and unit ids, and when run starts Pangle SDK init with a
 * SplashInitCallback that loads the splash once init succeeds.
 */
package com.jh.adapters;

class SplashInitRunnable implements Runnable {

    final TTHotSplash outer;
    final String appId;
    final String unitId;

    SplashInitRunnable(TTHotSplash outer, String appId, String unitId) {
        this.outer = outer;
        this.appId = appId;
        this.unitId = unitId;
    }

    @Override
    public void run() {
        PangleInitManager.getInstance().initSDK(outer.ctx, appId, new SplashInitCallback(this));
    }
}
