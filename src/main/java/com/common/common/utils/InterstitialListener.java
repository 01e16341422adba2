package com.common.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal division (used for image aspect ratios).
 */
public class InterstitialListener {

    /**
     * a / b rounded half up to the given number of decimals, for example 1080 / 1920 with scale 2
     * gives 0.56.
     */
    public static BigDecimal divide(double a, double b, int scale) {
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), scale, RoundingMode.HALF_UP);
    }
}
