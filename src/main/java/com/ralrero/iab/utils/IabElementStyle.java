/*
 * Holds fixed styling values for a player control. Colours, the outline flag, font style and
 * opacity are returned as stored. Stroke, font size and padding are stored in dp and turned into
 * pixels for the given Context on each call.
 */
package com.ralrero.iab.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Look of a player control: colours, stroke, font and padding (sizes in dp), opacity.
 */
public class IabElementStyle {
    private int strokeColor = Color.WHITE;
    private int fillColor = Color.parseColor("#52000000");
    private float strokeWidthDp = 2f;
    private boolean outlined = true;
    private float fontSizeDp = 12f;
    private int fontStyle = Typeface.NORMAL;
    private int paddingDp = 4;
    private float opacity = 1f;

    /**
     * Rounds dp times screen density to the nearest pixel: 2 dp at density 2.75 is 5.5, rounded to
     * 6.
     */
    private static int px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth(Context context) {
        return px(context, strokeWidthDp);
    }

    public boolean isOutlined() {
        return outlined;
    }

    public float getFontSize(Context context) {
        return px(context, fontSizeDp);
    }

    public int getFontStyle() {
        return fontStyle;
    }

    /**
     * All four padding getters share one dp value.
     */
    public int getPaddingLeft(Context context) {
        return px(context, paddingDp);
    }

    public int getPaddingTop(Context context) {
        return px(context, paddingDp);
    }

    public int getPaddingRight(Context context) {
        return px(context, paddingDp);
    }

    public int getPaddingBottom(Context context) {
        return px(context, paddingDp);
    }

    public float getOpacity() {
        return opacity;
    }
}
