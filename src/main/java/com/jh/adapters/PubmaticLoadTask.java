/*
 * Builds and loads the Pubmatic interstitial on the UI thread after SDK init. It stores the ad in
 * the adapter's interstitial field and attaches the adapter's listener, so load results reach the
 * adapter's notify methods.
 */
package com.jh.adapters;

import android.text.TextUtils;

import pubmatic.PubmaticInterstitial;

class PubmaticLoadTask implements Runnable {
    final PubmaticInitCallback initCallback;

    PubmaticLoadTask(PubmaticInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    @Override
    public void run() {
        // An empty pid gives profile id 0; otherwise it is parsed, so "1234" becomes 1234.
        int profileid = 0;
        if (!TextUtils.isEmpty(initCallback.pid)) {
            profileid = Integer.parseInt(initCallback.pid);
        }

        initCallback.adapter.log( " profileid : " + profileid);

        initCallback.adapter.interstitial = new PubmaticInterstitial(initCallback.adapter.ctx,initCallback.appId, profileid, initCallback.unitId);
        initCallback.adapter.interstitial.setListener(initCallback.adapter.listener);
        initCallback.adapter.interstitial.loadAd();
    }
}
