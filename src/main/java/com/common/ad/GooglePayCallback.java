/*
 * Receives GooglePayUtil results: verified purchase data with a consume runnable, and failures.
 */
package com.common.ad;

import java.util.Map;

public interface GooglePayCallback {

    void doServerResult(boolean ok, Map<String, String> data, Runnable runnable);

    void doEvent(Map<String, String> map);

    void onFail(String outTradeNo, int callbackStatus, String transCode, String transMsg);
}
