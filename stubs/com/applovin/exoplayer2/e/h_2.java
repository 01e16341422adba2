package com.applovin.exoplayer2.e;

/**
 * Stand-in for the media extractor type of the ExoPlayer copy inside the AppLovin SDK (name
 * obfuscated as the code calls it). The stand-in extracts nothing.
 */
public interface h_2 {
}
