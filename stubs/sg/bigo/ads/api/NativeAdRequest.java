package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's Native request (the SDK is not here): the slot id.
 */
public class NativeAdRequest extends AdRequestBase {
    private NativeAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest(slotId);
        }
    }
}
