/*
 * Reports the result of cancelling a file transfer as one int code.
 */
package com.common.route.watch.callback;

public interface CancelFileTransferCallback {
    void onCancelResult(int code);
}
