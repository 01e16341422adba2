/*
 * Callback that receives a ScreenshotResult, or an error or a message, each paired with a long
 * value.
 */
package network.callback;

import result.ResultModels.ScreenshotResult;

public interface ResultCallback extends BaseCallback {
    void onResult(ScreenshotResult result);

    void onError(Exception exception, long l);

    void onMessage(String message, long l);
}
