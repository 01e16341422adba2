/*
 * Gson deserializer that turns any JSON tree into plain Java values: arrays become ArrayList,
 * objects become LinkedHashMap in their original key order, booleans stay Boolean and strings stay
 * String. Numbers with no fractional part come back as Integer or Long instead of Gson's default
 * Double. deserialize only hands the element to read, which recurses through nested arrays and
 * objects.
 */
package com.common.pay;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Map/List解析: 整数保持整数(Gson默认会把1变成1.0), 拼接参数时值与原json一致
 */
public class MapListTypeAdapter implements JsonDeserializer<Object> {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return read(json);
    }

    private Object read(JsonElement json) {
        // A JSON null and a missing element both map to Java null, so a null entry is kept in its
        // list or map.
        if (json == null || json.isJsonNull()) {
            return null;
        }
        if (json.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : (JsonArray) json) {
                list.add(read(e));
            }
            return list;
        }
        if (json.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : ((JsonObject) json).entrySet()) {
                map.put(e.getKey(), read(e.getValue()));
            }
            return map;
        }
        JsonPrimitive p = json.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        if (p.isNumber()) {
            double d = p.getAsDouble();
            // Whole values inside long range are narrowed: 3.0 equals rint(3.0) and becomes long
            // 3, while 2.5 fails the check and stays Double 2.5.
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < Long.MAX_VALUE) {
                long l = (long) d;
                // Casting to int and back only matches when the value fits in int: 5 returns
                // Integer 5, but 3000000000 changes under the cast and returns Long.
                if (l == (int) l) {
                    return (int) l;
                }
                return l;
            }
            return d;
        }
        return p.getAsString();
    }
}
