package com.my.target.ads;

import android.content.Context;

import com.my.target.common.models.IAdLoadingError;

import standin.AdPlaceholder;

/**
 * Stand-in for myTarget's rewarded ad (the SDK is not here). A load of a slot reports it loaded (no
 * slot: no ad); a show puts up a placeholder video: displayed, clicked as the user taps,
 * rewarded when it plays to the end, dismissed when the user closes it.
 */
public class RewardedAd {
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(IAdLoadingError error, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onDismiss(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);
    }

    private final int slotId;
    private final Context context;
    private RewardedAdListener listener;
    private boolean loadCalled;
    private boolean loaded;

    public RewardedAd(int slotId, Context context) {
        this.slotId = slotId;
        this.context = context;
    }

    public void setListener(RewardedAdListener listener) {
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
                    listener.onNoAd(new LoadingError("no slot id"), RewardedAd.this);
                    return;
                }
                loaded = true;
                listener.onLoad(RewardedAd.this);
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
                    listener.onDisplay(RewardedAd.this);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onClick(RewardedAd.this);
                }
            }

            @Override
            public void onCompleted() {
                if (listener != null) {
                    listener.onReward(new Reward("default"), RewardedAd.this);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onDismiss(RewardedAd.this);
                }
            }
        });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}
