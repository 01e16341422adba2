package com.ironsource.mediationsdk.model;

/**
 * Stand-in for IronSource's rewarded placement (nothing of it is read).
 */
public class Placement {
    /**
     * Unlike LevelPlay's placement, this one carries no reward name or amount.
     */
    private final String placementName;

    public Placement(String placementName) {
        this.placementName = placementName;
    }

    @Override
    public String toString() {
        return "placement name: " + placementName;
    }
}
