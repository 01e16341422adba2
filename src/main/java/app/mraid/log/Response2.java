package app.mraid.log;

/**
 * The response a callback.EventDispatcher may write to; the tree reads no member of it.
 */
public interface Response2 {
}
