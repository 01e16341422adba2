package ad.net;

/**
 * Native part of an offer: click URL, creative image (viewTag), button text, message and size.
 */
public final class NativeAdData {
    public final String clickUrl;
    public final String viewTag;
    public final String buttonText;
    public final String recommendMsg;
    public final String sizeKey;

    public NativeAdData(String clickUrl, String imageUrl, String buttonText, String recommendMsg, String sizeKey) {
        this.clickUrl = clickUrl;
        // The image URL is stored as viewTag; NativeAdView2 loads the creative from that field.
        this.viewTag = imageUrl;
        this.buttonText = buttonText;
        this.recommendMsg = recommendMsg;
        this.sizeKey = sizeKey;
    }
}
