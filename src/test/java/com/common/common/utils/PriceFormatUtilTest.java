/*
 * Checks PriceFormatUtil's parse-or-default helpers and its number-to-text formatting. Unparseable
 * or null text yields the given default. Numbers are written in plain decimal, with no exponent
 * and no trailing ".0".
 */
package com.common.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The number parsing and price text that ad reports and online params rest on.
 */
public class PriceFormatUtilTest {

    @Test
    public void parsingFallsBackToTheDefaultOnMissingOrBadText() {
        assertEquals(12, PriceFormatUtil.toIntOrDefault("12", 0));
        // Text that is only partly numeric is rejected as a whole, so the default comes back.
        assertEquals(30, PriceFormatUtil.toIntOrDefault("3x", 30));
        assertEquals(7, PriceFormatUtil.toIntOrDefault(null, 7));
        assertEquals(-1f, PriceFormatUtil.toFloatOrDefault("abc", -1f), 0f);
        assertEquals(true, PriceFormatUtil.toBooleanOrDefault(null, true));
        // Only null falls back to the default here; any other non-"true" text reads as false.
        assertEquals(false, PriceFormatUtil.toBooleanOrDefault("yes", true));
    }

    @Test
    public void pricesAndIdsAreWrittenWithoutExponentOrTrailingZeros() {
        assertEquals("2500", PriceFormatUtil.format(0.0025d * 1000000));
        // Double.toString would give "1.0E7"; format writes out every digit.
        assertEquals("10000000", PriceFormatUtil.format(1.0e7d));
        assertEquals("1.5", PriceFormatUtil.format(1.5f));
        // NaN has no plain-decimal form, so the supplied fallback text is returned.
        assertEquals("", PriceFormatUtil.doubleToString(Double.NaN, ""));
    }
}
