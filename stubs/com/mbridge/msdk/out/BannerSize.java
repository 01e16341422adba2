package com.mbridge.msdk.out;

/**
 * Stand-in for Mintegral's banner size (the SDK is not here): a size type and, for
 * {@link #DEV_SET_TYPE}, the width and height the developer sets.
 */
public class BannerSize {
    public static final int STANDARD_TYPE = 4;
    public static final int DEV_SET_TYPE = 5;

    private final int type;
    private final int width;
    private final int height;

    public BannerSize(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }
}
