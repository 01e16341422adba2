package app.mraid.log;

/**
 * The request a callback.EventDispatcher serves.
 */
public interface Request2 {
}
