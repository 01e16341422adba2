package com.common.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.common.common.AppConfigStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads build values and resolves picked files.
 */
public class AppConfigReader {

    /**
     * A value from the manifest's application meta-data, else from AppConfig.properties; null
     * when neither has the key.
     */
    public static String getValue(Context context, String key) {
        try {
            // Meta-data is checked first, so a manifest entry overrides the same key in
            // AppConfig.properties.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // Meta-data values can be numbers or booleans, so they are turned into text: an
                // integer 123 gives "123".
                return String.valueOf(info.metaData.get(key));
            }
        } catch (Exception e) {
            // A failure here is only logged, and the lookup falls back to the properties.
            LogUtils.logErrorIfEnabled("COM-AppConfigReader", "meta-data: " + e);
        }
        return AppConfigStore.getString(key, null);
    }

    /**
     * A file path for the uri: the path of a file uri, the media store's path of a content uri,
     * or else a copy of the content in the cache folder. Null when the content can't be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = "picked_file";
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex("_data");
                // The media store path is used only when the file behind it can actually be read;
                // otherwise the content is copied.
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int display = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (display >= 0 && cursor.getString(display) != null) {
                    // getName drops any path parts in the display name, so the copy always lands
                    // directly in the cache folder.
                    name = new File(cursor.getString(display)).getName();
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorIfEnabled("COM-AppConfigReader", "query: " + e);
        }
        // A copy with the same name replaces the earlier one. Without a display name, every pick
        // shares "picked_file".
        File copy = new File(context.getCacheDir(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // read gives -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.logErrorIfEnabled("COM-AppConfigReader", "copy: " + e);
            return null;
        }
    }
}
