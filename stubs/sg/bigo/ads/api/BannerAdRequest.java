package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's Banner request (the SDK is not here): the slot id and sizes.
 */
public class BannerAdRequest extends AdRequestBase {
    private BannerAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        /** The stand-in banner has one size. */
        public Builder withAdSizes(AdSize... sizes) {
            return this;
        }

        public BannerAdRequest build() {
            return new BannerAdRequest(slotId);
        }
    }
}
