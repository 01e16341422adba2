/*
 * Wraps a session input buffer so each read passes straight through to it, and the bytes or lines
 * it returns are copied to the wire log when logging is enabled. Metrics and data-availability
 * checks are delegated unchanged, and termination is reported only when the wrapped buffer is
 * itself Terminable.
 */
package logging;

import cz.msebera.android.httpclient.annotation.Immutable;
import cz.msebera.android.httpclient.util.CharArrayBuffer;

import io.SessionInput;
import io.TransferMetrics;
import io.Terminable;

import java.io.IOException;

@Deprecated
@Immutable
public class LoggingSessionInputBuffer
    implements SessionInput, Terminable {

    private final SessionInput inputBuffer;
    // Only set when the wrapped buffer can report termination itself
    private final Terminable eofSource;
    private final WireLog wireLog;
    private final String charsetName;

    public LoggingSessionInputBuffer(SessionInput inputBuffer, WireLog wireLog,
            String charSet) {
        this.inputBuffer = inputBuffer;
        this.eofSource = inputBuffer instanceof Terminable ? (Terminable) inputBuffer : null;
        this.wireLog = wireLog;
        // A null charset falls back to the name held in WOp_2.WOp, used to encode logged lines.
        this.charsetName = charSet != null ? charSet : cz.msebera.android.httpclient.WOp_2.WOp.name();
    }

    @Override
    public int readLine(final CharArrayBuffer charBuffer) throws IOException {
        int l = this.inputBuffer.readLine(charBuffer);
        if (this.wireLog.isEnabled() && l >= 0) {
            // The line was appended to the end of the buffer, so its start is the length minus the
            // count; a 5-char line leaving length 15 starts at 10. An empty line (count 0) is
            // still logged as CRLF, while -1 logs nothing.
            int p = charBuffer.length() - l;
            String s = new String(charBuffer.buffer(), p, l)+"\r\n";
            this.wireLog.output(s.getBytes(this.charsetName));
        }
        return l;
    }

    @Override
    public TransferMetrics getMetrics() {
        return this.inputBuffer.getMetrics();
    }

    @Override
    public int read(final byte[] b, final int off, final int len) throws IOException {
        int l = this.inputBuffer.read(b, off, len);
        // Only a positive count logs bytes, so end of stream (-1) and zero-length reads produce no
        // output.
        if (this.wireLog.isEnabled() && l > 0) {
            this.wireLog.output(b, off, l);
        }
        return l;
    }

    @Override
    public boolean isDataAvailable(int timeout) throws IOException {
        return this.inputBuffer.isDataAvailable(timeout);
    }

    @Override
    public boolean isTerminated() {
        // Without a Terminable source the buffer never reports termination.
        return this.eofSource != null? this.eofSource.isTerminated() : false;
    }

    @Override
    public int read() throws IOException {
        int b = this.inputBuffer.read();
        if (this.wireLog.isEnabled() && b != -1) {
            this.wireLog.output(b);
        }
        return b;
    }

}
