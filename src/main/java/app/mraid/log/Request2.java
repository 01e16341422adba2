package app.mraid.log;

/**
 * The request a callback.EventDispatcher serves; the tree reads no member of it.
 */
public interface Request2 {
}
