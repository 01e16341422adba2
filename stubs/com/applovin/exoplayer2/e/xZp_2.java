package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/**
 * Stand-in for the ExoPlayer (AppLovin copy) helper behind the factory's URI form: without a
 * URI-specific choice it gives the factory's plain extractors.
 */
public final class xZp_2 {
    private xZp_2() {
    }

    public static h_2[] rubZd(l factory, Uri uri, Map map) {
        return factory.createExtractors();
    }
}
