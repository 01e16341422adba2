package com.my.target.ads;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

/**
 * Stand-in for myTarget's rewarded ad (the SDK is not here); load and show are FullScreenAd's. The
 * reward comes when the video plays to the end.
 */
public class RewardedAd extends FullScreenAd<RewardedAd.RewardedAdListener> {
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(IAdLoadingError error, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    public RewardedAd(int slotId, Context context) {
        super(slotId, context);
    }

    @Override
    void onLoad(RewardedAdListener listener) {
        listener.onLoad(this);
    }

    @Override
    void onNoAd(RewardedAdListener listener, IAdLoadingError error) {
        listener.onNoAd(error, this);
    }

    @Override
    void onDisplay(RewardedAdListener listener) {
        listener.onDisplay(this);
    }

    @Override
    void onClick(RewardedAdListener listener) {
        listener.onClick(this);
    }

    @Override
    void onCompleted(RewardedAdListener listener) {
        listener.onReward(new Reward("default"), this);
    }

    @Override
    void onDismiss(RewardedAdListener listener) {
        listener.onDismiss(this);
    }
}
