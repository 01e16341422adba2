package app.mraid.log;

/**
 * The response a callback.EventDispatcher may write to.
 */
public interface Response2 {
}
