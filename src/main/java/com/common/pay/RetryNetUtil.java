/*
 * Posts a request bean and, when the post fails, sends the same request again after 60 seconds
 * while a remaining-retry count is above zero, passing the caller's callback along. The eagerly
 * created singleton holds a lazily created RetryHandler. Each failure puts the response type and
 * callback into the message object, and the bean, URL, action and decremented count into a Bundle.
 * handleMessage unpacks these and calls retryPost again. The callback hears success from whichever
 * attempt succeeds, or the last failure once the count is zero.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class RetryNetUtil {
    private static final RetryNetUtil instance = new RetryNetUtil();
    /**
     * Created on the thread of the first retryPost call, so its Looper is that thread's; later
     * retries are delivered on that same thread.
     */
    private RetryHandler handler;

    private RetryNetUtil() {

    }

    public static RetryNetUtil getInstance() {
        return instance;
    }

    private static class RetryHandler extends Handler {

        /**
         * A weak reference, so a pending message does not by itself keep the utility reachable; if
         * the reference is cleared, the retry is logged and dropped.
         */
        private WeakReference<RetryNetUtil> instanceRef;

        public RetryHandler(RetryNetUtil instance) {
            instanceRef = new WeakReference<>(instance);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only the code set in retryPost's onFailed is handled; other messages go to the
            // superclass only.
            if (msg.what == 2748) {
                Object[] objs = (Object[]) msg.obj;
                Type type = (Type) objs[0];
                NetCallback callback = (NetCallback) objs[1];
                Bundle data = msg.getData();
                Serializable bean = data.getSerializable("bean");
                String baseUrl = data.getString("baseUrl");
                String action = data.getString("action");
                int delayTimes = data.getInt("delayTimes");
                RetryNetUtil instance = instanceRef.get();
                if (instance == null) {
                    PayLogger.log("COM-Net", "COMRetryNetUtil---instance is null");
                    return;
                }
                // Retries pass the caller's callback on, so it is told the result of a retried
                // attempt.
                instance.retryPost(bean, baseUrl, action, type, delayTimes, callback);
            }
        }
    }


    /**
     * Each failure with delayTimes > 0 schedules another call with delayTimes - 1. Starting at 10
     * gives attempts with counts 10, 9, …, 0, which is 11 attempts over about 10 minutes of
     * delays, before callback.onFailed is called.
     */
    public <T extends NetResultBean> void retryPost(final Object bean, final String baseUrl,
                                                    final String action, final Type type,
                                                    final int delayTimes, final NetCallback<T> callback) {
        PayLogger.log(NetRequestHelper.netTag, "COMRetryNetUtil---handler:" + handler);
        if (handler == null) {
            handler = new RetryHandler(instance);
        }
        PayLogger.log(NetRequestHelper.netTag, "COMRetryNetUtil---postDelay---baseUrl:" + baseUrl +
                ",action:" + action + ",delayTimes:" + delayTimes );
        NetRequestHelper.postParams(bean, baseUrl, action, type, new NetCallback<T>() {

            @Override
            public void onSuccess(T o) {
                PayLogger.log(NetRequestHelper.netTag, "COMRetryNetUtil---postDelay---success" +
                        "---baseUrl:" + baseUrl + ",action:" + action + ",delayTimes:" + delayTimes);
                if (callback != null) {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                PayLogger.log(NetRequestHelper.netTag, "COMRetryNetUtil---postDelay---onFailed---" +
                        "code:" + code + ",errorMsg:" + msg + ",delayTimes:" + delayTimes);
                if (delayTimes > 0) {
                    Message message = Message.obtain();
                    message.what = 2748;
                    message.obj = new Object[]{type, callback};
                    Bundle bundle = new Bundle();
                    // bean must implement Serializable; otherwise this cast throws
                    // ClassCastException on the first failure, and no retry is scheduled.
                    bundle.putSerializable("bean", (Serializable) bean);
                    bundle.putString("baseUrl", baseUrl);
                    bundle.putString("action", action);
                    bundle.putInt("delayTimes", delayTimes - 1);
                    message.setData(bundle);
                    // handler is non-null here, because retryPost creates it before posting, and
                    // this callback only runs after that post.
                    handler.sendMessageDelayed(message, 60000L);
                } else if (callback != null) {
                    callback.onFailed(code, msg);
                }
            }
        });
    }

}
