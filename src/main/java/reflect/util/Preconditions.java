/*
 * Throws IllegalArgumentException with a String.format message when a condition is false.
 */
package reflect.util;

class Preconditions {

    static void checkArgument(boolean expression, String format, Object... args) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(format, args));
        }
    }
}
