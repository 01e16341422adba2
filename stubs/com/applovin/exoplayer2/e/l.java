package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the extractors-factory type of the ExoPlayer copy inside the AppLovin SDK (names
 * obfuscated as the code calls them): the extractors for a stream, and for a stream of a given URI
 * and response headers.
 */
public interface l {
    h_2[] createExtractors();

    h_2[] a(Uri uri, Map map);
}
