/*
 * Process-wide registry of named, thread-synchronized maps, created lazily on the first request
 * for each name.
 */
package app.ui.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pubmatic.sdk.common.log.POBLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MapCacheService {
    @Nullable
    private static MapCacheService instance;
    
    @NonNull
    private final Map<String, Map<String, ?>> caches = Collections.synchronizedMap(new HashMap<>());
    
    private MapCacheService() {
    }
    
    @NonNull
    public static synchronized MapCacheService getInstance() {
        // The method is synchronized, so concurrent first calls still produce a single instance.
        if (null == instance) {
            instance = new MapCacheService();
        }
        return instance;
    }
    
    @NonNull
    public <T> Map<String, T> getCache(@NonNull String name) {
        Map<String, T> cache = null;
        try {
            // The cast is unchecked and erased, so reusing a name with a different value type
            // fails only when values are later read.
            cache = (Map<String, T>) caches.get(name);
        } catch (Exception e) {
            POBLog.error("POBCacheService", "Couldn't find cache for - %s", name);
        }
        if (null == cache) {
            cache = Collections.synchronizedMap(new HashMap<>());
            caches.put(name, cache);
        }
        return cache;
    }
}
