/*
 * Submits a purchase for server-side verification and turns the network outcome into order-level
 * callbacks. verifyOrder passes the order details to PayManagerCom2.verifyOrderRemote and wraps
 * the caller's OrderVerifyCallback in a VerifyNetCallback. Each network outcome then maps to one
 * callback method, keyed by the internal order id and the platform order number captured from
 * verifyOrder's arguments. A successful result is labelled local or server depending on whether
 * the returned bean is null.
 */
package com.common.pay;

import androidx.annotation.Keep;

@Keep
public class OrderVerifyUtil {
    private static OrderVerifyUtil instance = null;

    private OrderVerifyUtil() {
    }

    /**
     * Creates the instance lazily on the first call and returns that same object afterwards; the
     * constructor is private, so this is the way callers obtain one.
     */
    public static OrderVerifyUtil getInstance() {
        if (instance == null) {
            synchronized (OrderVerifyUtil.class) {
                instance = new OrderVerifyUtil();
            }
        }
        return instance;
    }

    /**
     * 向服务器提交验单
     *
     * @param chnl      渠道
     * @param orderId   内部订单号
     * @param sku       商品标识
     * @param orderType 订单所属类型
     * @param token     凭证
     * @param callback  回调函数
     */
    public void verifyOrder(String chnl, String orderId, String platOrderNo, String sku, int orderType, String token,
                            int consumeState, final OrderVerifyCallback callback) {
        log("verifyOrder---channel:" + chnl + ",orderID:" + orderId + ",sku:" + sku +
                ",orderType:" + orderType + ",token:" + token);
        PayManagerCom2.verifyOrderRemote(chnl, orderId, platOrderNo, sku, orderType, token, consumeState,
                new VerifyNetCallback<NetResultBean>() {
                    @Override
                    public void onOrderFailed(String code, String msg) {
                        log("verifyOrder---onOrderFailed---code:" + code + ",errorMsg:" + msg);
                        // Server-reported failures are forwarded with the internal order id, plus
                        // the code and message received from the network layer.
                        callback.onOrderFailed(orderId, code, msg);
                    }

                    @Override
                    public void onVerifyFailed() {
                        callback.onOrderVerifyFail(orderId, platOrderNo);
                    }

                    @Override
                    public void onOrderSuccess(NetResultBean result) {
                        String verifyType = "server";
                        // A null result counts as local verification and anything else as server
                        // verification; for example, a non-null NetResultBean leads to
                        // onOrderSucceed(orderId, platOrderNo, "server").
                        if (result == null) {
                            verifyType = "local";
                        }
                        log("verifyOrder---onOrderSuccess---verify:" + verifyType);
                        callback.onOrderSucceed(orderId, platOrderNo, verifyType);
                    }
                });
    }

    private void log(String msg) {
        PayLogger.log("PayModule-PayManagerCom", msg);
    }

    public interface VerifySucceedListener {
        /**
         * 订单验证成功
         */
        void onVerifySucceed();
    }

    public interface OrderVerifyCallback {

        /** 支付失败订单
         * @param orderNo 商户生成的订单号
         * @param errorCode 错误码
         * @param errorMsg 支付失败的原因
         */
        void onOrderFailed(String orderNo, String errorCode, String errorMsg);

        /** 验单中
         * @param orderNo 商户生成的订单号
         * @param platOrder 平台订单号
         */
        void onOrderVerifying(String orderNo, String platOrder);

        /** 验单失败
         * @param orderNo 商户生成的订单号
         * @param platOrder 平台订单号
         */
        void onOrderVerifyFail(String orderNo, String platOrder);

        /** 支付成功
         * @param orderNo 商户生成的订单号
         * @param platOrder 平台订单号
         * @param validate 验单结果 local:本地验证; server:远程服务器验证
         */
        void onOrderSucceed(String orderNo, String platOrder, String validate);
    }
}
