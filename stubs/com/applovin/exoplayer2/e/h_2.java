package com.applovin.exoplayer2.e;

/**
 * Stand-in for AppLovin's shaded ExoPlayer extractor type (obfuscated name kept). No extractor
 * is here.
 */
public interface h_2 {
}
