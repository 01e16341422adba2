/*
 * Declares Firebase setup and use: analytics events as a Bundle or map, user properties, FCM
 * message intake from a Bundle or an untyped Object, fire config setup and string lookups, and FCM
 * setup. isValidFCMBundle lets a caller test a Bundle before passing it on.
 */
package com.common.route.statistic.firebase;

import provider.BaseProvider;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

public interface FirebaseProvider extends BaseProvider {
    String TAG = "COM-FirebaseProvider";

    void firebaseInit(Context context);

    void onEventBundle(String event, Bundle bundle);

    void onEventMap(String msg, Map<String, Object> maps);

    void setUserProperty(String s, String valueOrNull);

    boolean isValidFCMBundle(Bundle bundle);

    void receiveMessageFromBundle(Bundle bundle);

    void receiveMessageFromRemoteMessage(Object object);

    void fireConfigInit();

    String getFireConfigValue(String firedValue);

    void fcmInit();
}
