package com.common.common.statistic;

/**
 * Thrown by a RemoteService when the statistics server was not reached or refused the data;
 * the uploader keeps the data and tries again later.
 */
public class ServiceUnavailableException extends Exception {
    /**
     * Checked, so every caller of a RemoteService upload has to handle or declare it.
     */
    public ServiceUnavailableException(String message) {
        super(message);
    }
}
