/*
 * Converts loosely typed values to int and reverses strings. parseIntOrDefault maps null, "",
 * "null" and any parse failure to the default. IntParser.parseInt returns 0 for the first three
 * and throws on malformed text.
 */
package app.util;

public class ObjectUtils {
    public static int parseIntOrDefault(Object obj, int defaultValue) {
        if (obj == null) {
            return defaultValue;
        } else {
            try {
                if ("".equals(obj)) {
                    return defaultValue;
                } else {
                    return "null".equals(obj) ? defaultValue : IntParser.parseInt(obj);
                }
            } catch (Exception e) {
                return defaultValue;
            }
        }
    }

    public static int parseInt(Object obj) {
        return IntParser.parseInt(obj);
    }

    public static class IntParser {
        public IntParser() {
        }

        /**
         * Numbers are truncated by intValue, so 3.9 becomes 3. Text such as " 12" with a leading
         * space throws NumberFormatException.
         */
        public static int parseInt(Object obj) {
            int value = 0;
            if (obj == null) {
                return value;
            } else if ("".equals(obj)) {
                return value;
            } else if ("null".equals(obj)) {
                return value;
            } else if (obj instanceof String) {
                value = Integer.parseInt((String) obj);
                return value;
            } else if (obj instanceof Number) {
                value = ((Number) obj).intValue();
                return value;
            } else {
                value = Integer.parseInt(obj.toString());
                return value;
            }
        }
    }

    /**
     * A null s is appended as "null" and comes back as "llun". The input and output are logged
     * only while Logger2 is enabled.
     */
    public static String reverseString(String s) {
        String result = new StringBuilder().append(s).reverse().toString();
        Logger2.debug("NDStatistic.Info", "reverseOriginString: " + s + " output: " + result);
        return result;
    }
}
