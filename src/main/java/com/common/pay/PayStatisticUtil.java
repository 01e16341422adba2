/*
 * Reports purchase lifecycle events to the statistics pipeline. Most methods build a HashMap and
 * send it through StatisticUtils.onNewEvent. Some use the shared event name "in_app_purchase" with
 * an "action" key that tells the stages apart; others use a per-stage event ID built by payEvent.
 * The success and failure reports first look up the stored order through PaySqliteHelper
 * asynchronously, so their product-level events fire only once that query returns a row. Instances
 * come from a lazily built singleton, and a few event methods are static and need no instance.
 */
package com.common.pay;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.common.common.statistic.GameInfoProvider;
import com.common.common.statistic.PurchaseStatistics;
import com.common.common.utils.LogUtils;
import com.common.common.utils.StatisticUtils;
import com.common.newstatistic.NewStatisticManager;
import app.bridge.PurchaseEventReporter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class PayStatisticUtil
{
    /**
     * Tag for this class's log lines.
     */
    private static String TAG = "PayModule-PayStatisticUtil";
    /**
     * volatile so the double-checked getInstance sees a fully built instance from any thread.
     */
    private static volatile PayStatisticUtil instance;

    /**
     * The unlocked check skips the lock after the first creation; the locked recheck stops two
     * racing threads from each creating an instance.
     */
    public static PayStatisticUtil getInstance()
    {
        if (instance == null)
        {
            synchronized (PayStatisticUtil.class)
            {
                if (instance == null)
                {
                    instance = new PayStatisticUtil();
                }
            }
        }

        return instance;
    }

    private PayStatisticUtil()
    {
    }

    private void log(String str)
    {
        PayLogger.log(TAG, str);
    }

    /**
     * Private twin of buyProductEvent that logs through the instance helper; newOrderStatistic
     * uses it with action "create_order".
     */
    private void newOrderEvent(String sku, String action)
    {
        log("buyProductEvent---sku:" + sku + ",action:" + action);
        HashMap<String, Object> map = new HashMap();
        map.put("action", action);//留个接口...。action不定
        map.put("sku", sku);
        StatisticUtils.onNewEvent("in_app_purchase", map);
    }

    /**
     * Static, so it can be called without getInstance; it uses the three-argument onNewEvent
     * overload with {1}, as several methods here do.
     */
    public static void onRemoveAdsStatic()
    {
        PayLogger.log(TAG, "onRemoveAdsStatic");

        HashMap<String, Object> map = new HashMap();
        map.put("action", "remove_ads");
        StatisticUtils.onNewEvent("in_app_purchase", map, new int[] { 1 });
    }

    public static void onRemoveVideoAdsStatic()
    {
        PayLogger.log(TAG, "onRemoveVideoAdsStatic");

        HashMap<String, Object> map = new HashMap();
        map.put("action", "remove_video_ads");
        StatisticUtils.onNewEvent("in_app_purchase", map, new int[] { 1 });
    }

    public static void onRestoreAdsStatic()
    {
        PayLogger.log(TAG, "onRestoreAdsStatic");

        HashMap<String, Object> map = new HashMap();
        map.put("action", "restore_ads");

        StatisticUtils.onNewEvent("in_app_purchase", map, new int[] { 1 });
    }

    public static void onRestoreVideoAdsStatic()
    {
        PayLogger.log(TAG, "onRestoreVideoAdsStatic");

        HashMap<String, Object> map = new HashMap();
        map.put("action", "restore_video_ads");
        StatisticUtils.onNewEvent("in_app_purchase", map, new int[] { 1 });
    }

    /**
     * Sends the failure event at once, then resolves the product id from the stored order so it
     * can also fire pay_fail. flush is called right after the query starts, not from its callback,
     * so pay_fail is queued after that flush. An order with no stored row produces no pay_fail.
     */
    public void buyFailedStatistic(Context context, String orderID, int errCode, String errorMsg)
    {
        log("buyFailedStatistic---orderID:" + orderID + ",errorMsg:" + errorMsg);
        HashMap map = new HashMap();
        map.put("action", "complete");
        map.put("result", "failed");
        map.put("dbt_orderId", orderID);
        // Raw HashMap, so the Integer error code and the String message go in without casts.
        map.put("error_code", errCode);
        map.put("msg", errorMsg);

        StatisticUtils.onNewEvent("in_app_purchase", map);

        PaySqliteHelper.getInstance(context).queryOrdersAsync(orderID, new PaySqliteHelper.QueryCallback()
        {
            @Override
            public void onQuerySuccess(List<PayData> datas)
            {
                if (datas.size() > 0)
                {
                    PayData temp = datas.get(0);

                    payFailEvent(temp.productId);
                }
            }
        });
        NewStatisticManager.getInstance().flush();
    }

    /**
     * action is passed through unchanged, so callers choose the stage name.
     */
    public void buyProductEvent(String sku, String action)
    {
        PayLogger.log(TAG, "buyProductEvent---sku:" + sku + ",action:" + action);

        HashMap<String, Object> map = new HashMap();
        map.put("action", action);//留个接口...。action不定
        map.put("sku", sku);
        StatisticUtils.onNewEvent("in_app_purchase", map);
    }

    /**
     * Marks the hand-off to the platform purchase flow and records both the sku and the local
     * order id.
     */
    public void buyProductStatistic(String productID, String orderID)
    {
        log("buyProductStatistic---productID:" + productID + ",orderID:" + orderID);

        HashMap<String, Object> map = new HashMap();
        map.put("action", "platform_buy");
        map.put("sku", productID);
        map.put("dbt_orderId", orderID);
        StatisticUtils.onNewEvent("in_app_purchase", map);
    }

    /**
     * Only orderID, platOrderNum, currency, verify, orderType and quantity come from the caller;
     * price, description and product id come from the first stored row for the order. If the
     * lookup finds nothing, no success event is sent. As in buyFailedStatistic, flush runs before
     * the callback.
     */
    public void buySucceedStatistic(Context context, final String orderID, final String platOrderNum, final String currency, final String verify, final String orderType, final int quantity)
    {
        log("buySucceedStatistic---orderID:" + orderID + ",platOrderID:" + platOrderNum + ",verify:" + verify + ",orderType:" + orderType + ",quantity:" + quantity);

        PaySqliteHelper.getInstance(context).queryOrdersAsync(orderID, new PaySqliteHelper.QueryCallback()
        {
            @Override
            public void onQuerySuccess(List<PayData> datas)
            {
                if (datas.size() > 0)
                {
                    PayLogger.log("COM-AppsFlyer", "支付成功重新订单信息：" + datas.toString());
                    PayData temp = datas.get(0);
                    PayLogger.log("COM-AppsFlyer", "支付成功重新订单信息：" + temp.toString());
                    // The stored row's productDesc is passed in as contentType.
                    PayStatisticUtil.onSucceedEvent(orderID, platOrderNum, temp.productPrice, temp.productDesc, temp.productId, currency, verify, orderType, quantity);
                    paySuccessEvent(temp.productId, quantity);
                }
            }
        });
        NewStatisticManager.getInstance().flush();
    }

    /**
     * Status and message are recorded exactly as given, with action fix_order_result.
     */
    public void fixOrderResultStatistic(String orderNO, String orderStats, String msg)
    {
        PayLogger.log(TAG, "fixOrderResultStatistic---orderNO:" + orderNO + ",orderStats:" + orderStats + ",msg:" + msg);

        HashMap<String, Object> map = new HashMap();
        map.put("action", "fix_order_result");
        map.put("dbt_orderId", orderNO);
        map.put("status", orderStats);
        map.put("msg", msg);
        StatisticUtils.onNewEvent("in_app_purchase", map);
    }

    /**
     * pay_click is sent before the create_order event for the same product, so the two appear in
     * that order.
     */
    public void newOrderStatistic(String productID)
    {
        log("newOrderStatistic---productID:" + productID);
        payClickEvent(productID);
        newOrderEvent(productID, "create_order");
    }

    /**
     * Reports one completed purchase to three sinks: PurchaseStatistics, the in_app_purchase event
     * and PurchaseEventReporter. The first and last receive the total price; the event map gets
     * the unit price under "price", with quantity as its own key.
     */
    public static void onSucceedEvent(String orderID, String platOrderNum, Float amount, String contentType, String contentId, String currency, String verify, String orderType, int quantity)
    {
        PayLogger.log(TAG, "onSucceedEvent---orderID:" + orderID + ",platOrderID:" + platOrderNum + ",amount:" + amount + ",contentType:" + contentType + ",contentId:" + contentId + ",currency:" + currency + ",verify:" + verify + ",orderType:" + orderType);

        // Going through the Float's string form keeps the printed decimal: 0.99f becomes 0.99,
        // times quantity 3 gives 2.97, then 2.97f. A null amount yields the string "null", and the
        // BigDecimal constructor throws NumberFormatException.
        BigDecimal amountDB = new BigDecimal("" + amount);
        amountDB = amountDB.multiply(new BigDecimal(quantity));
        float totalPrice = amountDB.floatValue();
        PayLogger.log(TAG, "totalPrice:" + totalPrice);
        PurchaseStatistics.reportSuccess(totalPrice, contentType, contentId, currency);

        // Initial capacity 11 matches the eleven keys put below.
        HashMap<String, Object> map = new HashMap(11);
        map.put("action", "complete");
        map.put("result", "succeed");
        map.put("dbt_orderId", orderID);
        map.put("plat_orderID", platOrderNum);
        map.put("price", amount);
        map.put("_desc", contentType);
        map.put("sku", contentId);
        map.put("currency", currency);

        map.put("verify", verify);
        map.put("order_type", orderType);
        map.put("quantity", quantity);

        StatisticUtils.onNewEvent("in_app_purchase", map, new int[] { 1 });

        // The pay channel is looked up from the product id; true and the total price are passed as
        // shown.
        PurchaseEventReporter.getInstance().report(orderType, contentId, orderID, quantity, PayManagerCom.getPayChannelStatic(contentId), true, totalPrice);
    }

    public void payClickEvent(String sku)
    {
        PayLogger.log(TAG, "payClickEvent---sku:" + sku);
        payEvent("pay_click", sku);
    }

    /**
     * Shortcut for events with no subscription count or quantity; passing 0 for both keeps those
     * keys out of the map.
     */
    private void payEvent(String eventID, String sku)
    {
        PayLogger.log(TAG, "payEvent---eventId:" + eventID + ",sku:" + sku);
        payEvent(eventID, sku, 0, 0);
    }

    /**
     * A null or empty event ID is dropped silently. A zero count or quantity is left out rather
     * than sent as 0. Every event carries the game name, and only pay_success adds the mode name
     * and level.
     */
    private void payEvent(String eventID, String sku, int subscriptionsCount, int quantity)
    {
        PayLogger.log(TAG, "payEvent---eventId:" + eventID + ",sku:" + sku + ",quantity:" + quantity + ",subscriptions_count:" + subscriptionsCount);
        //eventID is one of:
        //("pay_click", "pay_show", "pay_fail", "pay_success", "subscriptions_renew", "subscriptions_over", "resume_request", "resume_success")

        if ((eventID != null) && (!eventID.isEmpty()))
        {
            String gameName = GameInfoProvider.getInstance().getGameName();
            PayLogger.log(TAG, "payEvent---sku:" + sku + ",gameName:" + gameName);

            HashMap<String, Object> map = new HashMap();
            if (subscriptionsCount != 0)
            {
                map.put("subscriptions_count", subscriptionsCount);
            }
            map.put("game_name", gameName);
            map.put("sku", sku);
            if (quantity != 0)
            {
                map.put("quantity", quantity);
            }

            if (TextUtils.equals("pay_success", eventID))
            {
                map.put("mode_name", GameInfoProvider.getInstance().getModeName());
                map.put("mode_level", GameInfoProvider.getInstance().getModeLevel());
            }
            StatisticUtils.onNewEvent(eventID, map);
        }
    }

    public void payFailEvent(String sku)
    {
        PayLogger.log(TAG, "payFailEvent---sku:" + sku);
        payEvent("pay_fail", sku);
    }

    public void payShowEvent(String sku)
    {
        PayLogger.log(TAG, "payShowEvent---sku:" + sku);
        payEvent("pay_show", sku);
    }

    /**
     * quantity is passed through, so pay_success carries it whenever it is non-zero.
     */
    public void paySuccessEvent(String sku, int quantity)
    {
        PayLogger.log(TAG, "paySuccessEvent---sku:" + sku);
        payEvent("pay_success", sku, 0, quantity);
    }

    /**
     * The entry's "action" value is reported under "result", while the event's own action is fixed
     * to fix_order_query. Quantity defaults to 1 when missing or empty. A non-numeric value throws
     * NumberFormatException out of this method, which also stops queryFixOrderStatistic before the
     * remaining entries.
     */
    private void queryFixOrderEvent(Map<String, String> map)
    {
        PayLogger.log(TAG, "queryFixOrderEvent");
        String orderNo = map.get("orderNo");
        String prodID = map.get("prodId");
        String counQue = map.get("action");
        String quantityStr = map.get("quantity");
        int quantity = 1;
        if ((quantityStr != null) && (!TextUtils.isEmpty(quantityStr)))
        {
            quantity = Integer.parseInt(quantityStr);
        }

        HashMap<String, Object> map2 = new HashMap();
        map2.put("action", "fix_order_query");
        map2.put("dbt_orderId", orderNo);
        map2.put("sku", prodID);
        map2.put("result", counQue);
        map2.put("quantity", quantity);
        StatisticUtils.onNewEvent("in_app_purchase", map2, new int[] { 1 });
    }

    /**
     * Same shape as queryFixOrderEvent without a result key, but a parse failure is caught and
     * quantity stays 1; a quantity of "abc" still reports 1.
     */
    private void queryRefundProductEvent(Map<String, String> map)
    {
        LogUtils.log(TAG, "queryRefundProductEvent");
        String orderNo = map.get("orderNo");
        String prodID = map.get("prodId");
        String quantityStr = map.get("quantity");
        int quantity = 1;

        if ((quantityStr != null) && (!TextUtils.isEmpty(quantityStr)))
        {
            try
            {
                quantity = Integer.parseInt(quantityStr);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        HashMap<String, Object> map2 = new HashMap();
        map2.put("action", "refund_product_query");
        map2.put("dbt_orderId", orderNo);
        map2.put("sku", prodID);
        map2.put("quantity", quantity);
        StatisticUtils.onNewEvent("in_app_purchase", map2, new int[] { 1 });
    }

    /**
     * state is sent as a string and the expiry text goes under "result"; querySubsRetryEvent
     * differs only in its action.
     */
    public void querySubsCompleteEvent(String productID, String orderID, int state, String expiryTimeStr)
    {
        PayLogger.log(TAG, "querySubsCompleteEvent---sku:" + productID + ",orderId:" + orderID + ",status:" + state + ",expiryTimeStr:" + expiryTimeStr);
        HashMap map = new HashMap();
        map.put("sku", productID);
        map.put("dbt_orderId", orderID);
        map.put("status", "" + state);
        map.put("result", expiryTimeStr);
        map.put("action", "query_subscription_complete");
        StatisticUtils.onNewEvent("in_app_purchase", map, new int[] { 1 });
    }

    public void querySubsRetryEvent(String productID, String orderID, int state, String expiryTimeStr)
    {
        PayLogger.log(TAG, "querySubsRetryEvent---sku:" + productID + ",orderId:" + orderID + ",status:" + state + ",expiryTimeStr:" + expiryTimeStr);
        HashMap map = new HashMap();
        map.put("sku", productID);
        map.put("dbt_orderId", orderID);
        map.put("status", "" + state);
        map.put("result", expiryTimeStr);
        map.put("action", "query_subscription_retry");
        StatisticUtils.onNewEvent("in_app_purchase", map, new int[] { 1 });
    }

    /**
     * A null or empty list sends nothing; each entry becomes its own fix_order_query event, in
     * list order.
     */
    public void queryFixOrderStatistic(List<Map<String, String>> orderInfo)
    {
        PayLogger.log(TAG, "queryFixOrderStatistic");
        if ((orderInfo != null) && (orderInfo.size() > 0))
        {
            for (int i = 0; i < orderInfo.size(); i++)
            {
                Map<String, String> map = orderInfo.get(i);

                queryFixOrderEvent(map);
            }
        }
    }

    /**
     * Each refund entry becomes one event; a bad quantity in one entry does not stop the rest.
     */
    public void queryRefundProductStatistic(List<Map<String, String>> orderInfo)
    {
        LogUtils.log(TAG, "queryRefundProductStatistic");
        if ((orderInfo != null) && (orderInfo.size() > 0))
        {
            for (int i = 0; i < orderInfo.size(); i++)
            {
                Map<String, String> map = orderInfo.get(i);

                queryRefundProductEvent(map);
            }
        }
    }

    /**
     * Sends only the order id with action refund_product_result, with no sku or quantity.
     */
    public void refundProductFinishStatistic(String dbtOrderId)
    {
        LogUtils.log(TAG, "fixOrderResultStatistic---orderNo:" + dbtOrderId);

        HashMap<String, Object> map = new HashMap();
        map.put("action", "refund_product_result");
        map.put("dbt_orderId", dbtOrderId);
        StatisticUtils.onNewEvent("in_app_purchase", map);
    }

    /**
     * Goes through payEvent, so the event carries only the game name and sku.
     */
    public void resumeRequestEvent(String sku)
    {
        PayLogger.log(TAG, "resumeRequestEvent---sku:" + sku);
        payEvent("resume_request", sku);
    }

    public void resumeSuccessEvent(String sku)
    {
        PayLogger.log(TAG, "resumeSuccessEvent---sku:" + sku);
        payEvent("resume_success", sku);
    }

    /**
     * Static, with the three-argument onNewEvent overload; only the sku and action are sent.
     */
    public static void querySubsEvent(String productID)
    {
        PayLogger.log(TAG, "querySubsEvent---sku:" + productID);

        HashMap<String, Object> map = new HashMap();
        map.put("sku", productID);
        map.put("action", "query_subscription");
        StatisticUtils.onNewEvent("in_app_purchase", map, new int[] { 1 });
    }

    /**
     * Status and message are recorded as given, together with both the local and platform order
     * ids.
     */
    public void sendPropertyStatistic(final String orderID, String pltOrderNum, String status, String resMsg)
    {
        PayLogger.log(TAG, "sendDaoJuStatistic---orderID:" + orderID + ",pltOrderNum:" + pltOrderNum + ",status:" + status + ",resMsg:" + resMsg);

        HashMap<String, Object> map = new HashMap();
        map.put("action", "send_property");
        map.put("dbt_orderId", orderID);
        map.put("plat_orderID", pltOrderNum);
        map.put("status", status);
        map.put("msg", resMsg);
        StatisticUtils.onNewEvent("in_app_purchase", map);
    }

    public void subscriptionOverEvent(String sku)
    {
        PayLogger.log(TAG, "subscriptionOverEvent---sku:" + sku);
        payEvent("subscriptions_over", sku);
    }

    /**
     * count becomes subscriptions_count only when non-zero; a count of 0 leaves the key out.
     */
    public void subscriptionRenewEvent(String sku, int count)
    {
        PayLogger.log(TAG, "subscriptionRenewEvent---sku:" + sku + ",count:" + count);
        payEvent("subscriptions_renew", sku, count, 0);
    }
}
