package com.applovin.exoplayer2.e.a;

import com.applovin.exoplayer2.e.h_2;

/**
 * Stand-in for one extractor of the ExoPlayer copy inside the AppLovin SDK (name obfuscated as
 * the code calls it); its factory method gives a single new extractor. The stand-in extracts
 * nothing.
 */
public final class a_2 implements h_2 {

    public static h_2[] rubZd() {
        return new h_2[]{new a_2()};
    }
}
