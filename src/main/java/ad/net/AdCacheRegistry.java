/*
 * Process-wide singleton keeping each offer's AdResourceLoader under its key. The map is a plain
 * HashMap, so concurrent users must synchronize on lock.
 */
package ad.net;

import java.util.HashMap;
import java.util.Map;

/**
 * Loaded H5 resources by offer key.
 */
public final class AdCacheRegistry {
    private static final AdCacheRegistry INSTANCE = new AdCacheRegistry();

    public final Object lock = new Object();
    public final Map<String, AdResourceLoader> loaders = new HashMap<>();

    public static AdCacheRegistry getInstance() {
        return INSTANCE;
    }
}
