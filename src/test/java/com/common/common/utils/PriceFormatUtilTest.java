package com.common.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The number parsing and price text that ad reports and online params rest on.
 */
public class PriceFormatUtilTest {

    @Test
    public void parsingFallsBackToTheDefaultOnMissingOrBadText() {
        assertEquals(12, PriceFormatUtil.parseInt("12", 0));
        assertEquals(30, PriceFormatUtil.parseInt("3x", 30));
        assertEquals(7, PriceFormatUtil.getOnlineInt(null, 7));
        assertEquals(5, PriceFormatUtil.parseIntOrDefault("null", 5));
        assertEquals(3, PriceFormatUtil.parseInt(3.0d));
        assertEquals(2048L, PriceFormatUtil.parseLong("2048", 0L));
        assertEquals(0L, PriceFormatUtil.toLong("", 0L));
        assertEquals(-1f, PriceFormatUtil.toFloat("abc", -1f), 0f);
        assertEquals(2.5d, PriceFormatUtil.parseDouble("2.5"), 0d);
        assertEquals(0d, PriceFormatUtil.parsePrice(null), 0d);
        assertEquals(true, PriceFormatUtil.isTrue("TRUE"));
        assertEquals(false, PriceFormatUtil.toBoolean("yes", true));
        assertEquals(true, PriceFormatUtil.toBoolean(null, true));
        assertEquals("def", PriceFormatUtil.getString(null, "def"));
        assertEquals(Integer.MAX_VALUE, PriceFormatUtil.longToInt(1L << 40));
        assertEquals(7, PriceFormatUtil.charToInt('7'));
    }

    @Test
    public void pricesAndIdsAreWrittenWithoutExponentOrTrailingZeros() {
        assertEquals("39", PriceFormatUtil.intToString(39));
        assertEquals("2500", PriceFormatUtil.formatPrice(0.0025d * 1000000));
        assertEquals("12345678", PriceFormatUtil.formatMicros(12345678L));
        assertEquals("10000000", PriceFormatUtil.formatDouble(1.0e7d));
        assertEquals("2.5", PriceFormatUtil.doubleToString(0.0025d * 1000, ""));
        assertEquals("", PriceFormatUtil.doubleToString(Double.NaN, ""));
        assertEquals("1.5", PriceFormatUtil.formatPrice(1.5f));
        assertEquals("abc", PriceFormatUtil.format("abc"));
    }
}
