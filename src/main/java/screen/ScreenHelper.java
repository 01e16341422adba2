package screen;

import android.app.Activity;
import android.view.View;

import com.common.common.UserApp;
import com.common.game.UserGameHelper;

/**
 * Watches the size of the game screen's content: after the first layout, every change of size
 * (rotation, split screen, a folding screen) is passed to the game so it can resize its GL view.
 */
public class ScreenHelper {
    private static ScreenHelper instance;
    private int width;
    private int height;

    public static synchronized ScreenHelper getInstance() {
        if (instance == null) {
            instance = new ScreenHelper();
        }
        return instance;
    }

    public void init(Activity act) {
        View content = act.findViewById(android.R.id.content);
        // Reset so the first layout after init is taken as the first one and not reported.
        width = 0;
        height = 0;
        content.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int w = right - left;
                int h = bottom - top;
                // Layout passes that only move the view and keep its size are ignored.
                if (w == width && h == height) {
                    return;
                }
                // Width and height of 0 mean no size has been seen yet; the first real size is
                // stored without telling the game.
                boolean first = width == 0 && height == 0;
                width = w;
                height = h;
                if (!first) {
                    UserApp.LogD("COM-ScreenHelper", "screen size changed:" + w + "x" + h);
                    UserGameHelper.onScreenSizeChanged(w, h);
                }
            }
        });
    }
}
