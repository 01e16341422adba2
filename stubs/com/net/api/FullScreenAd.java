package com.net.api;

import android.app.Activity;

import standin.AdPlaceholder;

/**
 * Part of the NetMarvel stand-in (not an SDK class): what its interstitial and rewarded video
 * share. Load reports loaded; showAd opens the plain full-screen placeholder (shown; a tap is a
 * click; closing it ends the ad). Each ad reports to its own listener type.
 */
abstract class FullScreenAd<L> {
    private final String label;
    private L listener;
    private boolean ready;

    FullScreenAd(String label) {
        this.label = label;
    }

    abstract void onLoaded(L listener);

    abstract void onShown(L listener);

    abstract void onClicked(L listener);

    abstract void onClosed(L listener);

    void setListener(L listener) {
        this.listener = listener;
    }

    public void load() {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    onLoaded(listener);
                }
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public double getEcpm() {
        return 0;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            return;
        }
        ready = false;
        AdPlaceholder.showFullScreen(activity, label, false, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    FullScreenAd.this.onShown(listener);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    FullScreenAd.this.onClicked(listener);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    FullScreenAd.this.onClosed(listener);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
