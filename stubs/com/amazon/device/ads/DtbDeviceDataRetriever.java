package com.amazon.device.ads;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Stand-in for Amazon APS DtbDeviceDataRetriever (the SDK is not here): tells a tablet by its
 * screen size class.
 */
public class DtbDeviceDataRetriever {
    public static boolean isTablet() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
