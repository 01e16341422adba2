package com.applovin.sdk;

import android.text.TextUtils;

import com.applovin.impl.sdk.ZoneAd;

import standin.AdPlaceholder;

/**
 * Stand-in for the AppLovin SDK's ad service: a load for a zone reports a loaded ad of that zone
 * on the main thread (an empty zone id fails with the SDK's unspecified-error code, -1).
 */
public class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAdForZoneId(final String zoneId, final AppLovinAdLoadListener listener) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(zoneId)) {
                    listener.failedToReceiveAd(-1);
                } else {
                    listener.adReceived(new ZoneAd(zoneId));
                }
            }
        });
    }
}
