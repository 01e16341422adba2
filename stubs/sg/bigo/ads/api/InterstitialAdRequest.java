package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's Interstitial request (the SDK is not here): the slot id.
 */
public class InterstitialAdRequest {
    private final String slotId;

    private InterstitialAdRequest(String slotId) {
        this.slotId = slotId;
    }

    /** Stand-in internal: the slot to load. */
    public String getSlotId() {
        return slotId;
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
