/*
 * Small static helpers with no shared state: running work on the main thread, string emptiness and
 * URL checks, density scaling from the system display metrics, lenient float parsing, and a view's
 * visible share.
 */
package timeout;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Main-thread and small value helpers of the ad SDK.
 */
public class MainThreadRunner {

    public static void runOnMainThread(@NonNull Runnable runnable) {
        // On the main thread the runnable runs at once, before this returns; from any other thread
        // it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    public static boolean isNullOrEmpty(@Nullable String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmpty(@Nullable String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean isValidUrl(@Nullable String url) {
        return !isNullOrEmpty(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    // dp 转 px
    public static int dpToPx(int dp) {
        // dpToPx truncates while scale rounds: at density 2.75, an input of 5 gives 13 here and 14
        // in scale.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    // 按屏幕密度缩放
    public static int scale(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float toFloat(@Nullable String value) {
        if (isNullOrEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    // 视图可见面积百分比 (0-100)
    public static float getVisiblePercentage(@NonNull View view) {
        if (!view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return 0f;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return 0f;
        }
        // Visible area over full size: a 100 by 200 view showing 100 by 50 gives 25.
        return 100f * rect.width() * rect.height() / (view.getWidth() * view.getHeight());
    }
}
