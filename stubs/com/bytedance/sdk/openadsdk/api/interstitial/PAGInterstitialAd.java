package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.StandInAds;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pangle's interstitial ad. A load reports a loaded ad on the main thread (an empty slot id
 * fails with no fill); show puts up the placeholder dialog and reports shown, clicked and
 * dismissed as the user acts.
 */
public class PAGInterstitialAd {
    private PAGInterstitialAdInteractionListener interactionListener;
    private boolean shown;

    private PAGInterstitialAd() {
    }

    public static void loadAd(final String slotId, PAGInterstitialRequest request, final PAGInterstitialAdLoadListener listener) {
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
                listener.onAdLoaded(new PAGInterstitialAd());
            }
        });
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        if (shown) {
            return;
        }
        shown = true;
        StandInAds.showFullscreen(activity, "Pangle interstitial", new StandInAds.Events() {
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
