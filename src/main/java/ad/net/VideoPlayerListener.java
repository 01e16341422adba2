package ad.net;

/**
 * Receives the events of a NetVideoPlayer.
 */
public interface VideoPlayerListener {
}
