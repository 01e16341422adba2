/*
 * Sorts how the app was opened, from the launching Intent, into an "open_source"/"open_uri" map.
 * Checks run in a fixed order: Firebase push, pending OneSignal flag, Umeng push, local push,
 * widget scheme, https deep link, any other scheme. The first match returns at once. A null
 * Intent, or one matching nothing, gives null, not an empty map.
 */
package com.common.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class OpenSourceHelper {

    /**
     * Set from outside before parsing; the first parse that reaches its check resets it, so one
     * push open is counted once.
     */
    public static boolean oneSignalPushPending = false;

    private static boolean isUmengPushBundle(Bundle extras) {
        if (extras == null) {
            return false;
        }
        String sourceTag = "";
        // Without CM_TYPE the tag stays empty and cannot match.
        if (extras.keySet().contains("CM_TYPE")) {
            sourceTag = extras.getString("CM_TYPE", "");
        }
        return sourceTag.equals("UM_PUSH_REMOTE");
    }

    private static boolean isWidgetOpenIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String scheme = intent.getScheme();
        if ("widget_open".equals(scheme)) {
            return true;
        }
        return false;
    }

    private static boolean isHttpsIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        String scheme = intent.getScheme();
        if ("https".equals(scheme)) {
            return true;
        }
        return false;
    }

    private static boolean isLocalPushBundle(Bundle extras) {
        if (extras == null) {
            return false;
        }
        String sourceTag = "";
        if (extras.keySet().contains("CM_TYPE")) {
            sourceTag = extras.getString("CM_TYPE", "");
        }
        return sourceTag.equals("LOCAL_PUSH");
    }

    private static boolean hasScheme(Intent intent) {
        if (intent == null) {
            return false;
        }
        String scheme = intent.getScheme();
        // A null or empty scheme returns false, so an Intent with no scheme falls through to null.
        return !TextUtils.isEmpty(scheme);
    }

    public static Map<String, String> parseOpenSource(Intent intent) {
        Map<String, String> messageMap = new HashMap<>();
        if (intent != null) {
            if (isFirebasePushBundle(intent.getExtras())) {
                messageMap.put("open_source", "push");
                messageMap.put("open_uri", "firebase_push");
                return messageMap;
            }
            // Checked after Firebase, so a Firebase-tagged Intent returns first and leaves this
            // flag set for a later parse.
            if (oneSignalPushPending) {
                messageMap.put("open_source", "push");
                messageMap.put("open_uri", "onesignal_push");
                oneSignalPushPending = false;
                return messageMap;
            }
            if (isUmengPushBundle(intent.getExtras())) {
                messageMap.put("open_source", "push");
                messageMap.put("open_uri", "umeng_push");
                return messageMap;
            }
            if (isLocalPushBundle(intent.getExtras())) {
                messageMap.put("open_source", "push");
                messageMap.put("open_uri", "local_push");
                return messageMap;
            }
            if (isWidgetOpenIntent(intent)) {
                messageMap.put("open_source", "widget_open");
                Uri uri = intent.getData();
                if (uri != null) {
                    messageMap.put("open_uri", uri.toString());
                }
                return messageMap;
            }
            // Must come before the generic scheme check, or https links would be labeled
            // "other_protocal".
            if (isHttpsIntent(intent)) {
                // deeplink
                messageMap.put("open_source", "deep_link");
                Uri uri = intent.getData();
                if (uri != null) {
                    messageMap.put("open_uri", uri.toString());
                }
                return messageMap;
            }
            if (hasScheme(intent)) {
                messageMap.put("open_source", "other_protocal");
                Uri uri = intent.getData();
                if (uri != null) {
                    messageMap.put("open_uri", uri.toString());
                }
                return messageMap;
            }
        }
        return null;
    }

    private static boolean isFirebasePushBundle(Bundle extras) {
        if (extras == null) {
            return false;
        }
        // Only the presence of the key matters, not its value.
        return extras.keySet().contains("google.message_id");
    }
}
