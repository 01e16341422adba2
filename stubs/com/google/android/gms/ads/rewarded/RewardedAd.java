package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.internal.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded ad: a load fills at once; a show puts up a
 * placeholder "video" (standin.AdPlaceholder) that earns the reward if the user waits it out.
 */
public class RewardedAd extends FullScreenAd {
    /**
     * Fixed reward here; the real SDK takes type and amount from the ad unit's settings.
     */
    private final RewardItem rewardItem = new RewardItem("Reward", 1);

    RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedAdLoadCallback callback) {
        deliver(adUnitId, callback == null ? null : new LoadTarget<RewardedAd>() {
            @Override
            public void loaded(RewardedAd ad) {
                callback.onAdLoaded(ad);
            }

            @Override
            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        }, new RewardedAd());
    }

    public RewardItem getRewardItem() {
        return rewardItem;
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        present(activity, "AdMob rewarded", true, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserEarnedReward(rewardItem);
                }
            }
        });
    }
}
