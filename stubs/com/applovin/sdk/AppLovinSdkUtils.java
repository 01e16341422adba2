package com.applovin.sdk;

import android.content.Context;

/**
 * Stand-in for the AppLovin SDK's utilities (dp conversion and the size type).
 */
public class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) Math.ceil(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A width and height in dp. */
    public static class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "Size(width=" + width + ", height=" + height + ")";
        }
    }
}
