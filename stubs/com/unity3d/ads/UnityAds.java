package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import standin.AdPlaceholder;

/**
 * Stand-in for the Unity Ads SDK. Init completes on the main thread (an empty game id fails with
 * INVALID_ARGUMENT); a load reports the placement loaded (an empty placement id fails with
 * INVALID_ARGUMENT); a show puts up the placeholder dialog and reports start, click and, when the
 * user closes it, completion (COMPLETED). A loaded placement is shown once; showing one that is
 * not loaded fails with NOT_READY.
 */
public class UnityAds {
    private static final Set<String> LOADED = new HashSet<>();

    public enum UnityAdsInitializationError {
        INTERNAL_ERROR,
        INVALID_ARGUMENT
    }

    /**
     * Unity Ads' own load errors also include INITIALIZE_FAILED and TIMEOUT.
     */
    public enum UnityAdsLoadError {
        INTERNAL_ERROR,
        INVALID_ARGUMENT,
        NO_FILL
    }

    /**
     * Unity Ads' own show errors also include NOT_INITIALIZED, ALREADY_SHOWING, NO_CONNECTION,
     * VIDEO_PLAYER_ERROR, INTERNAL_ERROR and TIMEOUT.
     */
    public enum UnityAdsShowError {
        NOT_READY,
        INVALID_ARGUMENT
    }

    public enum UnityAdsShowCompletionState {
        SKIPPED,
        COMPLETED
    }

    public static void initialize(Context context, final String gameId, final IUnityAdsInitializationListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(gameId)) {
                    listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "Game id is empty");
                } else {
                    listener.onInitializationComplete();
                }
            }
        });
    }

    public static void load(final String placementId, final IUnityAdsLoadListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, "Placement id is empty");
                    }
                    return;
                }
                LOADED.add(placementId);
                if (listener != null) {
                    listener.onUnityAdsAdLoaded(placementId);
                }
            }
        });
    }

    public static void show(Activity activity, final String placementId, final IUnityAdsShowListener listener) {
        if (!LOADED.remove(placementId)) {
            if (listener != null) {
                listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "Placement " + placementId + " is not ready");
            }
            return;
        }
        boolean ok = AdPlaceholder.showDialog(activity, "Unity Ads", new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onUnityAdsShowStart(placementId);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onUnityAdsShowClick(placementId);
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    // Always COMPLETED here, even when the placeholder is closed at once; Unity
                    // Ads reports SKIPPED when the user skips.
                    listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED);
                }
            }
        });
        if (!ok && listener != null) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.INVALID_ARGUMENT, "No activity to show on");
        }
    }
}
