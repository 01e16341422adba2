/*
 * Singleton facade that forwards order-record operations to PaySqliteHelper, which it obtains from
 * the Context passed to each call, or from the current application when deleting. init calls
 * resetVerifyingOrders on the helper, status changes go through updateStatus or applyStatusUpdate,
 * and queries return PayData lists either directly or through a callback. getAllFailedOrderID
 * merges two helper queries into one comma-separated string of order numbers for status checks.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.common.UserAppHelper;

import java.util.ArrayList;
import java.util.List;

@Keep
public class PayDBUtil {
    private static String TAG = "COM-PayDBUtil";
    /**
     * Being volatile, together with the second null check inside the lock, means no thread sees a
     * partly built instance and at most one instance is ever created.
     */
    private static volatile PayDBUtil instance;

    private PayDBUtil() {
    }

    public static PayDBUtil getInstance() {
        if (instance == null) {
            synchronized (PayDBUtil.class) {
                if (instance == null) {
                    instance = new PayDBUtil();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        PaySqliteHelper.getInstance(context).resetVerifyingOrders();
    }

    /**
     * 插入支付状态签名
     */
    public void insertOrderSign(Context context, PayData payData){
        PaySqliteHelper.getInstance(context).insertOrder(payData);
    }
    /**
     * 获取支订单ID列表 格式：xxxxx,xxxxx,xxxxxx
     */
    public String getAllFailedOrderID(Context context) {

        // Unfinished platform orders come first, followed by orders done on the platform but
        // pending on the client. For example, [A] and [B, C] give "A,B,C", and two empty lists
        // return an empty string.
        List<PayData> dataList = new ArrayList<>();
        List<PayData> unpurchaseList = PaySqliteHelper.getInstance(context).queryPlatformUnfinished();
        List<PayData> failedList = PaySqliteHelper.getInstance(context).queryPlatformDoneClientPending();
        dataList.addAll(unpurchaseList);
        dataList.addAll(failedList);
        if (dataList.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < dataList.size(); index++) {
                PayData data = dataList.get(index);
                // Entries with an empty order number, or with this exact literal as their order
                // number, are left out of the string.
                if (TextUtils.isEmpty(data.orderNum) || "1000000000000000000000000".equals(data.orderNum)) {
                    continue;
                }
                builder.append(data.orderNum);
                if (index < dataList.size() - 1) {
                    builder.append(",");
                }
            }
            return builder.toString();
        }
        return "";
    }

    public void resetPayStatus(Context context, String payOrders) {
        PaySqliteHelper.getInstance(context).resetServerStatus(payOrders);
    }

    /**
     * 修改支付状态
     *
     * @param orderNo 支付订单号
     * @param status  待修改的支付状态
     */
    public void modifyPayStatus(Context context, String orderNo, PaySqliteHelper.PayStatus status,
                                String platNo, String reason, int receiptSource, String receipt) {
        PaySqliteHelper.getInstance(context).applyStatusUpdate(orderNo, status, platNo, reason, receiptSource, receipt);
    }
    /**
     * This overload changes only the status and the reason; the longer one also writes the
     * platform order number, the receipt source and the receipt.
     */
    public void modifyPayStatus(Context context, String orderNo, PaySqliteHelper.PayStatus status, String reason) {
        PaySqliteHelper.getInstance(context).updateStatus(orderNo, status, reason);
    }

    /**
     * 根据签名查询订单信息
     *
     * @param sign 支付签名信息
     */
    public List<PayData> queryAll(Context context, String sign) {
        return PaySqliteHelper.getInstance(context).queryByOrderNum(sign);
    }
    /**
     * Async variant of queryAll: results arrive through the QueryCallback instead of a return
     * value.
     */
    public void queryAll(Context context, String sign, PaySqliteHelper.QueryCallback callback) {
         PaySqliteHelper.getInstance(context).queryOrdersAsync(sign, callback);
    }

    /**
     * 查询所有失败的支付信息
     */
    public List<PayData> queryFailureAllOrder(Context context) {
        return PaySqliteHelper.getInstance(context).queryPlatformDoneClientPending();
    }
    public List<PayData> queryFailureOrder(Context context, String orderNo) {
        return PaySqliteHelper.getInstance(context).queryUnfinishedByProductId(orderNo);

    }

    /**
     * Uses the current application as the Context, so callers do not pass one.
     */
    public void deleteRefundOrder(String orderID) {
        PaySqliteHelper.getInstance(UserAppHelper.curApp()).deleteOrder(orderID);
    }
}
