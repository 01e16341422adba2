/*
 * Callback with a single method that receives one result value of type T.
 */
package com.common.pay;

public interface ResultCallback<T> {

    void result(T netBean);
}
