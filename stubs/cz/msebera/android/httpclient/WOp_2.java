package cz.msebera.android.httpclient;

import java.nio.charset.Charset;

/**
 * Stand-in for an obfuscated httpclient class that the served httpclient 4.5.8 does not have
 * (name kept as the code calls it). Its field {@code WOp} is the charset that
 * logging.LoggingSessionInputBuffer encodes logged lines in when given none; the original value
 * is not recovered, the stand-in gives the platform's default charset.
 */
public final class WOp_2 {
    public static final Charset WOp = Charset.defaultCharset();

    private WOp_2() {
    }
}
