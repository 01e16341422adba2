package com.common.common.utils;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 基础工具类
 */
public class PriceFormatUtil {

    public static float toFloatOrDefault(Object obj, float f) {
        if (obj == null)
            return f;
        try {
            if ("".equals(obj))
                return f;
            if ("null".equals(obj))
                return f;
            // For example, "2.5" gives 2.5f, while "abc" throws inside NumberParser and gives f.
            // The double is narrowed to float.
            return (float) NumberParser.toDouble(obj);
        } catch (Exception e) {
            return f;
        }
    }

    public static String toStringOrDefault(Object obj, String v) {
        if (obj == null)
            return v;
        // A String is returned as it is, even when empty; only null takes the default.
        if (obj instanceof String)
            return (String) obj;
        // Dates use the yyyy-MM-dd HH:mm:ss pattern in the JVM default time zone.
        if (obj instanceof Date)
            return DateFormats.formatDateTime((Date) obj);
        return obj.toString();
    }

    public static int toInt(Object obj) {
        // No default here: null, "" and "null" give 0, but an unparseable string throws
        // NumberFormatException.
        return NumberParser.toInt(obj);
    }

    public static boolean toBooleanOrDefault(Object obj, boolean def) {
        try {
            if (obj == null || "".equals(obj) || "null".equals(obj)) {
                return def;
            }
            // parseBoolean is true only for "true" in any letter case; "1" or "yes" give false,
            // not the default.
            return Boolean.parseBoolean(String.valueOf(obj));
        } catch (Exception e) {
            return def;
        }
    }

    public static int toIntOrDefault(Object obj, int def) {
        if (obj == null)
            return def;
        try {
            if ("".equals(obj))
                return def;
            if ("null".equals(obj))
                return def;
            // A Number is truncated, so 3.9 gives 3. A decimal string such as "3.9" fails
            // Integer.parseInt and gives def.
            return NumberParser.toInt(obj);
        } catch (Exception e) {
            return def;
        }
    }

    public static double toDoubleOrDefault(Object obj, double d) {
        if (obj == null)
            return d;
        try {
            if ("".equals(obj))
                return d;
            if ("null".equals(obj))
                return d;
            // A string with surrounding spaces still parses, because Double.parseDouble trims
            // whitespace.
            return NumberParser.toDouble(obj);
        } catch (Exception e) {
            return d;
        }
    }

    public static float toFloat(Object obj) {
        return (float) NumberParser.toDouble(obj);
    }

    public static long toLongOrDefault(Object obj, long def) {
        if (obj == null)
            return def;
        try {
            if ("".equals(obj))
                return def;
            if ("null".equals(obj))
                return def;
            // A Double is truncated by longValue, while the string "12.0" fails Long.parseLong and
            // gives def.
            return NumberParser.toLong(obj);
        } catch (Exception e) {
            return def;
        }
    }

    public static String toStringSafe(Object obj) {
        return toStringOrNull(obj);
    }

    public static String toStringOrNull(Object obj) {
        if (obj == null)
            return null;
        if (obj instanceof String)
            return (String) obj;
        if (obj instanceof Date)
            return DateFormats.formatDateTime((Date) obj);
        // Any other object, numbers included, uses its toString.
        return obj.toString();
    }

    public static boolean toBoolean(Object obj) {
        return toBooleanOrDefault(obj, false);
    }

    public static long toLong(Object obj) {
        return NumberParser.toLong(obj);
    }

    public static String getCurrentDateTime() {
        return DateFormats.formatDateTime(new Date());
    }

    public static double toDouble(Object obj) {
        return NumberParser.toDouble(obj);
    }

    /**
     * Text of a number or id without exponent or trailing zeros: 7 gives "7", 2500.0 gives
     * "2500", 2.50 gives "2.5". Other objects give their toString, null gives null.
     */
    public static String format(Object obj) {
        if (obj instanceof Double || obj instanceof Float) {
            double d = ((Number) obj).doubleValue();
            if (Double.isNaN(d) || Double.isInfinite(d)) {
                // NaN and infinity cannot become a BigDecimal, so their usual text is returned.
                return String.valueOf(d);
            }
            // A Float goes through its own toString, so 0.1f gives "0.1" and not the float's exact
            // binary expansion. A Double goes through BigDecimal.valueOf, which uses
            // Double.toString.
            BigDecimal value = obj instanceof Float ? new BigDecimal(obj.toString()) : BigDecimal.valueOf(d);
            // stripTrailingZeros turns 2500.0 into 2.5E+3, and toPlainString writes it back out as
            // 2500.
            return value.stripTrailingZeros().toPlainString();
        }
        return toStringOrNull(obj);
    }

    public static String intToString(int value) {
        // The int is boxed as an Integer, which format passes to toString; 42 gives "42".
        return format(value);
    }

    public static String formatId(int value) {
        return format(value);
    }

    public static String toIdString(int value) {
        return format(value);
    }

    public static String formatNumber(int value) {
        return format(value);
    }

    public static String valueToString(Object value) {
        return format(value);
    }

    public static String objectToString(Object value) {
        return format(value);
    }

    public static String convert(Object value) {
        return format(value);
    }

    public static String formatPrice(Object value) {
        return format(value);
    }

    public static String formatMicros(Object value) {
        return format(value);
    }

    public static String formatDouble(Object value) {
        return format(value);
    }

    /**
     * NaN and infinity give the default.
     */
    public static String doubleToString(double value, String def) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return def;
        }
        // Boxed to Double, so it takes the BigDecimal path: 1.50 gives "1.5".
        return format(value);
    }

    public static int toInt(Object obj, int def) {
        return toIntOrDefault(obj, def);
    }

    public static int parseInt(Object obj, int def) {
        return toIntOrDefault(obj, def);
    }

    public static int parseInt(Object obj) {
        return toIntOrDefault(obj, 0);
    }

    public static int parseIntOrDefault(Object obj, int def) {
        return toIntOrDefault(obj, def);
    }

    public static int getOnlineInt(Object obj, int def) {
        return toIntOrDefault(obj, def);
    }

    public static int getInt(Object obj) {
        return toIntOrDefault(obj, 0);
    }

    public static long toLong(Object obj, long def) {
        return toLongOrDefault(obj, def);
    }

    public static long parseLong(Object obj, long def) {
        return toLongOrDefault(obj, def);
    }

    /**
     * Out-of-range values saturate instead of wrapping.
     */
    public static int longToInt(long value) {
        // For example, 3000000000L gives 2147483647 instead of the negative value a plain cast
        // would wrap to.
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }

    /**
     * A digit character gives its value, for example '7' gives 7; anything else gives -1.
     */
    public static int charToInt(char c) {
        // Character.digit also accepts non-ASCII decimal digits.
        return Character.digit(c, 10);
    }

    public static float toFloat(Object obj, float def) {
        return toFloatOrDefault(obj, def);
    }

    public static double parseDouble(Object obj) {
        // Missing or unparseable input gives 0.
        return toDoubleOrDefault(obj, 0);
    }

    public static double getDouble(Object obj) {
        return toDoubleOrDefault(obj, 0);
    }

    public static double objectToDouble(Object obj) {
        return toDoubleOrDefault(obj, 0);
    }

    public static double parsePrice(Object obj) {
        return toDoubleOrDefault(obj, 0);
    }

    public static boolean toBoolean(Object obj, boolean def) {
        return toBooleanOrDefault(obj, def);
    }

    public static boolean getBoolean(Object obj) {
        return toBoolean(obj);
    }

    public static boolean isTrue(Object obj) {
        return toBoolean(obj);
    }

    public static String getString(Object obj) {
        return toStringOrNull(obj);
    }

    public static String getOnlineString(Object obj) {
        return toStringOrNull(obj);
    }

    public static String getString(Object obj, String def) {
        return toStringOrDefault(obj, def);
    }

    public static String getStringOrDefault(Object obj, String def) {
        return toStringOrDefault(obj, def);
    }

    public static String parseString(Object obj, String def) {
        return toStringOrDefault(obj, def);
    }

    public static String toStringValue(Object obj, String def) {
        return toStringOrDefault(obj, def);
    }

    public static class DateFormats {

        /**
         * Built once with the default locale and time zone at class load.
         */
        private static final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        private static final DateFormat slashDateTimeFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // yyyy年MM月dd日 HH时mm分ss秒
        private static final DateFormat chineseDateTimeSecondFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分ss秒");
        // yyyy年MM月dd日 HH时mm分
        private static final DateFormat chineseDateTimeMinuteFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分");
        private static final DateFormat chineseDateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        private static final DateFormat dateTimeMinuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        private static final DateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        private static final DateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");

        private static final DateFormat compactDateFormat = new SimpleDateFormat("yyyyMMdd");
        private static final DateFormat compactDateTimeMinuteFormat = new SimpleDateFormat("yyyyMMdd HH:mm");
        private static final DateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");

        private static final DateFormat timeMinuteFormat = new SimpleDateFormat("HH:mm");
        private static final DateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        private static final DateFormat chineseYearMonthFormat = new SimpleDateFormat("yyyy年MM月");
        private static final DateFormat compactYearMonthFormat = new SimpleDateFormat("yyyyMM");

        private static final DateFormat[] allFormats = new DateFormat[]{
                dateTimeFormat, slashDateTimeFormat,
                chineseDateTimeSecondFormat, chineseDateTimeMinuteFormat, chineseDateTimeFormat,
                dateTimeMinuteFormat, chineseDateFormat, dateFormat, slashDateFormat,
                compactDateFormat, compactDateTimeMinuteFormat, compactDateTimeFormat,
                timeMinuteFormat, timeFormat, chineseYearMonthFormat, compactYearMonthFormat};

        public static String formatDateTime(Date date) {
            if (date == null) {
                return null;
            }
            // SimpleDateFormat keeps mutable state while formatting, so calls lock on the shared
            // instance.
            synchronized (dateTimeFormat) {
                return dateTimeFormat.format(date);
            }
        }

    }

    /**
     * Parsers without defaults: null, "" and "null" give zero, Strings parse strictly, Numbers
     * convert by narrowing, and anything else parses its toString. Bad input throws
     * NumberFormatException.
     */
    public static class NumberParser {

        public static int toInt(Object obj) {
            if (obj == null)
                return 0;
            if ("".equals(obj))
                return 0;
            if ("null".equals(obj))
                return 0;
            if (obj instanceof String)
                return Integer.parseInt((String) obj);
            if (obj instanceof Number)
                return ((Number) obj).intValue();
            // A Boolean, for example, parses its text "true" and throws.
            return Integer.parseInt(obj.toString());
        }

        public static double toDouble(Object obj) {
            if (obj == null)
                return 0;
            if ("".equals(obj))
                return 0;
            if ("null".equals(obj))
                return 0;
            if (obj instanceof String)
                return Double.parseDouble((String) obj);
            if (obj instanceof Number)
                return ((Number) obj).doubleValue();
            return Double.parseDouble(obj.toString());
        }

        public static long toLong(Object obj) {
            if (obj == null)
                return 0L;
            if ("".equals(obj))
                return 0L;
            if ("null".equals(obj))
                return 0L;
            if (obj instanceof String)
                return Long.parseLong((String) obj);
            if (obj instanceof Number)
                return ((Number) obj).longValue();
            return Long.parseLong(obj.toString());
        }

    }

    public static String toPlainString(Object value) {
        // Same as format: Float and Double lose exponent and trailing zeros, and everything else
        // goes through toStringOrNull.
        return format(value);
    }
}
