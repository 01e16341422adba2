/*
 * Immutable width and height pair in pixels; both fields are final and are set only by the
 * constructor.
 */
package ad.net;

/**
 * Banner size in pixels.
 */
public final class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
