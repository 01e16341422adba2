package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the shaded ExoPlayer helper behind {@code l.a(Uri, Map)} (obfuscated names kept):
 * a factory that ignores the URI and headers gives its plain extractors.
 */
public final class xZp_2 {
    private xZp_2() {
    }

    public static h_2[] rubZd(l factory, Uri uri, Map map) {
        return factory.createExtractors();
    }
}
