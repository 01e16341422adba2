package com.ironsource.adqualitysdk.sdk.util;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the keys of the JSON events it reports.
 */
final class JsonKeys {
    static final String KEY_URL = "url";
    static final String KEY_MESSAGE = "message";
    static final String KEY_ORIGINAL_URL = "originalUrl";
    static final String KEY_FLAG = "flag";
    static final String KEY_PAYLOAD = "payload";
    static final String KEY_ATTACHED = "attached";
    static final String KEY_DATA = "data";
    static final String KEY_NAME = "name";
    static final String KEY_TYPE = "type";
    static final String TYPE_VALUE = "value";
    static final String NAME = "name";
    static final String DATA = "data";
    static final String VALUE = "value";
    static final String AMOUNT = "amount";
    static final String FLAGGED = "flagged";
}
