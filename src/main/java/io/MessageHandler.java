/*
 * Callback that consumes one HTTP message, letting I/O and HTTP protocol failures propagate.
 */
package io;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpMessage;

import java.io.IOException;

public interface MessageHandler<T extends HttpMessage> {
    void handle(T message) throws IOException, HttpException;
}
