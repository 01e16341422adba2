package com.five_corp.ad;

import android.app.Activity;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Stand-in for Five's interstitial (the SDK is not here). Once the SDK is initialised a load of a slot
 * reports it loaded; a show plays a placeholder: start and impression, clicked as the user
 * taps, view-through when it plays to the end, closed when the user closes it.
 */
public class FiveAdInterstitial implements FiveAdInterface {
    private final Activity activity;
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdViewEventListener viewListener;
    private FiveAdState state = FiveAdState.NOT_LOADED;

    public FiveAdInterstitial(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void setLoadListener(FiveAdLoadListener listener) {
        this.loadListener = listener;
    }

    public void setViewEventListener(FiveAdViewEventListener listener) {
        this.viewListener = listener;
    }

    public void loadAdAsync() {
        state = FiveAdState.LOADING;
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                FiveAdErrorCode error = !FiveAd.isInitialized() ? FiveAdErrorCode.INVALID_STATE
                        : TextUtils.isEmpty(slotId) ? FiveAdErrorCode.BAD_SLOT_ID : null;
                state = error == null ? FiveAdState.LOADED : FiveAdState.ERROR;
                if (loadListener == null) {
                    return;
                }
                if (error != null) {
                    loadListener.onFiveAdLoadError(FiveAdInterstitial.this, error);
                } else {
                    loadListener.onFiveAdLoad(FiveAdInterstitial.this);
                }
            }
        });
    }

    public FiveAdState getState() {
        return state;
    }

    public boolean show() {
        final FiveAdInterface ad = this;
        if (state != FiveAdState.LOADED) {
            if (viewListener != null) {
                viewListener.onFiveAdViewError(ad, FiveAdErrorCode.INVALID_STATE);
            }
            return false;
        }
        state = FiveAdState.SHOWING;
        boolean shown = AdPlaceholder.showFullScreen(activity, "Five", false, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (viewListener != null) {
                    viewListener.onFiveAdStart(ad);
                    viewListener.onFiveAdImpression(ad);
                }
            }

            @Override
            public void onClicked() {
                if (viewListener != null) {
                    viewListener.onFiveAdClick(ad);
                }
            }

            @Override
            public void onCompleted() {
                if (viewListener != null) {
                    viewListener.onFiveAdViewThrough(ad);
                }
            }

            @Override
            public void onClosed() {
                state = FiveAdState.CLOSED;
                if (viewListener != null) {
                    viewListener.onFiveAdClose(ad);
                }
            }
        });
        if (!shown) {
            state = FiveAdState.ERROR;
            if (viewListener != null) {
                viewListener.onFiveAdViewError(ad, FiveAdErrorCode.INVALID_STATE);
            }
        }
        return shown;
    }
}
