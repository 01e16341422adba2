package com.jh.adapters;

import android.text.TextUtils;

/**
 * Creates and loads the Pubmatic ad on the UI thread once SDK init succeeds.
 */
class LoadRunnable implements Runnable {
    final InitListener initListener;

    LoadRunnable(InitListener initListener){
        this.initListener = initListener;
    }

    @Override
    public void run() {
        // An empty pid falls back to profile id 0; a non-numeric one throws, which is why it is
        // checked before init.
        int profileid = 0;
        if (!TextUtils.isEmpty(initListener.pid)) {
            profileid = Integer.parseInt(initListener.pid);
        }
        initListener.rewardedVideo.log(" profileid : " + profileid);
        //Instantiate a new rewarded ad with pre-defined profile id, and ad unit id.
        initListener.rewardedVideo.rewardedAd = com.pubmatic.sdk.rewardedad.rubZd.yqrRz(initListener.rewardedVideo.ctx
                , initListener.appId, profileid, initListener.unitId);
        // Set ad listener to perform callbacks.
        initListener.rewardedVideo.rewardedAd.iAla(initListener.rewardedVideo.listener);
        // Start loading an ad.
        initListener.rewardedVideo.rewardedAd.uWV();
    }
}
