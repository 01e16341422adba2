package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives a list of orders from a restore, each order held as a String-to-String map.
 */
public interface StartRestoreStaticCallback {
    void startRestoreStaticCallback(List<Map<String, String>> orders);
}
