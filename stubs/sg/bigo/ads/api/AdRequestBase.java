package sg.bigo.ads.api;

/**
 * Part of the Bigo stand-in (not an SDK class): the slot id that every ad request carries.
 */
abstract class AdRequestBase {
    private final String slotId;

    AdRequestBase(String slotId) {
        this.slotId = slotId;
    }

    /** The slot to load. */
    String getSlotId() {
        return slotId;
    }
}
