package sg.bigo.ads.api;

/**
 * Stand-in for Bigo's RewardVideo request (the SDK is not here): the slot id.
 */
public class RewardVideoAdRequest extends AdRequestBase {
    private RewardVideoAdRequest(String slotId) {
        super(slotId);
    }

    public static class Builder {
        private String slotId;

        public Builder withSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public RewardVideoAdRequest build() {
            return new RewardVideoAdRequest(slotId);
        }
    }
}
