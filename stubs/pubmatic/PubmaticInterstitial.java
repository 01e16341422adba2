package pubmatic;

import android.app.Dialog;
import android.content.Context;

import com.pubmatic.sdk.common.POBError;

import standin.AdPlaceholder;

/**
 * Stand-in for PubMatic's interstitial ad (POBInterstitial, under the package name the code uses;
 * the SDK is not here). A load reports received; show opens a plain full-screen placeholder
 * (opened; a tap is a click; closing it reports closed).
 */
public class PubmaticInterstitial {
    private final Context context;
    private PubmaticInterstitialListener listener;
    private boolean ready;
    private Dialog dialog;

    /**
     * The publisher id, profile id and ad unit id are ignored here, unlike PubMatic, which
     * requests ads with them.
     */
    public PubmaticInterstitial(Context context, String publisherId, int profileId, String adUnitId) {
        this.context = context;
    }

    public void setListener(PubmaticInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                // Every load succeeds in this stub, so onAdFailedToLoad is never called, unlike
                // PubMatic, where a load can fail for no fill or a network error.
                ready = true;
                if (listener != null) {
                    listener.onAdReceived(PubmaticInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            if (listener != null) {
                listener.onAdFailedToShow(this, new POBError(2001, "Ad is not ready"));
            }
            return;
        }
        ready = false;
        dialog = AdPlaceholder.fullScreenDialog(context, "PubMatic interstitial", false, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdOpened(PubmaticInterstitial.this);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(PubmaticInterstitial.this);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdClosed(PubmaticInterstitial.this);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * This stub never calls onAppLeaving or onAdExpired.
     */
    public abstract static class PubmaticInterstitialListener {
        public void onAdReceived(PubmaticInterstitial ad) {
        }

        public void onAdFailedToLoad(PubmaticInterstitial ad, POBError error) {
        }

        public void onAdFailedToShow(PubmaticInterstitial ad, POBError error) {
        }

        public void onAppLeaving(PubmaticInterstitial ad) {
        }

        public void onAdOpened(PubmaticInterstitial ad) {
        }

        public void onAdClosed(PubmaticInterstitial ad) {
        }

        public void onAdClicked(PubmaticInterstitial ad) {
        }

        public void onAdExpired(PubmaticInterstitial ad) {
        }
    }
}
