/*
 * Declares fourteen callbacks that an implementer receives for one video or interstitial ad: a
 * load success or error, the play events from show and start through the quarter marks to end or
 * stop, a play failure, a click and the close.
 */
package ad.net;

/**
 * Events of a video/interstitial offer, from loading to the end of play.
 */
public interface VideoAdListener {
    void onVideoAdLoaded(String message);

    void onVideoAdLoaderError(int code, String message);

    void onVideoAdPlayShow();

    void onVideoAdPlayStart();

    void onVideoAdPlayProgress(int progress);

    void onVideoAdPlayOffset(int offset);

    void onVideoAdPlayOneQuarter();

    void onVideoAdPlayMiddlePoint();

    void onVideoAdPlayThreeQuarter();

    void onVideoAdPlayEnd();

    void onVideoAdPlayStop();

    void onVideoAdPlayFailed(int code, String message);

    void onVideoAdPlayClicked();

    void onVideoAdClosed();
}
