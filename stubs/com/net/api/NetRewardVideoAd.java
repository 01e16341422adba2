package com.net.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Stand-in for NetMarvel's NetRewardVideoAd (the SDK is not here): load reports loaded; showAd
 * opens a plain full-screen placeholder (play start; a tap is a click; closing it completes the
 * video: play end, reward, then closed).
 */
public class NetRewardVideoAd {
    private final Context context;
    private final String placementId;
    private NetRewardVideoAdListener listener;
    private boolean ready;

    public NetRewardVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setMNRewardVideoAdListener(NetRewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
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
        PlaceholderDialog.show(activity, "NetMarvel rewarded video", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayClicked();
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAdPlayEnd();
                    listener.onReward();
                    listener.onRewardedVideoAdClosed();
                }
            }
        });
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart();
        }
    }

    public void destroy() {
        listener = null;
        ready = false;
    }
}
