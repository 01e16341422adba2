/*
 * Byte- and line-level reader for a session that exposes transfer metrics; readLine takes a
 * caller-supplied character buffer for each line.
 */
package io;

import cz.msebera.android.httpclient.util.CharArrayBuffer;

import java.io.IOException;

public interface SessionInput {
    TransferMetrics getMetrics();

    @Deprecated
    boolean isDataAvailable(int timeout) throws IOException;

    int read() throws IOException;

    int read(byte[] b, int off, int len) throws IOException;

    int readLine(CharArrayBuffer buffer) throws IOException;
}
