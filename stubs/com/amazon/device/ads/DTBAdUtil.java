package com.amazon.device.ads;

import android.os.Bundle;

/**
 * Stand-in for Amazon APS DTBAdUtil (the SDK is not here): the AdMob custom-event extras for a
 * slot.
 */
public class DTBAdUtil {
    public static Bundle createAdMobBannerRequestBundle(String slotUuid, int width, int height) {
        Bundle bundle = new Bundle();
        bundle.putString("amazon_custom_event_slot_uuid", slotUuid);
        bundle.putInt("amazon_custom_event_width", width);
        bundle.putInt("amazon_custom_event_height", height);
        return bundle;
    }

    public static Bundle createAdMobInterstitialRequestBundle(String slotUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("amazon_custom_event_slot_uuid", slotUuid);
        bundle.putBoolean("amazon_custom_event_is_interstitial", true);
        return bundle;
    }
}
