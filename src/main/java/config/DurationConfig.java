package config;

/**
 * How long a video ad runs: type 0 custom value, 1 the ad's own duration (up to the threshold),
 * 2 none; with the value, the threshold and the fallback used when it is disabled.
 */
public class DurationConfig {
    /**
     * All fields are final, so a config never changes after construction.
     */
    private final int type;
    private final double value;
    private final long threshold;
    private final boolean enabled;
    private final double fallbackValue;

    /**
     * Values are stored as given. type is not checked against 0 to 2.
     */
    public DurationConfig(int type, double value, long threshold, boolean enabled, double fallbackValue) {
        this.type = type;
        this.value = value;
        this.threshold = threshold;
        this.enabled = enabled;
        this.fallbackValue = fallbackValue;
    }

    public int getType() {
        return type;
    }

    public double getValue() {
        return value;
    }

    public long getThreshold() {
        return threshold;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public double getFallbackValue() {
        return fallbackValue;
    }
}
