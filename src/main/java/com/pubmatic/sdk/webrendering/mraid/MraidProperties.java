/*
 * Holds a position, a size, an offscreen flag and an optional url. The url and allowOffscreen are
 * fixed at construction, while x, y, width and height can still be changed from within the
 * package.
 */
package com.pubmatic.sdk.webrendering.mraid;

import androidx.annotation.Nullable;

public class MraidProperties {
    @Nullable
    final String url;
    int x;
    int y;
    int width;
    int height;
    final boolean allowOffscreen;
    public MraidProperties(int x, int y, int width, int height, boolean allowOffscreen, @Nullable String url) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.allowOffscreen = allowOffscreen;
        this.url = url;
    }
    /**
     * This constructor leaves x, y, width and height at zero until code in the package sets them.
     */
    public MraidProperties(boolean allowOffscreen, @Nullable String url) {
        this.allowOffscreen = allowOffscreen;
        this.url = url;
    }
    public int getHeight() {
        return height;
    }
    public int getY() {
        return y;
    }
    public boolean isAllowOffscreen() {
        return allowOffscreen;
    }
    public int getWidth() {
        return width;
    }
    public int getX() {
        return x;
    }
}
