package options;

/**
 * An option the user picks in the video player.
 */
public interface Option {
}
