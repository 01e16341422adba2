/*
 * Connects the game's in-app purchase calls to a Google Play billing helper (GooglePayUtil) and
 * reports outcomes through inherited PayManagerCom methods such as platSucceed and payFailed. A
 * single lazily created instance holds that helper. init must run with an Activity context first:
 * until then every purchase, restore and product lookup either skips the helper call or returns a
 * default. Billing results come back through the GooglePayCallback built in initGooglePlay, which
 * checks confirmed orders against the local SQLite order table before verifying them and records
 * failures. buyProduct first asks the helper whether the product was already bought, then either
 * replays that success or starts a new purchase.
 */
package com.common.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.common.AppConfigStore;
import com.common.common.UserAppHelper;
import com.common.common.ct.CtUrlHelper;
import com.common.common.net.NetworkUtil;
import com.common.common.utils.SharedPreferencesUtil;
import com.common.common.utils.ToastHelper;
import com.common.pay.OrderVerifyUtil;
import com.common.pay.PayDBUtil;
import com.common.pay.PayData;
import com.common.pay.PayLogger;
import com.common.pay.PayManagerCom;
import com.common.pay.PaySqliteHelper;
import com.common.pay.PayStatisticUtil;
import com.common.pay.ResultCallback;
import com.common.route.pay.callback.SubscriptionResultCallback;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayManager extends PayManagerCom {

    public static final String PLAY_STORE_SUBSCRIPTION_URL = "https://play.google.com/store/account/subscriptions";
    /**
     * Format arguments are the sku first and then the app's package name, as
     * manageSubscriptionStatic passes them.
     */
    public static final String PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL = "https://play.google.com/store/account/subscriptions?sku=%s&package=%s";

    /**
     * Volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile PayManager payManager;

    private final String TAG = "PayModule-PayManagerGoogle";
    /**
     * Created only in initGooglePlay, so it stays null until init; every delegating method checks
     * it before use.
     */
    private GooglePayUtil payHelper;

    /**
     * These tips are looked up by resource name once, when the class is loaded, from the app
     * returned by UserAppHelper.curApp().
     */
    public static final String PAY_FAILED_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_payment_failed");
    public static final String USER_CANCELED_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_user_canceled");
    public static final String INSTALL_GOOGLE_PLAY_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_install_google_play");
    public static final String NETWORK_ERROR_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_network_error");
    public static final String NO_RESTORABLE_TIPS = CtUrlHelper.getAndroidResourceString(UserAppHelper.curApp(), "google_pay_no_restorable_purchases");

    @Override
    public boolean isSupportPay() {
        return true;
    }

    @Override
    public boolean isGetFailOrderByServer() {
        return false;
    }

    @Override
    public String getPayChannel(String payModeType) {
        return "google";
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two racing threads from each creating one.
     */
    public static PayManager getInstance() {
        if (payManager == null) {
            synchronized (PayManager.class) {
                if (payManager == null) {
                    payManager = new PayManager();
                }
            }
        }
        return payManager;
    }

    @Override
    public void init(Context context) {
        // The one-argument form passes on to the two-argument form with verification turned on.
        super.init(context);
        init(context, true);
    }

    @Override
    public void init(Context context, boolean needVerify) {
        super.init(context, needVerify);
        log("init");
        // The cast means the context given to init must be an Activity, or a ClassCastException is
        // thrown here.
        initGooglePlay((Activity) context);
    }

    private void initGooglePlay(final Activity context) {
        payHelper = new GooglePayUtil();
        // The public key comes from app config under the key "Base64EncodedPublicKey"; the
        // callback built here handles every server result and failure for the helper.
        payHelper.initSDK(context, AppConfigStore.getConfigValue("Base64EncodedPublicKey", "Base64EncodedPublicKey", "Base64EncodedPublicKey"), new GooglePayCallback() {
            @Override
            public void doServerResult(boolean ok, Map<String, String> data, final Runnable runnable) {
                log("doServerResult---success:" + ok);
                for (Map.Entry<String, String> entry : data.entrySet()) {
                    log(entry.getKey() + ":" + entry.getValue());
                }
                // Only successful results are handled; when ok is false nothing happens here and
                // the runnable is not run.
                if (ok) {
                    String platOrderNo = data.get("platOrderNo");
                    String dbtOrderNo = data.get("dbtOrderNo");
                    String productId = data.get("productId");
                    String token = data.get("token");
                    String quantityStr = data.get("quantity");
                    // Quantity defaults to 1 when the field is absent or empty; a value of "3" is
                    // parsed to 3 and passed to platSucceed.
                    int quantity = 1;
                    if (!TextUtils.isEmpty(quantityStr)) {
                        quantity = Integer.parseInt(quantityStr);
                    }
                    String orderSign = data.get("orderSign");
                    log("platOrderNo:" + platOrderNo + ",OrderNo:" + dbtOrderNo + ",productId:" + productId + ",token:" + token);
                    // Both order numbers must be non-empty, otherwise the result is dropped and
                    // the runnable is never run.
                    if (dbtOrderNo != null && !dbtOrderNo.equals("") && platOrderNo != null && !platOrderNo.equals("")) {
                        if (context != null) {
                            // The local row for this order decides whether the order still needs
                            // server verification.
                            List<PayData> list = PaySqliteHelper.getInstance(context).queryByOrderNum(dbtOrderNo);
                            if (list.size() > 0) {
                                // For any serverStatus other than 1 the order goes through
                                // platSucceed, and the runnable runs only after verification
                                // succeeds; when it is 1, the runnable runs at once with no second
                                // verification.
                                if (list.get(0).serverStatus != 1) {
                                    platSucceed(dbtOrderNo, platOrderNo, productId, token, quantity, new OrderVerifyUtil.VerifySucceedListener() {
                                        @Override
                                        public void onVerifySucceed() {
                                            log("onVerifySucceed");
                                            if (null != runnable) {
                                                runnable.run();
                                            }
                                        }
                                    });
                                } else {
                                    if (null != runnable) {
                                        runnable.run();
                                    }
                                }
                            } else {
                                // With no local row, one is created from the order number, sign
                                // and product id before verification, so the order is stored when
                                // platSucceed runs.
                                PayData payData = new PayData();
                                payData.orderNum = dbtOrderNo;
                                payData.orderSign = orderSign;
                                payData.productId = productId;
                                PayDBUtil.getInstance().insertOrderSign(context, payData);
                                platSucceed(dbtOrderNo, platOrderNo, productId, token, quantity, new OrderVerifyUtil.VerifySucceedListener() {
                                    @Override
                                    public void onVerifySucceed() {
                                        log("onVerifySucceed");
                                        if (null != runnable) {
                                            runnable.run();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }

            @Override
            public void doEvent(Map<String, String> map) {

            }

            @Override
            public void onFail(String outTradeNo, int callbackStatus, String transCode, String transMsg) {
                log("购买失败---orderId:" + outTradeNo + ",toastMsg:" + transCode + ",errorMsg:" + transMsg);
                // A failure with an empty order number is ignored completely, with no payFailed
                // call and no state change.
                if (!TextUtils.isEmpty(outTradeNo)) {
                    List<PayData> list = PaySqliteHelper.getInstance(context).queryByOrderNum(outTradeNo);
                    if (list.size() > 0) {
                        log("购买失败---data:" + list.get(0).toString());
                        // A stored order with serverStatus or status equal to 2 is left alone; any
                        // other stored order, and an order with no local row, is reported through
                        // payFailed and marked failed in the helper's state machine.
                        if (list.get(0).serverStatus == 2 || list.get(0).status == 2) {
                        } else {
                            payFailed(outTradeNo, callbackStatus, transCode, transMsg, true);
                            if (payHelper != null) {
                                payHelper.setFailedOrderStateMachine(outTradeNo);
                            }
                        }
                    } else {
                        payFailed(outTradeNo, callbackStatus, transCode, transMsg, true);
                        if (payHelper != null) {
                            payHelper.setFailedOrderStateMachine(outTradeNo);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void startRestore(ResultCallback<List<Map<String, String>>> callback) {
        super.startRestore(callback);
        log("startRestore");

        // An empty network type means no connection; the user gets a toast and the callback
        // immediately receives an empty list.
        if (NetworkUtil.getNetworkType(UserAppHelper.getInstance().getMainAct()).equals("")) {
            ToastHelper.getInstance().showToast(UserAppHelper.getInstance().getMainAct(), NETWORK_ERROR_TIPS, false);
            callback.result(new ArrayList<>());
        }
        if (payHelper != null) {
            payHelper.startRestore(callback);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (payHelper != null) {
            payHelper.onResume();
        }
    }

    @Override
    public void loadProductInfo(String skus) {
        super.loadProductInfo(skus);
        log("loadProductInfo---skus:" + skus);
        if (payHelper != null) {
            payHelper.loadProductInfo(skus);
        }
    }


    /**
     * Starts a new purchase and saves the currency the helper reports, which getCurrency later
     * reads from the same preference key.
     */
    private void payProduct(String productID, String DBTOrderNo, String productName, int productType, float price) {
        if (payHelper != null) {
            payHelper.buy((Activity) mContext, productID, productName, price, DBTOrderNo, productType, new GooglePayCurrencyCallback() {
                @Override
                public void onGetCurrency(String currency) {
                    SharedPreferencesUtil.getInstance().setString("DBT_GOOGLE_CURRENCY", currency);
                }
            }, true);
        }
    }

    @Override
    public void buyProduct(String productID, final String DBTOrderNo) {
        super.buyProduct(productID, DBTOrderNo);
        log("游戏调用: 购买产品 产品ID:" + productID + ",订单ID:" + DBTOrderNo);
        // When payHelper is null, getProductName returns an empty string, so a purchase attempted
        // before init fails at the check below.
        final String productName = getProductName(productID);
        final int productType = getProductType(productID);
        final float productPrice = getProductPrice(productID);
        if (TextUtils.isEmpty(productName)) {
            String tip = "支付失败：本地配置中没有对应的商品ID";
            PayLogger.logWarn(TAG, tip);
            payFailed(DBTOrderNo, "Warnings to buy goods not configured, platform group programmer to modify.", true);
            return;
        }

        if (payHelper != null) {
            if (payHelper.isHaveGooglePlay(mContext)) {
                // The pay status is set to 1 before the asynchronous already-bought check starts.
                setPayStatus(1);
                payHelper.checkIsAlreadyBuy(productID, productType, new GooglePreviousCallback() {
                    /**
                     * 处理非消耗品
                     * 已购买的非消耗品，直接返回支付成功
                     */
                    @Override
                    public void isAlreadyBuy(final DBTGoogleBean cacheBean) {
                        log("已购买过非消耗品，直接返回支付成功，checkIsAlreadyBuy---isAlreadyBuy");
                        // This local productID is taken from the cached purchase and hides the
                        // method parameter of the same name.
                        String productID = cacheBean.getProId();
                        if (payHelper != null) {
                            // The false flag is passed here and true in payProduct; once the
                            // currency arrives, success is reported through platSucceedDirect with
                            // the cached order number and token of the earlier purchase.
                            payHelper.buy((Activity) mContext, productID, productName, productPrice, DBTOrderNo, productType, new GooglePayCurrencyCallback() {

                                @Override
                                public void onGetCurrency(String currency) {
                                    SharedPreferencesUtil.getInstance().setString("DBT_GOOGLE_CURRENCY", currency);
                                    platSucceedDirect(DBTOrderNo, cacheBean.getPlatOrderNo(), cacheBean.getProId(), cacheBean.getGoogleToken(), null);
                                }
                            }, false);
                        }
                    }

                    @Override
                    public void allowBuy() {
                        log("checkIsAlreadyBuy---allowBuy");
                        payProduct(productID, DBTOrderNo, productName, productType, productPrice);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        log("checkIsAlreadyBuy---onFail---code:" + errorCode + ",msg:" + message);
                        // The helper's error message is used for both the displayed and the logged
                        // failure text.
                        payFailed(DBTOrderNo, errorCode, message, message, true);
                    }

                    @Override
                    public void onRetryPay() {
                        log("checkIsAlreadyBuy---onRetryPay");
                        // A retry reruns the whole flow, including setPayStatus and the
                        // already-bought check.
                        buyProduct(productID, DBTOrderNo);
                    }
                });
            } else {
                String tip = "支付失败：当前手机未安装Google Play";
                PayLogger.logWarn(TAG, tip);
                // With Google Play missing, the order fails with code 20003 and the install tip as
                // both messages.
                payFailed(DBTOrderNo, 20003, INSTALL_GOOGLE_PLAY_TIPS, INSTALL_GOOGLE_PLAY_TIPS, true);
            }
        }
    }

    @Override
    public String getProductInfo(String sku) {
        log("getProductInfo---sku:" + sku);
        // Returns an empty string before init; otherwise it returns whatever the helper has for
        // the sku.
        String productID = "";
        if (payHelper != null) {
            productID = payHelper.getProductInfo(sku);
        }
        return productID;
    }

    @Override
    public float getProductPrice(String sku) {
        // Returns 0 before init.
        float productPrice = 0;
        if (payHelper != null) {
            productPrice = payHelper.getProductPrice(sku);
        }
        return productPrice;
    }

    @Override
    public String getProductName(String sku) {
        String productName = "";
        if (payHelper != null) {
            productName = payHelper.getProductName(sku);
        }
        return productName;
    }

    @Override
    public String getProductDesc(String sku) {
        String productDesc = "";
        if (payHelper != null) {
            productDesc = payHelper.getProductDesc(sku);
        }
        return productDesc;
    }

    @Override
    public String getCurrency() {
        // Falls back to "USD" until some purchase has stored a currency.
        return SharedPreferencesUtil.getInstance().getString("DBT_GOOGLE_CURRENCY", "USD");
    }

    @Override
    public int getProductType(String sku) {
        // Defaults to type 1 before init.
        int productType = 1;
        if (payHelper != null) {
            productType = payHelper.getProductType(sku);
        }
        return productType;
    }

    @Override
    public boolean isNeedRestore() {
        log("游戏调用：是否查询结束");
        if (payHelper != null) {
            // Returns false before init.
            return payHelper.isNeedRestore();
        } else {
            return false;
        }
    }

    @Override
    public void getSubscriptionResult(final String productId, String sku, final SubscriptionResultCallback subscriptionResultCallback) {
        // The statistic event is sent even when mContext is null, in which case the helper is
        // never asked and the callback is never called.
        PayStatisticUtil.querySubsEvent(productId);
        if (mContext != null) {
            ((Activity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (payHelper != null) {
                        payHelper.getSubscriptionResult(productId, subscriptionResultCallback);
                    }
                }
            });
        }
    }


    @Override
    public void refundProductSuccess(String orderNo) {
        //清除已退款订单的本地数据
        log("refundProductSuccess---orderNo:" + orderNo);
        if (payHelper != null) {
            // Passes the refunded order number to the helper so it can remove that order's stored
            // data.
            payHelper.clearRefundData(orderNo);
        }
    }

    /**
     * 恢复产品，无网络时返回空字符串
     */
    @Override
    public String restoreProduct(String productId) {
        log("游戏调用：恢复购买productID：" + productId);
        // With no network, the helper is not asked at all.
        if (NetworkUtil.getNetworkType(UserAppHelper.getInstance().getMainAct()).equals("")) {
            return "";
        }
        String DBTOrderNO = "";
        if (payHelper != null) {
            DBTOrderNO = payHelper.restoreProduct(productId);
        }
        return DBTOrderNO;
    }

    @Override
    public void manageSubscriptionStatic(String sku) {
        PayLogger.log(TAG,"manageSubscriptionStatic---sku:"+sku);
        final Activity mainAct = (Activity) UserAppHelper.getInstance().getMainAct();
        String url;
        // A null or empty sku opens the general subscriptions page; otherwise, for example, sku
        // "vip_month" with package "com.example.game" gives
        // ...subscriptions?sku=vip_month&package=com.example.game.
        if(TextUtils.isEmpty(sku)){
            url=PLAY_STORE_SUBSCRIPTION_URL;
        }else{
            url=String.format(PLAY_STORE_SUBSCRIPTION_DEEPLINK_URL,sku, mainAct.getApplicationContext().getPackageName());
        }
        // ACTION_VIEW with an https URI lets the system choose the handler, whether a browser or
        // the store app.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        startActivitySafely(mainAct, intent);
    }

    @Override
    public void initInApplication(Application application) {
        // Adds nothing to the base class setup.
        super.initInApplication(application);
    }

    /**
     * Every message from this class is tagged with TAG, so its logs can be filtered together.
     */
    protected void log(String msg) {
        PayLogger.log(TAG, msg);
    }

    // SafeDK 启动 Activity 的包装方法，intent 为空时不启动

    public static void startActivitySafely(Activity activity, Intent intent) {
        // The marker is logged before the null check, so it is written even when no activity is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if(intent!=null){
            activity.startActivity(intent);
        }
    }
}
