package com.google.android.gms.internal.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

import standin.AdPlaceholder;

/**
 * Stand-in for the Google Mobile Ads SDK's internal full-screen ad (not an SDK API): the state and
 * show logic shared by the stand-in interstitial, rewarded, rewarded interstitial and app-open
 * ads. An ad shows once; the placeholder reports shown, impression (with a zero paid event),
 * clicks, completion and dismissal as the user goes.
 */
public abstract class FullScreenAd {
    private static final String DOMAIN = "com.google.android.gms.ads";

    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    private final ResponseInfo responseInfo = new ResponseInfo();
    private boolean shown;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidListener = listener;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    /** Shows the placeholder; onComplete runs if the user stays until a video ends. */
    protected void present(Activity activity, String label, boolean video, final Runnable onComplete) {
        if (shown) {
            failToShow(1, "The ad has already been shown.");
            return;
        }
        boolean ok = AdPlaceholder.showFullScreen(activity, label, video, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                if (paidListener != null) {
                    // Zero value here; the real SDK reports the impression's estimated earnings.
                    paidListener.onPaidEvent(new AdValue(0, 0));
                }
            }

            @Override
            public void onClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onCompleted() {
                if (onComplete != null) {
                    onComplete.run();
                }
            }

            @Override
            public void onClosed() {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
        if (ok) {
            shown = true;
        } else {
            failToShow(0, "The ad can not be shown when the app is not in the foreground.");
        }
    }

    private void failToShow(int code, String message) {
        if (callback != null) {
            callback.onAdFailedToShowFullScreenContent(new AdError(code, message, DOMAIN));
        }
    }

    /** Posts the load result: an empty ad unit id fails, anything else fills. */
    protected static <T> void deliver(final String adUnitId, final LoadTarget<T> target, final T ad) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (adUnitId == null || adUnitId.isEmpty()) {
                    target.failed(new com.google.android.gms.ads.LoadAdError(1,
                            "Invalid request: the ad unit id is empty.", DOMAIN));
                } else {
                    // Any other unit id fills here; the real SDK can also answer with no fill or a
                    // network error.
                    target.loaded(ad);
                }
            }
        });
    }

    /** Where a load result goes (the public load callbacks differ by ad type). */
    protected interface LoadTarget<T> {
        void loaded(T ad);

        void failed(com.google.android.gms.ads.LoadAdError error);
    }
}
