package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging: no push channel exists, so auto-init is only kept.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /**
     * Ignores the flag; the real method stores it and turns FCM token generation on or off.
     */
    public void setAutoInitEnabled(boolean enable) {
    }
}
