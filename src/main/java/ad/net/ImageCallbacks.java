package ad.net;

/**
 * Callbacks of the image loader.
 */
public final class ImageCallbacks {
    public interface Listener {
        /**
         * Signals completion only; no success flag or bitmap is passed.
         */
        void onComplete();
    }
}
