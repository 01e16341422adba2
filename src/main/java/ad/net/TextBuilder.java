/*
 * Starts a StringBuilder seeded with the given text for chained appends.
 */
package ad.net;

public final class TextBuilder {

    public static StringBuilder begin(String msg) {
        return new StringBuilder().append(msg);
    }
}
