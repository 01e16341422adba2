package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's impression revenue, in micros of the currency. The
 * stand-in earns nothing, so its ads report zero with an unknown precision (0).
 */
public final class AdValue {
    private final int precisionType;
    private final long valueMicros;

    public AdValue(int precisionType, long valueMicros) {
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
    }

    public int getPrecisionType() {
        return precisionType;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
