/*
 * Main-thread callbacks for a full-screen ad's lifecycle: load, ready bid, failure, impression,
 * click, reward, expiry and dismissal.
 */
package adcallback;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bidding.Bid;

@MainThread
public interface FullScreenAdListener {
    void onAdFailed(@NonNull com.pubmatic.sdk.common.WOp_2 pubmaticError);

    void onAdLoaded();

    /**
     * Reward details may be null.
     */
    void onRewardEarned(@Nullable RewardInfo rewardInfo);

    void onAdReady(@Nullable Bid bid);

    void onAdClicked();

    void onAdExpired();


    void onAdDismissed();


    void onAdImpressed();
}
