package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.internal.ads.FullScreenAd;

/**
 * Stand-in for the Google Mobile Ads SDK's rewarded interstitial: like the rewarded stand-in, a
 * placeholder "video" (standin.AdPlaceholder) that earns the reward if the user waits it out.
 */
public class RewardedInterstitialAd extends FullScreenAd {
    /**
     * A fixed reward, where the SDK gets type and amount from the served ad.
     */
    private final RewardItem rewardItem = new RewardItem("Reward", 1);

    RewardedInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            final RewardedInterstitialAdLoadCallback callback) {
        // Never asks the network: any non-empty ad unit id fills.
        deliver(adUnitId, callback == null ? null : new LoadTarget<RewardedInterstitialAd>() {
            @Override
            public void loaded(RewardedInterstitialAd ad) {
                callback.onAdLoaded(ad);
            }

            @Override
            public void failed(LoadAdError error) {
                callback.onAdFailedToLoad(error);
            }
        }, new RewardedInterstitialAd());
    }

    public void show(Activity activity, final OnUserEarnedRewardListener listener) {
        present(activity, "AdMob rewarded interstitial", true, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onUserEarnedReward(rewardItem);
                }
            }
        });
    }
}
