/*
 * Supplies one HTTP message per call, passing I/O and HTTP protocol failures to the caller.
 */
package io;

import cz.msebera.android.httpclient.HttpException;
import cz.msebera.android.httpclient.HttpMessage;

import java.io.IOException;

public interface MessageProducer<T extends HttpMessage> {
    T produce() throws IOException, HttpException;
}
