package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pangle's rewarded ad (load and show are PAGFullScreenAd's). The reward is earned when the user
 * closes it.
 */
public class PAGRewardedAd extends PAGFullScreenAd {
    private PAGRewardedAdInteractionListener interactionListener;

    private PAGRewardedAd() {
    }

    public static void loadAd(final String slotId, PAGRewardedRequest request, final PAGRewardedAdLoadListener listener) {
        if (listener != null) {
            load(slotId, () -> listener.onAdLoaded(new PAGRewardedAd()), listener::onError);
        }
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        show(activity, "Pangle rewarded");
    }

    @Override
    protected void onAdShowed() {
        if (interactionListener != null) {
            interactionListener.onAdShowed();
        }
    }

    @Override
    protected void onAdClicked() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
    }

    @Override
    protected void onAdDismissed() {
        if (interactionListener != null) {
            // Every close earns the reward here, before the dismissal is reported, whereas Pangle
            // rewards only when its viewing condition is met.
            interactionListener.onUserEarnedReward(new PAGRewardItem());
            interactionListener.onAdDismissed();
        }
    }

    /** No price is bid: the stand-in serves no bidding demand. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", 0d);
        return info;
    }

    public void win(Double price) {
    }

    public void loss(Double price, String reason, String winBidder) {
    }
}
