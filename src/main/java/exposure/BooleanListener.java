package exposure;

/**
 * Represents a listener for boolean values representing a flag.
 */
public interface BooleanListener {
    /**
     * Called when a boolean flag value changes.
     * @param flag flag value.
     */
    void onFlagChanged(boolean flag);

}
