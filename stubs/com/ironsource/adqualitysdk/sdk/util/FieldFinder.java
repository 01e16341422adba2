package com.ironsource.adqualitysdk.sdk.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): finds a class's declared fields that match a FieldQuery (accessible, in
 * declaration order).
 */
final class FieldFinder {
    private static final FieldFinder INSTANCE = new FieldFinder();

    static FieldFinder instance() {
        return INSTANCE;
    }

    FieldFinder reset() {
        return this;
    }

    List<Field> findFields(Class<?> clazz, FieldQuery query) {
        List<Field> found = new ArrayList<>();
        if (clazz == null) {
            return found;
        }
        for (Field field : clazz.getDeclaredFields()) {
            int mods = field.getModifiers();
            if ((query.type == null || field.getType() == query.type)
                    && (mods & query.flag) == query.flag && (mods & query.mask) == 0) {
                field.setAccessible(true);
                found.add(field);
            }
        }
        return found;
    }
}
