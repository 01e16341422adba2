package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for the Google Mobile Ads SDK's ad size, in dp. The anchored adaptive banner keeps the
 * 320x50 shape for the given width, between 50 and 90 dp high and at most 15% of the screen
 * height (but never under 50 dp).
 */
public final class AdSize {
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = Math.round(width * 50f / 320f);
        height = Math.max(50, Math.min(90, height));
        int maxHeight = Math.max(50, Math.round(dm.heightPixels / dm.density * 0.15f));
        return new AdSize(width, Math.min(height, maxHeight));
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public String toString() {
        return width + "x" + height + "_as";
    }
}
