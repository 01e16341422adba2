/*
 * A lazily created singleton that forwards smartwatch file transfer, messaging, progress queries
 * and connection setup to the WatchProvider from ServiceLocator. The provider is looked up once,
 * in the constructor. When it is missing, each method that takes a callback calls it once with 0,
 * provided it is non-null, and then returns, so a caller waiting on that callback still gets an
 * answer. The progress query returns 0.
 */
package app.bridge;

import com.common.route.watch.WatchProvider;
import com.common.route.watch.callback.CancelFileTransferCallback;
import com.common.route.watch.callback.InitWatchConnectCallback;
import com.common.route.watch.callback.ReceiveDataFromWatchCallBack;
import com.common.route.watch.callback.SendDataToWatchCallback;

import locator.ServiceLocator;

/**
 * Watch 智能手表静态调用辅助类
 * 通过 ServiceLocator 获取 WatchProvider 实例来调用手表功能
 */
public class WatchHelper {
    
    // 单例实例
    private static volatile WatchHelper instance;

    /**
     * Unlike the static provider fields of the other singleton helpers, this is an instance field.
     * Its value is fixed when the singleton is constructed.
     */
    private WatchProvider watchProvider;
    
    /**
     * 私有构造函数，防止外部实例化
     */
    private WatchHelper() {
        watchProvider = ServiceLocator.getInstance().getService(WatchProvider.class);
    }

    /**
     * 获取单例实例
     */
    public static WatchHelper getInstance() {
        // Double-checked locking on the class. The volatile instance ensures that the provider set
        // in the constructor is visible to threads that skip the lock.
        if (instance == null) {
            synchronized (WatchHelper.class) {
                if (instance == null) {
                    instance = new WatchHelper();
                }
            }
        }
        return instance;
    }


    public  void sendFileToWatch(String fileType, SendDataToWatchCallback callback) {
        if (watchProvider == null) {
            if (callback != null) {
                // A missing provider is reported through the callback with 0, the same value every
                // method here uses for that case.
                callback.onSendResult(0);
            }
            return;
        }
        watchProvider.sendFileToWatch(fileType, callback);
    }

    public  void sendMessageToWatch(String message, SendDataToWatchCallback callback) {
        if (watchProvider == null) {
            if (callback != null) {
                callback.onSendResult(0);
            }
            return;
        }
        watchProvider.sendMessageToWatch(message, callback);
    }

    public  long querySendFileToWatchProgress(String fileType) {
        if (watchProvider == null) {
            return 0;
        }
        return watchProvider.querySendFileToWatchProgress(fileType);
    }

 
    public  void receiveMessageFromWatch(ReceiveDataFromWatchCallBack callBack) {
        if (watchProvider == null) {
            if (callBack != null) {
                // Here the fallback goes to onConnect rather than to a receive method, again with
                // 0.
                callBack.onConnect(0);
            }
            return;
        }
        watchProvider.receiveMessageFromWatch(callBack);
    }

    public  void cancelFileToWatch(String clientId, CancelFileTransferCallback callback) {
        if (watchProvider == null) {
            if (callback != null) {
                callback.onCancelResult(0);
            }
            return;
        }
        watchProvider.cancelFileToWatch(clientId, callback);
    }

    public  void initWatchConnect(InitWatchConnectCallback callback) {
        if (watchProvider == null) {
            if (callback != null) {
                callback.onConnected(0);
            }
            return;
        }
        watchProvider.initWatchConnect(callback);
    }
}
