package com.vungle.warren.persistence;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Vungle's model store (the SDK is not here), read by AdQuality: models by class and
 * id, in memory.
 */
public class Repository {
    private final Map<String, Object> models = new HashMap<>();

    /**
     * Nothing is ever stored, so the value is always null, whereas the SDK reads its database.
     */
    public <T> FutureResult<T> load(String id, Class<T> clazz) {
        return new FutureResult<>(clazz.cast(models.get(clazz.getName() + "/" + id)));
    }
}
