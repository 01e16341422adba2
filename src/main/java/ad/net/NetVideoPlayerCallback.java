package ad.net;

import com.net.ad.widget.video.NetVideoPlayer;

/**
 * Media player callback bound to the player view it drives.
 */
public final class NetVideoPlayerCallback implements PlayerCallback {
    public final NetVideoPlayer player;

    public NetVideoPlayerCallback(NetVideoPlayer player) {
        // Holds a strong reference to the player view it drives.
        this.player = player;
    }
}
