package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's ad inspector listener.
 */
public interface OnAdInspectorClosedListener {
    void onAdInspectorClosed(AdInspectorError error);
}
