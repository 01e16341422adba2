package com.common.common.zipfile;

/**
 * Thrown by app.zip.ZipUtils when an archive cannot be unpacked; the message says why.
 */
public class UnZipException extends Exception {
    /**
     * The message is the only detail kept; no cause is attached.
     */
    public UnZipException(String message) {
        super(message);
    }
}
