package adui;

import android.content.Context;

/**
 * dp/px conversion.
 */
public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
