package com.pubmatic.sdk.rewardedad;

import android.app.Dialog;
import android.content.Context;

import com.pubmatic.sdk.common.WOp_2;

import standin.AdPlaceholder;

/**
 * Stand-in for PubMatic's rewarded ad (obfuscated name rubZd kept; the SDK is not here).
 * Obfuscated methods kept: yqrRz creates, iAla sets the listener, uWV loads (reports received),
 * Ndp tells ready, WYoWf shows a plain full-screen placeholder (opened; a tap is a click; closing
 * it completes the ad: reward, then closed), sSBz destroys.
 */
public class rubZd {
    private final Context context;
    private rubZd_2 listener;
    private boolean ready;
    private Dialog dialog;

    private rubZd(Context context) {
        this.context = context;
    }

    /**
     * The publisher, profile and ad unit ids are ignored here; PubMatic's rewarded ad uses them
     * for its requests.
     */
    public static rubZd yqrRz(Context context, String publisherId, int profileId, String adUnitId) {
        return new rubZd(context);
    }

    public void iAla(rubZd_2 listener) {
        this.listener = listener;
    }

    public void uWV() {
        // Loading never fails here, so onAdFailedToLoad is never called, unlike PubMatic, which
        // reports a failed request through it.
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onAdReceived(rubZd.this);
                }
            }
        });
    }

    public boolean Ndp() {
        return ready;
    }

    public void WYoWf() {
        if (!ready) {
            if (listener != null) {
                listener.onAdFailedToShow(this, new WOp_2(2001, "Ad is not ready"));
            }
            return;
        }
        ready = false;
        dialog = AdPlaceholder.fullScreenDialog(context, "PubMatic rewarded", false, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdOpened(rubZd.this);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(rubZd.this);
                }
            }

            @Override
            public void onClosed() {
                // The reward is granted on every close here, whereas PubMatic grants it when the
                // user has earned it, not whenever the ad is closed.
                if (listener != null) {
                    listener.onReceiveReward(rubZd.this, new j0.LAuT_2());
                    listener.onAdClosed(rubZd.this);
                }
            }
        });
    }

    public void sSBz() {
        listener = null;
        ready = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public abstract static class rubZd_2 {
        public void onAdReceived(rubZd ad) {
        }

        public void onAdFailedToLoad(rubZd ad, WOp_2 error) {
        }

        public void onAdFailedToShow(rubZd ad, WOp_2 error) {
        }

        public void onAdOpened(rubZd ad) {
        }

        public void onAdClosed(rubZd ad) {
        }

        public void onAdClicked(rubZd ad) {
        }

        public void onAppLeaving(rubZd ad) {
        }

        public void onAdExpired(rubZd ad) {
        }

        public void onReceiveReward(rubZd ad, j0.LAuT_2 reward) {
        }
    }
}
