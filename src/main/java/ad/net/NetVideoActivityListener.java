package ad.net;

import com.net.ad.activity.NetVideoActivity;

/**
 * Player listener of the video activity: a play error ends the ad.
 */
public final class NetVideoActivityListener implements VideoPlayerListener {
    public final NetVideoActivity activity;

    public NetVideoActivityListener(NetVideoActivity activity) {
        this.activity = activity;
    }

    public final void onPlayError(String message) {
        VideoAdListener adListener = activity.adListener;
        if (adListener != null) {
            // Reports code 1007, then ends playback through onPlayComplete whether or not a
            // listener is set.
            adListener.onVideoAdPlayFailed(1007, message);
        }
        activity.onPlayComplete();
    }
}
