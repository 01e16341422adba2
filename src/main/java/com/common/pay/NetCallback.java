/*
 * Callback for a network request: success gets the data, failure gets a code and a message.
 */
package com.common.pay;

public interface NetCallback<T> {

    void onSuccess(T data);

    void onFailed(String code, String msg);
}
