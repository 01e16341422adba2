package com.fyber.inneractive.sdk.external;

import android.app.Activity;

import standin.AdPlaceholder;

/**
 * Stand-in for Fyber's full-screen unit controller (the SDK is not here). A show puts up a
 * placeholder (a video when a video content controller is added): impression, clicked as the
 * user taps, video progress and completion when it plays to the end, dismissed when the user
 * closes it.
 */
public class InneractiveFullscreenUnitController extends InneractiveUnitController {
    private static final int VIDEO_SECONDS = (int) (AdPlaceholder.PLAY_MS / 1000);

    private InneractiveFullscreenAdEventsListener listener;
    private InneractiveFullscreenVideoContentController video;

    public void setEventsListener(InneractiveFullscreenAdEventsListener listener) {
        this.listener = listener;
    }

    public void addContentController(InneractiveFullscreenVideoContentController controller) {
        this.video = controller;
    }

    public void show(Activity activity) {
        if (spot == null || !spot.isReady()) {
            return;
        }
        spot.consume();
        boolean shown = AdPlaceholder.showFullScreen(activity, "Fyber", video != null, new AdPlaceholder.Events() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdImpression(spot);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(spot);
                }
            }

            @Override
            public void onCompleted() {
                if (video != null && video.listener != null) {
                    // Progress is reported once, at the end, not during playback as in the SDK.
                    video.listener.onProgress(VIDEO_SECONDS, VIDEO_SECONDS);
                    video.listener.onCompleted();
                }
            }

            @Override
            public void onClosed() {
                if (listener != null) {
                    listener.onAdDismissed(spot);
                }
            }
        });
        if (!shown && listener != null) {
            listener.onAdEnteredErrorState(spot, new AdDisplayError("no activity to show in"));
        }
    }
}
