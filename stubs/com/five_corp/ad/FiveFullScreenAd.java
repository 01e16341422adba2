package com.five_corp.ad;

import android.app.Activity;
import android.text.TextUtils;

import standin.AdPlaceholder;

/**
 * Part of the Five stand-in (not an SDK class): what its interstitial and rewarded video share.
 * Once the SDK is initialised a load of a slot reports it loaded; a show plays a placeholder (a
 * video plays to the end after its play time): start and impression, clicked as the user taps,
 * view-through when it plays to the end, closed when the user closes it.
 */
abstract class FiveFullScreenAd implements FiveAdInterface {
    private final Activity activity;
    private final String slotId;
    private final boolean video;
    private FiveAdLoadListener loadListener;
    private FiveAdViewEventListener viewListener;
    private FiveAdState state = FiveAdState.NOT_LOADED;

    FiveFullScreenAd(Activity activity, String slotId, boolean video) {
        this.activity = activity;
        this.slotId = slotId;
        this.video = video;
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
                    loadListener.onFiveAdLoadError(FiveFullScreenAd.this, error);
                } else {
                    loadListener.onFiveAdLoad(FiveFullScreenAd.this);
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
        boolean shown = AdPlaceholder.showFullScreen(activity, "Five", video, new AdPlaceholder.Events() {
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
