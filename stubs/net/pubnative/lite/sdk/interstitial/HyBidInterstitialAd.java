package net.pubnative.lite.sdk.interstitial;

import android.content.Context;
import android.text.TextUtils;

import net.pubnative.lite.sdk.HyBid;

import standin.AdPlaceholder;

/**
 * Stand-in for HyBid's interstitial (the SDK is not here). Once the SDK is initialised a load of a zone
 * reports it loaded; a show puts up a placeholder: impression, clicked as the user taps,
 * closed when the user closes it. The stand-in holds no auction, so the bid points are 0.
 */
public class HyBidInterstitialAd {
    public interface Listener {
        void onInterstitialLoaded();

        void onInterstitialLoadFailed(Throwable error);

        void onInterstitialImpression();

        void onInterstitialDismissed();

        void onInterstitialClick();
    }

    private final Context context;
    private final String zoneId;
    private Listener listener;
    private boolean ready;

    public HyBidInterstitialAd(Context context, String zoneId, Listener listener) {
        this.context = context;
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!HyBid.isInitialized() || TextUtils.isEmpty(zoneId)) {
                    listener.onInterstitialLoadFailed(new IllegalStateException(
                            HyBid.isInitialized() ? "zone id is empty" : "HyBid is not initialized"));
                    return;
                }
                ready = true;
                listener.onInterstitialLoaded();
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public Integer getBidPoints() {
        return 0;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        AdPlaceholder.showFullScreen(context, "HyBid", false, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onInterstitialImpression();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onInterstitialClick();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onInterstitialDismissed();
                }
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
