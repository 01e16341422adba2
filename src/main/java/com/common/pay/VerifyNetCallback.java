/*
 * Order callback with a third outcome, onVerifyFailed, which carries no code or message.
 */
package com.common.pay;

public interface VerifyNetCallback<T> {

    void onOrderSuccess(T data);

    void onOrderFailed(String code, String msg);

    void onVerifyFailed();
}
