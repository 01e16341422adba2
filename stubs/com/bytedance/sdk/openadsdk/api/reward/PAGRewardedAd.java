package com.bytedance.sdk.openadsdk.api.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.StandInAds;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pangle's rewarded ad. A load reports a loaded ad on the main thread (an empty slot id
 * fails with no fill); show puts up the placeholder dialog and reports shown, clicked and
 * dismissed as the user acts. The reward is earned when the user closes it.
 */
public class PAGRewardedAd {
    private PAGRewardedAdInteractionListener interactionListener;
    private boolean shown;

    private PAGRewardedAd() {
    }

    public static void loadAd(final String slotId, PAGRewardedRequest request, final PAGRewardedAdLoadListener listener) {
        StandInAds.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(slotId)) {
                    listener.onError(StandInAds.NO_FILL, "no ad");
                    return;
                }
                listener.onAdLoaded(new PAGRewardedAd());
            }
        });
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        StandInAds.showFullscreen(activity, "Pangle rewarded", new StandInAds.Events() {
            @Override
            public void onShown() {
                if (interactionListener != null) {
                    interactionListener.onAdShowed();
                }
            }

            @Override
            public void onClicked() {
                if (interactionListener != null) {
                    interactionListener.onAdClicked();
                }
            }

            @Override
            public void onClosed() {
                if (interactionListener != null) {
                    interactionListener.onUserEarnedReward(new PAGRewardItem());
                    interactionListener.onAdDismissed();
                }
            }
        });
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
