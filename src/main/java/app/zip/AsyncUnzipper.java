/*
 * Runs an unzip on an executor thread from ExecutorProvider and reports the outcome to an
 * UnzipCallback, choosing asset or file extraction by the path prefix.
 */
package app.zip;

import android.text.TextUtils;

import com.common.common.utils.ExecutorProvider;
import com.common.common.zipfile.UnZipException;

public class AsyncUnzipper {
    /**
     * volatile, together with the second null check inside the lock, keeps concurrent first calls
     * down to a single instance.
     */
    private static volatile AsyncUnzipper instance;

    private AsyncUnzipper() {
    }

    public static AsyncUnzipper getInstance() {
        if (instance == null) {
            synchronized (AsyncUnzipper.class) {
                if (instance == null) {
                    instance = new AsyncUnzipper();
                }
            }
        }
        return instance;
    }

    public void unzipAsync(String zipPath, String outputDir, UnzipCallback callback) {
        ExecutorProvider.getInstance("").getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(!TextUtils.isEmpty(zipPath)) {
                        String ret = null;
                        // A path such as "@assets/data.zip" is read from the app's assets; any
                        // other non-empty path is treated as a file path.
                        if (zipPath.startsWith("@assets/")) {
                            ret = ZipUtils.unzipAssets(zipPath, outputDir);
                        } else {
                            ret = ZipUtils.unzipFile(zipPath, outputDir);
                        }
                        // The callback runs on the executor thread, not the caller's.
                        callback.onSuccess(ret);
                    } else {
                        callback.onFailure("zipPath is null");
                    }
                } catch (UnZipException e) {
                    e.printStackTrace();
                    callback.onFailure(e.getMessage());
                }
            }
        });
    }
}
