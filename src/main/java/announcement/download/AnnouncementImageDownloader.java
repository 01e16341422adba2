/*
 * Downloads an image on a new background thread into a temporary file beside name.png in the app's
 * external files directory, then renames it into place. The outcome is posted to the main thread:
 * onSuccess with the name, or onFailed with the HTTP status or "-1".
 */
package announcement.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.common.common.announcement.net.NetCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载公告图片到 externalFilesDir/&lt;name&gt;.png, 成功后在主线程回调 name
 * (ImageAnnouncementDialog 按这个名字读取)。
 */
public class AnnouncementImageDownloader {

    public static void download(Context ctx, String url, String name, NetCallback<String> callback) {
        // Built on the caller's thread but bound to the main looper, so every callback below runs
        // on the main thread.
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File target = new File(ctx.getExternalFilesDir(null), name + ".png");
            // Writing to the .tmp file first means a reader of the target name never sees a partly
            // written image.
            File tmp = new File(target.getPath() + ".tmp");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    // A non-200 status is reported both as the code and inside the message, for
                    // example "404" and "http 404"; the finally block still disconnects.
                    main.post(() -> callback.onFailed("" + code, "http " + code));
                    return;
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                if (!tmp.renameTo(target)) {
                    throw new java.io.IOException("rename failed: " + target);
                }
                main.post(() -> callback.onSuccess(name));
            } catch (Exception e) {
                // Removes any partial file after a read, write or rename failure; a null exception
                // message reaches the callback as the text "null".
                tmp.delete();
                main.post(() -> callback.onFailed("-1", String.valueOf(e.getMessage())));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }, "announcement-image").start();
    }
}
