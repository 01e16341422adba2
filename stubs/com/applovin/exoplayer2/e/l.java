package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for AppLovin's shaded ExoPlayer extractors factory (obfuscated names kept).
 */
public interface l {
    h_2[] createExtractors();

    h_2[] a(Uri uri, Map map);
}
