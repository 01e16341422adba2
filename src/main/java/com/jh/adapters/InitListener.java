/*
 * Passed to the Pubmatic init manager; on success it posts a LoadRunnable that uses the stored
 * adapter, profile id, app id and unit id on the adapter's activity UI thread, and it ignores
 * failure.
 */
package com.jh.adapters;

import android.app.Activity;

class InitListener implements SdkInitManager.InitListener {
    final PubmaticRewardedVideo rewardedVideo;
    final String pid;
    final String appId;
    final String unitId;

    InitListener(PubmaticRewardedVideo rewardedVideo, String pid, String appId, String unitId){
        this.rewardedVideo = rewardedVideo;
        this.pid = pid;
        this.appId = appId;
        this.unitId = unitId;
    }

    @Override
    public void onInitSucceed(Object o) {
        ((Activity)rewardedVideo.ctx).runOnUiThread(new LoadRunnable(this));
    }

    @Override
    public void onInitFail(Object o) {

    }
}
