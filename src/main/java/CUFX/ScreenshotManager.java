/*
 * Keeps one shared ScreenshotManager, which creates a ScreenshotObserver during init when the app
 * config enables it.
 */
package CUFX;

import android.content.Context;

import com.common.common.AppConfigStore;

public class ScreenshotManager {

    private static volatile ScreenshotManager instance;
    private boolean enabled = false;
    private ScreenshotObserver listener;

    private ScreenshotManager() {}

    public static ScreenshotManager getInstance() {
        if (instance == null) {
            synchronized (ScreenshotManager.class) {
                instance = new ScreenshotManager();
            }
        }
        return instance;
    }

    /**
     * Creates the observer only when the "ScreenshotListener" config flag is true. Otherwise
     * listener stays as it was, and each enabled call replaces it.
     */
    public void init(Context context) {
        if (AppConfigStore.getBoolean("ScreenshotListener", false)) {
            listener = ScreenshotObserver.create(context);
        }
    }

}
