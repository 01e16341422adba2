package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's banner size (the SDK is not here).
 */
public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
