package ad.net;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap memory cache of the image loader (an eighth of the heap).
 */
public final class MemoryCache extends LruCache<String, Bitmap> {
    /**
     * The budget is in bytes; a 256 MB heap gives 32 MB. sizeOf counts bytes to match.
     */
    public static final MemoryCache instance = new MemoryCache((int) (Runtime.getRuntime().maxMemory() / 8));

    private MemoryCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount();
    }
}
