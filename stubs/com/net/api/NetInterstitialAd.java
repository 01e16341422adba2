package com.net.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for NetMarvel's NetInterstitialAd (the SDK is not here): load reports loaded; showAd
 * opens a plain full-screen placeholder (show, video start; a tap is a click; closing it reports
 * video end, then close).
 */
public class NetInterstitialAd {
    private final Context context;
    private final String placementId;
    private NetInterstitialAdListener listener;
    private boolean ready;

    public NetInterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setNMInterstitialAdListener(NetInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onInterstitialAdLoaded();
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
        PlaceholderDialog.show(activity, "NetMarvel interstitial", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInterstitialAdClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdVideoEnd();
                    listener.onInterstitialAdClose();
                }
            }
        });
        if (listener != null) {
            listener.onInterstitialAdShow();
            listener.onInterstitialAdVideoStart();
        }
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
