package com.applovin.exoplayer2.e.a;

import com.applovin.exoplayer2.e.h_2;

/**
 * Stand-in for the shaded ExoPlayer extractor list (obfuscated names kept): the stand-in player
 * has no extractors, so the list is empty.
 */
public final class a_2 {
    private a_2() {
    }

    public static h_2[] rubZd() {
        return new h_2[0];
    }
}
