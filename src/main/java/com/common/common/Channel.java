package com.common.common;

/**
 * Names of the distribution channels that the code treats apart.
 */
public class Channel {
    public static final String OPPO = "oppo";
}
