/*
 * Contract for talking to a watch. initWatchConnect reports a connect code, files and messages go
 * out with a result code for each, file progress is polled by file type as a long, incoming
 * messages are observed through a callback, and a transfer is cancelled by client id.
 */
package com.common.route.watch;

import provider.BaseProvider;

import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

/**
 * 智能手表连接与数据传输
 */
public interface WatchProvider extends BaseProvider {
    void sendFileToWatch(String fileType, SendDataToWatchCallback callback);

    void sendMessageToWatch(String message, SendDataToWatchCallback callback);

    long querySendFileToWatchProgress(String fileType);

    void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callBack);

    void cancelFileToWatch(String clientId, CancelFileTransferCallback callback);

    void initWatchConnect(InitWatchConnectCallback callback);
}
