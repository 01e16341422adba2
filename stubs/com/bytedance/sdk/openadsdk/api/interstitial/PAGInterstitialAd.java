package com.bytedance.sdk.openadsdk.api.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Pangle's interstitial ad (load and show are PAGFullScreenAd's).
 */
public class PAGInterstitialAd extends PAGFullScreenAd {
    private PAGInterstitialAdInteractionListener interactionListener;

    private PAGInterstitialAd() {
    }

    public static void loadAd(final String slotId, PAGInterstitialRequest request, final PAGInterstitialAdLoadListener listener) {
        if (listener != null) {
            load(slotId, () -> listener.onAdLoaded(new PAGInterstitialAd()), listener::onError);
        }
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void show(Activity activity) {
        show(activity, "Pangle interstitial");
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
            interactionListener.onAdDismissed();
        }
    }

    /** No price is bid: the stand-in serves no bidding demand. */
    public Map<String, Object> getMediaExtraInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put("price", 0d);
        return info;
    }

    /**
     * This does nothing here, while Pangle reports the bidding result for the ad.
     */
    public void win(Double price) {
    }

    public void loss(Double price, String reason, String winBidder) {
    }
}
