package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's Interstitial request (the SDK is not here): the slot id.
 */
public class InterstitialAdRequest extends AdRequestBase {
    private InterstitialAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public InterstitialAdRequest build() {
            return new InterstitialAdRequest(slotId);
        }
    }
}
