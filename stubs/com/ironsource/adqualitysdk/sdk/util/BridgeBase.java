package com.ironsource.adqualitysdk.sdk.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an IronSource AdQuality internal (the SDK is not here): the base of the objects the scripts call: typed access to call arguments.
 */
abstract class BridgeBase {
    /** The argument at index if it is of the given type, else null. */
    static <T> T getArg(List<Object> args, int index, Class<T> type) {
        if (args == null || index < 0 || index >= args.size() || !type.isInstance(args.get(index))) {
            return null;
        }
        return type.cast(args.get(index));
    }

    /** The arguments from index on. */
    static List<Object> getArgsFrom(List<Object> args, int index) {
        List<Object> rest = new ArrayList<>();
        if (args != null) {
            for (int i = Math.max(index, 0); i < args.size(); i++) {
                rest.add(args.get(i));
            }
        }
        return rest;
    }
}
