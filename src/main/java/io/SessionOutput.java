/*
 * Byte-, line- and string-level writer for a session that reports transfer metrics and can flush
 * output on demand.
 */
package io;

import cz.msebera.android.httpclient.util.CharArrayBuffer;

import java.io.IOException;

public interface SessionOutput {
    void flush() throws IOException;

    TransferMetrics getMetrics();

    void write(int b) throws IOException;

    void write(byte[] b, int off, int len) throws IOException;

    void writeLine(CharArrayBuffer buffer) throws IOException;

    void writeString(String s) throws IOException;
}
