package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives fix orders in one list, each order held as a String-to-String map.
 */
public interface GetFixOrdersByPlatCallback {
    void getFixOrdersByPlatCallback(List<Map<String, String>> orders);
}
