package logging;

import java.io.IOException;

/**
 * Sink of the raw bytes that LoggingSessionInputBuffer reads.
 */
public interface WireLog {
    boolean isEnabled();

    void output(byte[] b) throws IOException;

    /**
     * Writes len bytes of b, starting at off.
     */
    void output(byte[] b, int off, int len) throws IOException;

    void output(int b) throws IOException;
}
