/*
 * Holds two equal constants, each the reverse of "di_tbd_", computed once at class load.
 */
package app.util;

public class DiTbdKeys {
    public static final String diTbdPrefix;
    public static final String diTbdPrefixCopy;
    static {
        diTbdPrefix = ObjectUtils.reverseString("di_tbd_");
        diTbdPrefixCopy = ObjectUtils.reverseString("di_tbd_");
    }
}
