package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the Google Mobile Ads SDK's per-adapter initialisation status.
 */
public class AdapterStatus {
    private final String description;
    private final int latency;

    public AdapterStatus(String description, int latency) {
        this.description = description;
        this.latency = latency;
    }

    public String getDescription() {
        return description;
    }

    /** Milliseconds the adapter took to start. */
    public int getLatency() {
        return latency;
    }
}
