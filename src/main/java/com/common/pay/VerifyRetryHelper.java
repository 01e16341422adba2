/*
 * Posts a verify request through NetRequester. On a network failure it schedules the same request
 * again on a Handler six seconds later, with a remaining-attempt count carried in the message
 * bundle. The singleton keeps the latest verifyCallback in a field, and each retry re-enters
 * postWithRetry with that stored callback. A newer call therefore replaces the callback that
 * pending retries report to. Success goes to onOrderSuccess, other error codes to onOrderFailed,
 * and retries that run out to onVerifyFailed.
 */
package com.common.pay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.common.common.UserAppHelper;
import com.common.common.net.NetworkUtil;
import com.common.common.utils.ToastHelper;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

public class VerifyRetryHelper {


    /**
     * Created eagerly; RetryHandler holds it only through a WeakReference.
     */
    private static final VerifyRetryHelper INSTANCE = new VerifyRetryHelper();
    /**
     * Created on the first postWithRetry with the no-argument Handler constructor, which binds it
     * to that thread's Looper, so the first call must come from a Looper thread such as the main
     * thread.
     */
    private RetryHandler retryHandler;
    private VerifyNetCallback<NetResultBean> callback;

    private VerifyRetryHelper() {
    }

    public static VerifyRetryHelper getInstance() {
        return INSTANCE;
    }

    // 有延时多次尝试
    public void postWithRetry(Object bean, String baseUrl, String action, Type type, int leftTimes, VerifyNetCallback<NetResultBean> verifyCallback) {
        if (retryHandler == null) {
            retryHandler = new RetryHandler(INSTANCE);
        }
        PayLogger.log(NetRequestHelper.netTag, "COMVerifyRetryNetUtil---postDelay---baseUrl:" + baseUrl+ ",action:" + action + ",delayTimes:"+leftTimes);
        // 保存verifyCallback回调
        callback = verifyCallback;
        NetRequester.post(bean, baseUrl, action, type, new NetCallback<NetResultBean>() {

            @Override
            public void onSuccess(NetResultBean netResultBean) {
                PayLogger.log(NetRequestHelper.netTag, "COMVerifyRetryNetUtil---postDelay---success---baseUrl:" + baseUrl+ ",action:" + action + ",delayTimes:"+leftTimes);
                if (verifyCallback != null)
                    verifyCallback.onOrderSuccess(netResultBean);
            }

            @Override
            public void onFailed(String err, String msg) {
                PayLogger.log(NetRequestHelper.netTag, "COMVerifyRetryNetUtil---postDelay---onFailed---baseUrl:" + baseUrl+ ",action:" + action + ",delayTimes:"+leftTimes+",code:"+err+",errorMsg:"+msg);
                // Only NET_ERR leads to a retry; SERVER_ERR and server codes go straight to
                // onOrderFailed.
                if (ErrorCode.NET_ERR.code.equals(err)) {
                    // 网络异常，继续尝试一定次数后放弃
                    String networkType = NetworkUtil.getNetworkType(UserAppHelper.curApp());
                    // An empty network type is treated as offline: a toast is shown and retries
                    // continue while leftTimes is above 0. E.g. with leftTimes 3, the retries
                    // carry 2, 1 and 0, and the attempt carrying 0 ends in onVerifyFailed.
                    if (networkType.equals("")) {
                        ToastHelper.getInstance().showMessage(UserAppHelper.getTopAct(),UserAppHelper.curApp().getString(com.common.common.R.string.base_pay_network_error),true);
                        if (leftTimes > 0) {
                            // 延迟6秒再次尝试
                            Message message = Message.obtain();
                            // 2748 is the what code that RetryHandler matches, so the senders and
                            // the handler must use the same value.
                            message.what = 2748;
                            // The Type goes in obj because it is not put into the Bundle.
                            message.obj = type;
                            Bundle bundle = new Bundle();
                            // The cast throws ClassCastException inside this callback if bean is
                            // not Serializable, so the retry path needs a Serializable bean.
                            bundle.putSerializable("bean", (Serializable) bean);
                            bundle.putString("baseUrl", baseUrl);
                            bundle.putString("action", action);
                            bundle.putInt("delayTimes", leftTimes - 1);
                            message.setData(bundle);
                            retryHandler.sendMessageDelayed(message, 6000);
                        } else {
                            // 直接放弃
                            if (verifyCallback != null)
                                verifyCallback.onVerifyFailed();
                        }
                    } else if (leftTimes > 7) {
                        // 延迟6秒再次尝试
                        Message message = Message.obtain();
                        message.what = 2748;
                        message.obj = type;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("bean", (Serializable) bean);
                        bundle.putString("baseUrl", baseUrl);
                        bundle.putString("action", action);
                        bundle.putInt("delayTimes", leftTimes - 1);
                        message.setData(bundle);
                        retryHandler.sendMessageDelayed(message, 6000);
                    } else {
                        // 直接放弃
                        if (verifyCallback != null)
                            verifyCallback.onVerifyFailed();
                    }
                } else {
                    // 其它错误，直接放弃
                    if (verifyCallback != null)
                        verifyCallback.onOrderFailed(err, msg);
                }
            }
        });
    }

    /**
     * The handler is static and holds its owner weakly, so queued messages do not keep a strong
     * reference to the helper.
     */
    private static class RetryHandler extends Handler {

        private WeakReference<VerifyRetryHelper> owner;

        public RetryHandler(VerifyRetryHelper helper) {
            owner = new WeakReference<>(helper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The arguments are rebuilt from the message: Type from obj, and the rest from the
            // Bundle keys written in postWithRetry.
            if (msg.what == 2748) {
                Type type = (Type) msg.obj;
                Bundle bundle = msg.getData();
                Serializable bean = bundle.getSerializable("bean");
                String baseUrl = bundle.getString("baseUrl");
                String action = bundle.getString("action");
                int delayTimes = bundle.getInt("delayTimes");
                VerifyRetryHelper helper = owner.get();
                // If the helper has been collected, the retry is dropped and no callback is told.
                if (helper == null) {
                    PayLogger.log(NetRequestHelper.netTag, "COMVerifyRetryNetUtil---instance is null");
                    return;
                }
                // The retry reports to helper.callback, the callback from the latest call, not
                // necessarily the one that began this chain.
                helper.postWithRetry(bean, baseUrl, action, type, delayTimes, helper.callback);
            }
        }
    }
}
