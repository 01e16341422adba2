package ad.net;

import android.graphics.Rect;
import android.view.View;

/**
 * Whether a view is on screen (shown, with some visible area).
 */
public final class ViewVisibility {
    public static boolean isVisible(View view) {
        if (view == null || !view.isShown() || view.getWindowVisibility() != View.VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        // A view scrolled or clipped fully out of its window has no visible rect, or an empty one,
        // so it counts as not visible.
        return view.getGlobalVisibleRect(rect) && rect.width() > 0 && rect.height() > 0;
    }
}
