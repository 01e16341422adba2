package com.my.target.ads;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

import standin.AdPlaceholder;

/**
 * Stand-in for myTarget's interstitial (the SDK is not here). A load of a slot reports it loaded (no
 * slot: no ad); a show puts up a placeholder video: displayed, clicked as the user taps,
 * video completed when it plays to the end, dismissed when the user closes it.
 */
public class InterstitialAd {
    public interface InterstitialAdListener {
        void onLoad(InterstitialAd ad);

        void onNoAd(IAdLoadingError error, InterstitialAd ad);

        void onClick(InterstitialAd ad);

        void onDisplay(InterstitialAd ad);

        void onDismiss(InterstitialAd ad);

        void onVideoCompleted(InterstitialAd ad);
    }

    private final int slotId;
    private final Context context;
    private InterstitialAdListener listener;
    private boolean loadCalled;
    private boolean loaded;

    public InterstitialAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoadCalled() {
        return loadCalled;
    }

    public void load() {
        loadCalled = true;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (slotId <= 0) {
                    listener.onNoAd(new LoadingError("no slot id"), InterstitialAd.this);
                    return;
                }
                loaded = true;
                listener.onLoad(InterstitialAd.this);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdPlaceholder.showFullScreen(context, "myTarget", true, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onDisplay(InterstitialAd.this);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onClick(InterstitialAd.this);
                }
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onVideoCompleted(InterstitialAd.this);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onDismiss(InterstitialAd.this);
                }
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
