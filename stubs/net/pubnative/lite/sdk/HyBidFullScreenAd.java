package net.pubnative.lite.sdk;

import android.content.Context;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Part of the HyBid stand-in (not an SDK class): what its interstitial and rewarded ad share. Once
 * the SDK is initialised a load of a zone reports it loaded; a show puts up a placeholder (a video
 * completes when it plays to the end): shown, clicked as the user taps, closed when the user
 * closes it. Each ad reports to its own listener type. The stand-in holds no auction, so the bid
 * points are 0.
 */
public abstract class HyBidFullScreenAd<L> {
    private final Context context;
    private final String zoneId;
    private final boolean video;
    private L listener;
    private boolean ready;

    protected HyBidFullScreenAd(Context context, String zoneId, L listener, boolean video) {
        this.context = context;
        this.zoneId = zoneId;
        this.listener = listener;
        this.video = video;
    }

    protected abstract void onLoaded(L listener);

    protected abstract void onLoadFailed(L listener, Throwable error);

    protected abstract void onShown(L listener);

    protected abstract void onClick(L listener);

    protected void onCompleted(L listener) {
    }

    protected abstract void onClosed(L listener);

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!HyBid.isInitialized() || TextUtils.isEmpty(zoneId)) {
                    onLoadFailed(listener, new IllegalStateException(
                            HyBid.isInitialized() ? "zone id is empty" : "HyBid is not initialized"));
                    return;
                }
                ready = true;
                onLoaded(listener);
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
        AdPlaceholder.showFullScreen(context, "HyBid", video, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    HyBidFullScreenAd.this.onShown(listener);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    onClick(listener);
                }
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    HyBidFullScreenAd.this.onCompleted(listener);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    HyBidFullScreenAd.this.onClosed(listener);
                }
            }
        });
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
