/*
 * Forwards to PriceFormatUtil.toIntOrDefault, which does the conversion.
 */
package com.common.common.utils;

/**
 * Value conversions; see PriceFormatUtil.
 */
public class Util {

    public static int toIntOrDefault(Object obj, int def) {
        return PriceFormatUtil.toIntOrDefault(obj, def);
    }
}
