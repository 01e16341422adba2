package com.fyber.inneractive.sdk.external;

/**
 * Stand-in for Fyber's full-screen video content controller (the SDK is not here): it passes on
 * the placeholder video's progress and completion.
 */
public class InneractiveFullscreenVideoContentController {
    VideoContentListener listener;

    public void setEventsListener(VideoContentListener listener) {
        this.listener = listener;
    }
}
