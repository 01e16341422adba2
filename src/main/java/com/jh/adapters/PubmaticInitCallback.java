/*
 * Holds the adapter and the three ids from startRequestAd until Pubmatic SDK init answers, then
 * runs PubmaticLoadTask on the adapter's UI thread; an init failure is ignored.
 */
package com.jh.adapters;

import android.app.Activity;

class PubmaticInitCallback implements SdkInitManager.InitListener {
    final PubmaticInterstitialAdapter adapter;
    final String pid;
    final String appId;
    final String unitId;

    PubmaticInitCallback(PubmaticInterstitialAdapter adapter, String pid, String appId, String unitId) {
        this.adapter = adapter;
        this.pid = pid;
        this.appId = appId;
        this.unitId = unitId;
    }

    @Override
    public void onInitSucceed(Object o) {
        ((Activity) adapter.ctx).runOnUiThread(new PubmaticLoadTask(this));
    }

    @Override
    public void onInitFail(Object o) {

    }
}
