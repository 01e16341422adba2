package com.common.route.pay.callback;

import java.util.List;
import java.util.Map;

/**
 * Receives refund products in one call, each product flattened to a String-to-String map.
 */
public interface GetRefundProductCallback {
    void onRefundProductCallback(List<Map<String, String>> products);
}
