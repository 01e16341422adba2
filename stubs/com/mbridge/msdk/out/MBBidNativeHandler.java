package com.mbridge.msdk.out;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.AdPlaceholder;
import standin.StandInServer;

/**
 * Stand-in for Mintegral's bidding native handler (the SDK is not here). A load from a bid token
 * reports one placeholder campaign (its image is asked of the local stand-in server); it fails on
 * an empty token. A registered view reports the impression when it is on screen and a click when
 * tapped.
 */
public class MBBidNativeHandler {
    private static final String UNIT_ID = "unit_id";

    private final Map<String, Object> properties;
    private NativeListener.NativeAdListener listener;
    private boolean released;

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put(UNIT_ID, unitId);
        return properties;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(final String token) {
        AdPlaceholder.post(new Runnable() {
            @Override
            public void run() {
                if (released || listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(token)) {
                    listener.onAdLoadError("bid token is empty");
                    return;
                }
                Campaign campaign = new Campaign("Mintegral ad", "Mintegral native ad " + properties.get(UNIT_ID),
                        "Install", "http://" + StandInServer.HOST + ":" + StandInServer.PORT + "/standin/ad.png");
                listener.onAdLoaded(Collections.singletonList(campaign), 0);
            }
        });
    }

    public void registerView(View view, final Campaign campaign) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick(campaign);
                }
            }
        });
        AdPlaceholder.onFirstAttach(view, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(0);
                }
            }
        });
    }

    public void bidRelease() {
        released = true;
    }
}
