package net.pubnative.lite.sdk.rewarded;

import android.content.Context;
import android.text.TextUtils;

import net.pubnative.lite.sdk.HyBid;

import standin.AdPlaceholder;

/**
 * Stand-in for HyBid's rewarded ad (the SDK is not here). Once the SDK is initialised a load of a zone
 * reports it loaded; a show puts up a placeholder video: opened, clicked as the user taps,
 * rewarded when it plays to the end, closed when the user closes it. The stand-in holds no auction, so the bid points are 0.
 */
public class HyBidRewardedAd {
    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private final Context context;
    private final String zoneId;
    private Listener listener;
    private boolean ready;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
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
                    listener.onRewardedLoadFailed(new IllegalStateException(
                            HyBid.isInitialized() ? "zone id is empty" : "HyBid is not initialized"));
                    return;
                }
                ready = true;
                listener.onRewardedLoaded();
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
        AdPlaceholder.showFullScreen(context, "HyBid", true, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onRewardedOpened();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onRewardedClick();
                }
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onReward();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onRewardedClosed();
                }
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
