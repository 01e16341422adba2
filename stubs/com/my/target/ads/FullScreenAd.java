package com.my.target.ads;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

import standin.AdPlaceholder;

/**
 * Part of the myTarget stand-in (not an SDK class): what its interstitial and rewarded ad share. A
 * load of a slot reports it loaded (no slot: no ad); a show puts up a placeholder video:
 * displayed, clicked as the user taps, completed when it plays to the end, dismissed when the user
 * closes it. Each ad reports to its own listener type.
 */
abstract class FullScreenAd<L> {
    private final int slotId;
    private final Context context;
    private L listener;
    private boolean loadCalled;
    private boolean loaded;

    FullScreenAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    abstract void onLoad(L listener);

    abstract void onNoAd(L listener, IAdLoadingError error);

    abstract void onDisplay(L listener);

    abstract void onClick(L listener);

    abstract void onCompleted(L listener);

    abstract void onDismiss(L listener);

    public void setListener(L listener) {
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
                    onNoAd(listener, new LoadingError("no slot id"));
                    return;
                }
                loaded = true;
                onLoad(listener);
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
                    onDisplay(listener);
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
                    FullScreenAd.this.onCompleted(listener);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    onDismiss(listener);
                }
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
