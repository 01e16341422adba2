package cz.msebera.android.httpclient;

import java.nio.charset.Charset;

/**
 * Stand-in for an obfuscated httpclient constants class (name kept as the code calls it): its
 * field {@code WOp} is the default charset of logged wire lines, taken from the served
 * httpclient's {@link Consts}.
 */
public final class WOp_2 {
    public static final Charset WOp = Consts.ASCII;

    private WOp_2() {
    }
}
