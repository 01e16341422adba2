package adui;

import android.graphics.Color;

/**
 * Default colours of the ad player controls.
 */
public class ThemeColors {
    public static final int primaryColor = Color.WHITE;
    /**
     * ARGB: alpha 0x52 (82 of 255, about 32%) over black.
     */
    public static final int backgroundColor = Color.parseColor("#52000000");
    public static final int DEFAULT_STROKE_COLOR = Color.WHITE;
}
