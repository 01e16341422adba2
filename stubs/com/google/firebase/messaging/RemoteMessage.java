package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Cloud Messaging's RemoteMessage: a message id and its data.
 */
public class RemoteMessage {
    private final String messageId;
    private final Map<String, String> data;

    /**
     * The real RemoteMessage is built from a Bundle, not from an id and a map.
     */
    public RemoteMessage(String messageId, Map<String, String> data) {
        this.messageId = messageId;
        this.data = data == null ? new HashMap<>() : data;
    }

    public String getMessageId() {
        return messageId;
    }

    public Map<String, String> getData() {
        return data;
    }
}
