/*
 * Loads an image from a URL to show in an ImageView, or only fetches it into a cache file. With
 * useCache off, execute just makes sure the file exists, downloading it in the background if it is
 * missing. With useCache on, it looks in MemoryCache under the URL's hashCode, then decodes the
 * cache file, and downloads, decodes and caches the bitmap only if both miss. A found or
 * downloaded bitmap is posted to the main thread and set on the view held softly in viewRef, and
 * the callback, if any, is told the work is complete.
 */
package ad.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageLoader extends BaseOfferTask {
    public SoftReference<ImageView> viewRef;
    public ImageCallbacks.Listener callback;
    /**
     * Null when the constructor got an empty string.
     */
    public File cacheFile;
    public final String url;
    public boolean useCache;

    @Override
    public final void cancel() {
    }

    @Override
    public final void execute() {
        // This check must come first, because an empty URL leaves cacheFile null.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onComplete();
            }
            return;
        }

        if (!useCache) { // 不缓存
            // An existing file counts as done, so neither a download nor the callback follows.
            if (cacheFile.exists()) {
                NetAdSdkImpl.getInstance().getClass();
                return;
            }
            AdTaskQueue.runInBackground(ImageLoader.this::downloadToFile);
            return;
        }

        Bitmap bitmap;
        try {
            // Keys are String.valueOf(url.hashCode()), so two URLs with equal hash codes share one
            // memory entry and one cache file.
            bitmap = MemoryCache.instance.get(String.valueOf(url.hashCode()));
        } catch (Exception e) {
            NetAdSdkImpl.getInstance().getClass();
            bitmap = null;
        }
        if (bitmap == null) {
            try {
                bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
            } catch (OutOfMemoryError e2) {
                NetAdSdkImpl.getInstance().getClass();
                bitmap = null;
            }
        }
        if (bitmap == null) {
            AdTaskQueue.runInBackground(ImageLoader.this::downloadBitmap);
        } else {
            deliverBitmap(bitmap);
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Streams the body in 4 KB chunks straight into cacheFile, and writes only on status 200. It
     * uses timeouts of 8 s to connect and 30 s to read, and notifies nobody.
     */
    private void downloadToFile() {
        NetAdSdkImpl.getInstance().getClass();
        InputStream inputStream = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(30000);

            int code = connection.getResponseCode();
            if (code == 200) {
                inputStream = connection.getInputStream();
                try {
                    FileOutputStream fOutputStream = new FileOutputStream(cacheFile);
                    try {
                        byte[] arr = new byte[4096];
                        int len;
                        while ((len = inputStream.read(arr)) != -1)
                            fOutputStream.write(arr, 0, len);
                        fOutputStream.flush();
                    } finally {
                        fOutputStream.close();
                    }
                } catch (FileNotFoundException e2) {
                    e2.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            NetAdSdkImpl.getInstance().getClass();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    NetAdSdkImpl.getInstance().getClass();
                }
            }
        }
    }

    /**
     * Uses 8 s for both timeouts. Whatever happens, it then posts the bitmap and calls onComplete
     * on this background thread; the bitmap is null when the status is not 200 or decoding failed.
     */
    private void downloadBitmap() {
        InputStream inputStream = null;
        Bitmap bitmap = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);

            if (connection.getResponseCode() == 200) {
                inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                cacheBitmap(bitmap);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    NetAdSdkImpl.getInstance().getClass();
                }
            }
        }
        deliverBitmap(bitmap);
        if (callback != null) {
            callback.onComplete();
        }
    }

    @SuppressLint({"DefaultLocale"})
    public ImageLoader(Context context, String str, boolean z) {
        this.url = normalizeUrl(str);
        this.useCache = z;

        if (!TextUtils.isEmpty(str)) {
            this.cacheFile = getCacheFile(context);
        }
    }

    /**
     * Clears callback before queueing, so this path reports completion to nobody. The soft
     * reference lets a view that is no longer used be collected.
     */
    public final void bindTo(ImageView imageView) {
        this.callback = null;
        this.viewRef = new SoftReference<>(imageView);
        AdTaskQueue.submit(this);
    }

    public final File getCacheFile(Context context) {
        int lastIndexOf = url.lastIndexOf(".");
        if (lastIndexOf < url.lastIndexOf("/")) {
            lastIndexOf = -1;
        }
        // File name is the URL hash plus its text after the last dot, e.g. hash 12345 and
        // "a/b.png" give "12345.png"; with no dot after the last slash the suffix becomes "null".
        return new File(context.getCacheDir(), TextBuilder.begin(String.format("%d.", Integer.valueOf(url.hashCode()))).append(lastIndexOf < 0 ? null : url.substring(lastIndexOf + 1)).toString());
    }

    private void showBitmap(Bitmap bitmap) {
        SoftReference<ImageView> softReference = viewRef;
        // If the view is gone, the bitmap is dropped and completion is reported instead.
        if (softReference == null || softReference.get() == null) {
            if (callback != null) {
                callback.onComplete();
            }
        } else {
            viewRef.get().setImageBitmap(bitmap);
        }
    }

    /**
     * Puts the bitmap in memory, then rewrites cacheFile as PNG so that a later execute finds it
     * on disk. Write failures are ignored.
     */
    public final void cacheBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            NetAdSdkImpl.getInstance().getClass();
            return;
        }

        try {
            MemoryCache.instance.put(String.valueOf(url.hashCode()), bitmap);
        } catch (Exception e) {
            NetAdSdkImpl.getInstance().getClass();
        }

        FileOutputStream fOutputStream = null;
        try {
            fOutputStream = new FileOutputStream(cacheFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            fOutputStream.flush();
            fOutputStream.close();
        } catch (Exception ignored) { }
    }

    public final String normalizeUrl(String str) {
        return str.replaceAll(" ", "").replaceFirst("http://", "https://");
    }

    public final void deliverBitmap(final Bitmap bitmap) {
        // An ImageView must be updated on the main thread, so the call is posted there.
        AdTaskQueue.runOnMainThread(() -> this.showBitmap(bitmap));
    }

    @Override
    public final void onError(Throwable th) {
        if (callback != null) {
            callback.onComplete();
        }
    }
}
