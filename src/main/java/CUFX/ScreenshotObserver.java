package CUFX;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.common.common.utils.LogUtils;

import java.util.Locale;

/**
 * Watches the media store for new images and logs the ones that are screenshots (their file name
 * holds "screenshot").
 */
public class ScreenshotObserver extends ContentObserver {
    private static final String TAG = "COM-ScreenshotObserver";

    private final Context context;
    private String lastName;

    private ScreenshotObserver(Context context) {
        // With the main-looper handler, onChange and the media query below run on the main thread.
        super(new Handler(Looper.getMainLooper()));
        this.context = context;
    }

    public static ScreenshotObserver create(Context context) {
        // Keeps the application context, so the observer does not hold on to an activity.
        ScreenshotObserver observer = new ScreenshotObserver(context.getApplicationContext());
        // Registered with descendants set to true, so changes on item URIs under the images
        // collection also arrive.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        return observer;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        String name = latestImageName();
        // One screenshot can change the store several times; it is told once.
        if (name == null || name.equals(lastName)) {
            return;
        }
        // lastName moves only for screenshots; a newest image that is not a screenshot leaves it
        // unchanged.
        if (name.toLowerCase(Locale.ROOT).contains("screenshot")) {
            lastName = name;
            LogUtils.logDebugIfEnabled(TAG, "screenshot: " + name);
        }
    }

    private String latestImageName() {
        // Reading the store needs the media permission; without it nothing is seen.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // Rows are sorted by DATE_ADDED descending, so the first row is the newest image.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (SecurityException e) {
            LogUtils.logDebugIfEnabled(TAG, "no media permission");
        }
        return null;
    }
}
