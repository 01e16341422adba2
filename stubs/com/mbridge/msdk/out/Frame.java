package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's native ad frame (the SDK is not here); the stand-in loads no frames.
 */
public class Frame {
}
