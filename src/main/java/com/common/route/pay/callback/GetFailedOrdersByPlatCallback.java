package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives failed orders in one list, each order held as a map of String keys to String values.
 */
public interface GetFailedOrdersByPlatCallback {
    void getFailedOrdersByPlatCallback(List<Map<String, String>> orders);
}
